/*
 * Reads a module XML resource, unmarshals it with JAXB, and checks typed values, parent links and
 * resolved references on the result. It then marshals the module back and compares both documents
 * as DOM trees. The comparison goes through parse and strip, which drop whitespace-only text, so
 * indentation differences between the resource and the marshaller's output do not count. Element
 * order, attributes and all other text must still match.
 */
package com.ibm.bi.platform.moser;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.bi.platform.moser.common.generated.metadata.CardinalityEnum;
import com.ibm.bi.platform.moser.common.generated.metadata.InstanceType;
import com.ibm.bi.platform.moser.common.generated.metadata.Module;
import com.ibm.bi.platform.moser.common.generated.metadata.MoserObject;
import com.ibm.bi.platform.moser.common.generated.metadata.PropertySetter;
import com.ibm.bi.platform.moser.common.generated.metadata.QueryItem;
import com.ibm.bi.platform.moser.common.generated.metadata.QuerySubject;
import com.ibm.bi.platform.moser.common.generated.metadata.RegularAggregateType;
import com.ibm.bi.platform.moser.common.generated.metadata.UsageType;
import com.ibm.bi.platform.moser.common.generated.metadata.UseSpecType;
import com.ibm.bi.platform.moser.common.utils.MoserObjectUtils;
import com.ibm.bi.platform.moser.common.utils.ReferenceResolver;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;
import java.util.List;

import javax.xml.bind.JAXBContext;
import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.jupiter.api.Test;
import org.w3c.dom.Document;
import org.w3c.dom.Node;

/** A module XML unmarshals into the generated metadata types and marshals back to the same content. */
class ModuleXmlRoundTripTest {

    @Test
    void moduleXmlRoundTrips() throws Exception {
        byte[] xml;
        // The bytes are kept because they are used twice: once by the unmarshaller and once by
        // parse for the final comparison. If the resource is absent, getResourceAsStream gives
        // null and readAllBytes throws a NullPointerException rather than failing an assertion.
        try (InputStream in = getClass().getResourceAsStream("/moser/module.xml")) {
            xml = in.readAllBytes();
        }
        // One context serves both unmarshalling and marshalling, so both directions share the
        // bindings rooted at Module.
        JAXBContext ctx = JAXBContext.newInstance(Module.class);
        Module module = (Module) ctx.createUnmarshaller().unmarshal(new ByteArrayInputStream(xml));

        assertEquals("Sales", module.getLabel());
        assertEquals(UseSpecType.MODULE, module.getUseSpec().get(0).getType());
        assertEquals("Team content", module.getUseSpec().get(0).getAncestors().get(0).getDefaultName());
        QuerySubject qs = module.getQuerySubject().get(0);
        assertEquals(InstanceType.REFERENCE, qs.getInstanceType());
        assertTrue(qs.getPropertyOverride().contains("label"));
        // The items come back in document order: index 0 is the fact with TOTAL aggregation and
        // taxonomy class cNone, and index 1 has identifier Code.
        List<QueryItem> items = MoserObjectUtils.getQueryItems(qs);
        assertEquals(2, items.size());
        QueryItem amount = items.get(0);
        assertEquals(UsageType.FACT, amount.getUsage());
        assertEquals(RegularAggregateType.TOTAL, amount.getRegularAggregate());
        assertEquals("cNone", amount.getTaxonomy().get(0).getClazz());
        assertEquals("Code", items.get(1).getIdentifier());
        // holders are known after unmarshalling
        assertSame(module, MoserObject.getModuleObject(items.get(1)));
        assertSame(qs, PropertySetter.getParentQuerySubject(items.get(1)));
        assertEquals(CardinalityEnum.MANY, module.getRelationship().get(0).getLeft().getMaxcard());
        // The assertions after this call check identity, not equality: the folder item and the
        // relationship link must return the very instances held by the unmarshalled module.
        ReferenceResolver.resolve(module);
        assertSame(qs, module.getMetadataTreeView().get(0).getFolderItem().get(0).getReferencedObject());
        assertSame(items.get(1), module.getRelationship().get(0).getLink().get(0).getReferencedObjectLeft());

        StringWriter out = new StringWriter();
        ctx.createMarshaller().marshal(module, out);
        // The marshalled text is encoded as UTF-8 so that it goes through the same parse path as
        // the resource. The whole output is the failure message, so a mismatch shows what was
        // written.
        assertTrue(parse(xml).isEqualNode(parse(out.toString().getBytes(StandardCharsets.UTF_8))), out.toString());
    }

    private static Node parse(byte[] xml) throws Exception {
        Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new ByteArrayInputStream(xml));
        doc.setXmlStandalone(true);
        strip(doc.getDocumentElement());
        // Only the document element is returned, so document-level properties such as the XML
        // declaration stay out of isEqualNode.
        return doc.getDocumentElement();
    }

    private static void strip(Node node) {
        // The next sibling is saved before a possible removal, because a node detached by
        // removeChild has no siblings, and reading it afterwards would end the loop early.
        for (Node child = node.getFirstChild(); child != null;) {
            Node next = child.getNextSibling();
            // Only text nodes that are empty after trim are removed; every other node is recursed
            // into. For example, the newline and spaces between two tags vanish, while text such
            // as Sales inside a label stays.
            if (child.getNodeType() == Node.TEXT_NODE && child.getTextContent().trim().isEmpty()) {
                node.removeChild(child);
            } else {
                strip(child);
            }
            child = next;
        }
    }
}
