/*
 * Tests three ModuleUtils operations on modules built in memory. Relinking replaces a source use
 * spec and rewrites query subject refs to the names in the new source. Copying into a module that
 * already holds a query subject of the same name gives the copy a new identifier and expression
 * ids that follow it, and leaves the original untouched. Deleting a query subject removes the
 * relationships that refer to it, both in the module and inside join operations.
 */
package com.ibm.bi.platform.moser;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertSame;

import com.ibm.bi.platform.moser.client.utils.CopyMode;
import com.ibm.bi.platform.moser.client.utils.ModuleUtils;
import com.ibm.bi.platform.moser.common.generated.metadata.FolderType;
import com.ibm.bi.platform.moser.common.generated.metadata.ItemType;
import com.ibm.bi.platform.moser.common.generated.metadata.Module;
import com.ibm.bi.platform.moser.common.generated.metadata.MoserObject;
import com.ibm.bi.platform.moser.common.generated.metadata.ObjectFactory;
import com.ibm.bi.platform.moser.common.generated.metadata.QueryItem;
import com.ibm.bi.platform.moser.common.generated.metadata.QuerySubject;
import com.ibm.bi.platform.moser.common.generated.metadata.Relationship;
import com.ibm.bi.platform.moser.common.generated.metadata.UseSpecType;

import java.util.Collections;
import java.util.List;

import org.junit.jupiter.api.Test;

/** ModuleUtils relinks a module to a new source, and copies objects between modules with fresh identifiers. */
class ModuleUtilsTest {

    private final ObjectFactory of = new ObjectFactory();

    @Test
    void relinksToNewSource() {
        Module module = ModuleUtils.createModule(of, "Sales", "en");
        // The first source added gets the identifier "M1", which the relink must keep.
        Module.UseSpec old = ModuleUtils.addSource(module, UseSpecType.MODULE, "oldStoreId", null, of, false, null);
        QuerySubject qs = querySubject("Orders");
        qs.addRef(old.getIdentifier() + ".Orders");
        module.addQuerySubject(qs);

        Module newSource = ModuleUtils.createModule(of, "Sales 2", "en");
        // The new source names the subject "orders" in lower case, while the existing ref is
        // "M1.Orders".
        newSource.addQuerySubject(querySubject("orders"));

        Module.UseSpec relinked = ModuleUtils.relinkDataModuleSource(module, old, UseSpecType.MODULE, "newStoreId", null, of);
        ModuleUtils.relinkDataModule(module, relinked, newSource);

        assertEquals(1, module.getUseSpec().size());
        assertSame(relinked, module.getUseSpec().get(0));
        assertEquals("M1", relinked.getIdentifier());
        assertEquals("newStoreId", relinked.getStoreID());
        // After relinking, the ref takes the new source's spelling "M1.orders", so the subject is
        // matched despite the difference in case. The module has one use spec, the relinked one,
        // pointing at "newStoreId".
        assertEquals(Collections.singletonList("M1.orders"), qs.getRef());
    }

    @Test
    void copiesWithFreshIdentifiers() throws Exception {
        Module source = ModuleUtils.createModule(of, "Source", "en");
        QuerySubject orders = querySubject("Orders");
        source.addQuerySubject(orders);
        Module target = ModuleUtils.createModule(of, "Target", "en");
        // The target already has an "Orders", so the copy cannot keep that identifier.
        target.addQuerySubject(querySubject("Orders"));
        FolderType mdtv = target.getMetadataTreeView().get(0);

        // The copy goes into the target's first metadata tree view folder at position 0, and only
        // the selected object is copied.
        List<MoserObject> copies = ModuleUtils.copy(target, Collections.<MoserObject>singletonList(orders), mdtv, 0,
                CopyMode.SELECTION_ONLY, of);

        QuerySubject copy = (QuerySubject) copies.get(0);
        assertNotSame(orders, copy);
        // The clash is resolved by appending 1, and the item's expression id "Orders1.Amount"
        // follows the new name, while the source's item still reads "Orders.Amount".
        assertEquals("Orders1", copy.getIdentifier());
        assertSame(target, MoserObject.getModuleObject(copy));
        assertEquals("Orders1.Amount", copy.getItem().get(0).getQueryItem().getIdForExpression());
        assertEquals("Orders.Amount", orders.getItem().get(0).getQueryItem().getIdForExpression());
        // The folder entry at index 0 refers to the copy by its new identifier, and the target now
        // holds two query subjects.
        assertEquals("Orders1", mdtv.getFolderItem().get(0).getRef());
        assertEquals(2, target.getQuerySubject().size());
    }

    @Test
    void deletingAQuerySubjectRemovesTheJoinsThatNameIt() {
        Module module = ModuleUtils.createModule(of, "Sales", "en");
        QuerySubject orders = querySubject("Orders");
        QuerySubject customers = querySubject("Customers");
        QuerySubject view = querySubject("View");
        module.addQuerySubject(orders);
        module.addQuerySubject(customers);
        module.addQuerySubject(view);
        // This relationship joins Customers and View and does not name Orders, so it must survive
        // the deletion.
        Relationship kept = relationship("Customers", "View");
        module.addRelationship(kept);
        view.setJoinOperation(of.createQuerySubjectJoinOperation());
        // This join inside View's join operation names Orders and is expected to be removed with
        // it.
        view.getJoinOperation().addRelationship(relationship("Orders", "Customers"));

        ModuleUtils.deleteQuerySubject(module, orders);

        assertEquals(Collections.singletonList(kept), module.getRelationship());
        assertEquals(Collections.emptyList(), view.getJoinOperation().getRelationship());
    }

    /**
     * A relationship here has only the refs of its two ends set; cardinalities and join
     * expressions are left empty.
     */
    private Relationship relationship(String left, String right) {
        Relationship rel = of.createRelationship();
        rel.setLeft(of.createCardinalityType());
        rel.getLeft().setRef(left);
        rel.setRight(of.createCardinalityType());
        rel.getRight().setRef(right);
        return rel;
    }

    /**
     * Each test subject has one query item, "Amount", whose expression id is prefixed with the
     * subject's identifier. The copy test checks how that prefix changes.
     */
    private QuerySubject querySubject(String id) {
        QuerySubject qs = of.createQuerySubject();
        qs.setIdentifier(id);
        QueryItem qi = of.createQueryItem();
        qi.setIdentifier("Amount");
        qi.setIdForExpression(id + ".Amount");
        ItemType item = of.createItemType();
        item.setQueryItem(qi);
        qs.addItem(item);
        return qs;
    }
}
