/*
 * Checks that the planning service class exposes its operations, and that an OlapServer in this
 * JVM supports logon, blob storage and the approval node tree that NodeMap reads. The first test
 * creates server plan1 on localhost, adds users, a Region hierarchy and a permission cube, and
 * opens models through PlanningFactory's model manager. It then builds a NodeMap as a member of
 * Planners. The second test checks that ApprovalNodeInfo forgets a removed child.
 */
package com.ibm.norbevia.pmpsvc;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.norbevia.application.definition.AppDefinition;
import com.ibm.norbevia.application.definition.ApplicationType;
import com.ibm.norbevia.pmpsvc.bean.ApprovalNode;
import com.ibm.norbevia.pmpsvc.handler.NodeMap;
import com.ibm.norbevia.pmpsvc.handler.enums.PlanningCube;
import com.ibm.norbevia.pmpsvc.handler.util.PmtaBlobUtil;
import com.norbevia.planning.application.api.IApplication;
import com.norbevia.planning.data.model.identifiers.DimensionID;
import com.norbevia.planning.data.model.identifiers.SubsetID;
import com.norbevia.pmta.api.exceptions.TM1APIException;
import com.norbevia.pmta.api.modelmanagement.PlanningFactory;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import org.junit.jupiter.api.Test;

import stubs.planning.OlapServer;

/** The planning service, and 003's own code on the planning server stand-in's data. */
class PlanningServerStandInTest {

    @Test
    void serviceHoldsItsOperationsAndTheServerHoldsDefinitionsAndNodes() throws Exception {
        // PMPService's operations from the start, the middle and the end of the class.
        Class<?> service = Class.forName("com.ibm.norbevia.pmpsvc.PMPService");
        // getMethod throws NoSuchMethodException when an operation is missing rather than
        // returning null, so the lookup itself is the check.
        assertNotNull(service.getMethod("listClients"));
        assertNotNull(service.getMethod("enterNode", String.class, String.class));
        assertNotNull(service.getMethod("getCustomTIErrorCodes", String.class));

        OlapServer server = OlapServer.create("localhost", "plan1");
        server.addUser("admin", "apple", OlapServer.ADMIN_GROUP);
        // The same user with a different password must be refused when the model is opened.
        assertThrows(TM1APIException.class,
                () -> PlanningFactory.getModelManager().openModel("BASIC:admin:pear", "localhost:plan1", null));
        IApplication app = PlanningFactory.getModelManager().openModel("BASIC:admin:apple", "localhost:plan1", null);

        // A definition kept as a blob reads back as it was written.
        AppDefinition def = new AppDefinition("<applicationDefinition id=\"A1\" serverName=\"localhost:plan1\" type=\"WORKFLOW\" version=\"3\">"
                + "<approvalDimension id=\"Region\" subset=\"approval\"/></applicationDefinition>");
        // The definition is serialized with toXml, stored as the blob A1.xml, then read and parsed
        // again; its version 3 and subset approval must survive.
        PmtaBlobUtil.blobUploadToTM1(app, "A1.xml", def.toXml().getBytes(StandardCharsets.UTF_8));
        AppDefinition back = new AppDefinition(new String(PmtaBlobUtil.blobReadFromTM1(app, "A1.xml"), StandardCharsets.UTF_8));
        assertEquals(3, back.getVersion());
        assertEquals("approval", back.getApprovalDimension().getSubset());

        // The node tree and rights, read by 003's NodeMap through an MDX query on the permission cube
        // as a planner (an administrator views every node).
        server.addUser("ann", "a1", "Planners");
        // Region is Total with the children East and West, and the subset approval lists all
        // three.
        OlapServer.Dim region = server.dimension("Region");
        region.addMember("East", "Total");
        region.addMember("West", "Total");
        region.setSubset("approval", Arrays.asList("Total", "East", "West"));
        OlapServer.Dim rights = server.dimension("}tp_permissions");
        for (String r : new String[] {"VIEW", "ANNOTATE", "EDIT", "REJECT", "SUBMIT"}) {
            rights.addMember(r, null);
        }
        // The cube name is the PERMISSION cube name followed by the application id A1, with the
        // rights dimension first; put takes the value, then the right, then the Region member.
        OlapServer.Cube permissions = server.cube(PlanningCube.PERMISSION.getCubeName() + "A1", "}tp_permissions", "Region");
        // East gets VIEW, EDIT and SUBMIT, Total only VIEW, West nothing, and no node gets REJECT.
        for (String r : new String[] {"VIEW", "EDIT", "SUBMIT"}) {
            permissions.put("Y", r, "East");
        }
        permissions.put("Y", "VIEW", "Total");
        IApplication planner = PlanningFactory.getModelManager().openModel("BASIC:ann:a1", "localhost:plan1", null);
        NodeMap nodes = new NodeMap(planner, planner.getModel().getDimension(new DimensionID("Region")).getSubset(new SubsetID("approval")),
                "A1", ApplicationType.WORKFLOW);
        // West has no VIEW right, so the map holds only East and Total, and Total counts one
        // child, East; East has no REJECT value, so isRejectRight is false.
        assertEquals(2, nodes.size());
        ApprovalNode east = nodes.get("[Region].[East]");
        assertTrue(east.isLeaf() && east.isEditRight() && east.isSubmitRight());
        assertFalse(east.isRejectRight());
        assertEquals("[Region].[Total]", nodes.getTopLevel().get(0).getId());
        assertEquals(1, nodes.getTopLevel().get(0).getNumChildren());
    }

    @Test
    void aChildNodeAddedToANodeInfoCanBeRemoved() {
        com.ibm.norbevia.pmpsvc.bean.ApprovalNodeInfo total = new com.ibm.norbevia.pmpsvc.bean.ApprovalNodeInfo("Total", "Total");
        com.ibm.norbevia.pmpsvc.bean.ApprovalNodeInfo east = new com.ibm.norbevia.pmpsvc.bean.ApprovalNodeInfo("East", "East");
        total.addChild(east);
        // Removing the only child must leave hasChildren false.
        total.removeChild(east);
        assertFalse(total.hasChildren());
    }
}
