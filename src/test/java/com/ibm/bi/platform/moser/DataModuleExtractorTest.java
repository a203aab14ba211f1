/*
 * Builds a module that references a base module and checks what
 * DataModuleExtractor.removeModuleMetadata leaves behind. Data sources and the use spec without a
 * module type are dropped. A query subject keeps only values named as property overrides, plus its
 * identifier, instance type and ref, and its override list is cleared. Items without an override
 * are removed; items with an override keep only the overridden property.
 */
package com.ibm.bi.platform.moser;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.bi.platform.moser.common.generated.metadata.DataSource;
import com.ibm.bi.platform.moser.common.generated.metadata.InstanceType;
import com.ibm.bi.platform.moser.common.generated.metadata.ItemType;
import com.ibm.bi.platform.moser.common.generated.metadata.Module;
import com.ibm.bi.platform.moser.common.generated.metadata.ObjectFactory;
import com.ibm.bi.platform.moser.common.generated.metadata.QueryItem;
import com.ibm.bi.platform.moser.common.generated.metadata.QuerySubject;
import com.ibm.bi.platform.moser.common.generated.metadata.UsageType;
import com.ibm.bi.platform.moser.common.generated.metadata.UseSpecType;
import com.ibm.bi.platform.moser.core.module.util.DataModuleExtractor;

import org.junit.jupiter.api.Test;

/** DataModuleExtractor strips a module down to its overrides on top of its base module. */
class DataModuleExtractorTest {

    private final ObjectFactory of = new ObjectFactory();

    @Test
    void keepsOnlyOverrides() {
        Module module = of.createModule();
        module.addDataSource(new DataSource());
        // The use spec with type MODULE is the base reference and must survive; "__Base1" has no
        // type and is expected to be removed.
        Module.UseSpec base = of.createModuleUseSpec();
        base.setIdentifier("M1");
        base.setType(UseSpecType.MODULE);
        module.addUseSpec(base);
        Module.UseSpec resolved = of.createModuleUseSpec();
        resolved.setIdentifier("__Base1");
        module.addUseSpec(resolved);

        QuerySubject qs = of.createQuerySubject();
        qs.setIdentifier("Orders");
        qs.setInstanceType(InstanceType.REFERENCE);
        qs.addRef("M1.Orders");
        qs.setLabel("My orders");
        qs.setDescription("from the base");
        // Only the label is marked as overridden, so the label must remain and the description
        // must be cleared.
        qs.addPropertyOverride("label");
        // Amount overrides its usage and is kept; Code has no override and is expected to
        // disappear from the item list.
        qs.addItem(item("Amount", "usage"));
        qs.addItem(item("Code", null));
        module.addQuerySubject(qs);

        DataModuleExtractor.removeModuleMetadata(module);

        assertTrue(module.getDataSource().isEmpty());
        assertEquals(1, module.getUseSpec().size());
        assertEquals("M1", module.getUseSpec().get(0).getIdentifier());
        assertEquals("My orders", qs.getLabel());
        assertNull(qs.getDescription());
        assertTrue(qs.getPropertyOverride().isEmpty());
        // Of the two items only Amount is left, with its usage FACT, while the label, datatype and
        // expression id that the item helper set are all cleared.
        assertEquals(1, qs.getItem().size());
        QueryItem amount = qs.getItem().get(0).getQueryItem();
        assertEquals("Amount", amount.getIdentifier());
        assertEquals(UsageType.FACT, amount.getUsage());
        assertNull(amount.getLabel());
        assertNull(amount.getDatatype());
        assertNull(amount.getIdForExpression());
    }

    /**
     * Each item gets a label, a datatype of INTEGER, a usage of FACT and an expression id of the
     * form "Orders.<id>", so the test can see which of these removeModuleMetadata clears. A
     * property override is added only when one is given.
     */
    private ItemType item(String id, String override) {
        QueryItem qi = of.createQueryItem();
        qi.setIdentifier(id);
        qi.setIdForExpression("Orders." + id);
        qi.setLabel(id);
        qi.setDatatype("INTEGER");
        qi.setUsage(UsageType.FACT);
        if (override != null) {
            qi.addPropertyOverride(override);
        }
        ItemType item = of.createItemType();
        item.setQueryItem(qi);
        return item;
    }
}
