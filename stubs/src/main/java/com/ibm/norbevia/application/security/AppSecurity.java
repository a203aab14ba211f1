// Stand-in for the planning application model library's application security (rights) (com.ibm.norbevia.application.security).
package com.ibm.norbevia.application.security;

import com.ibm.norbevia.application.ParseException;
import com.ibm.norbevia.application.SchemaException;
import com.ibm.norbevia.application.XmlPart;
import com.ibm.norbevia.application.definition.ApplicationType;

import org.dom4j.DocumentHelper;
import org.dom4j.Element;

import java.io.Reader;
import java.util.ArrayList;
import java.util.List;

/**
 * The rights of a planning application, read from and written as XML:
 * {@code <applicationSecurity id serverName type version allowReviewerEdit>} with
 * {@code <approvalDimension id subset>}, {@code <control dimension subset>} (with
 * {@code <access element access>}), {@code <node node user right reviewDepth viewDepth>} and
 * {@code <offlineGroup name>}.
 */
public class AppSecurity extends XmlPart {
    static final String ROOT = "applicationSecurity";

    private String id;
    private String serverName;
    private ApplicationType type = ApplicationType.WORKFLOW;
    private int version;
    private boolean allowReviewerEdit;
    private ApprovalDimensionInformation approvalDimension;
    private List<ControlInformation> controlInformation = new ArrayList<ControlInformation>();
    private List<NodeSecurityInformation> nodeSecurityInformation = new ArrayList<NodeSecurityInformation>();
    private List<String> canOfflineGroups = new ArrayList<String>();

    public AppSecurity() {
    }

    public AppSecurity(String xml) throws ParseException, SchemaException {
        fromElement(read(xml, ROOT));
    }

    public AppSecurity(Reader reader) throws ParseException, SchemaException {
        fromElement(read(reader, ROOT));
    }

    private void fromElement(Element e) {
        id = e.attributeValue("id");
        serverName = e.attributeValue("serverName");
        type = ApplicationType.valueOf(e.attributeValue("type", "WORKFLOW"));
        version = intAttr(e, "version", 0);
        allowReviewerEdit = boolAttr(e, "allowReviewerEdit");
        Element a = e.element("approvalDimension");
        approvalDimension = a == null ? null : new ApprovalDimensionInformation(a.attributeValue("id"), a.attributeValue("subset"));
        for (Object o : e.elements("control")) {
            Element c = (Element) o;
            List<ControlAccessInformation> access = new ArrayList<ControlAccessInformation>();
            for (Object o2 : c.elements("access")) {
                Element x = (Element) o2;
                access.add(new ControlAccessInformation(x.attributeValue("element"), Access.valueOf(x.attributeValue("access"))));
            }
            controlInformation.add(new ControlInformation(c.attributeValue("dimension"), c.attributeValue("subset"), access));
        }
        for (Object o : e.elements("node")) {
            Element x = (Element) o;
            nodeSecurityInformation.add(new NodeSecurityInformation(x.attributeValue("node"), x.attributeValue("user"),
                    Rights.valueOf(x.attributeValue("right")), intAttr(x, "reviewDepth", 0), intAttr(x, "viewDepth", 0)));
        }
        for (Object o : e.elements("offlineGroup")) {
            canOfflineGroups.add(((Element) o).attributeValue("name"));
        }
    }

    protected Element toElement() {
        Element e = DocumentHelper.createElement(ROOT);
        attr(e, "id", id);
        attr(e, "serverName", serverName);
        attr(e, "type", type);
        attr(e, "version", version);
        attr(e, "allowReviewerEdit", allowReviewerEdit);
        if (approvalDimension != null) {
            Element a = e.addElement("approvalDimension");
            attr(a, "id", approvalDimension.getId());
            attr(a, "subset", approvalDimension.getSubset());
        }
        for (ControlInformation c : controlInformation) {
            Element x = e.addElement("control");
            attr(x, "dimension", c.getDimensionId());
            attr(x, "subset", c.getSubsetId());
            for (ControlAccessInformation a : c.getControlAccessInformation()) {
                Element y = x.addElement("access");
                attr(y, "element", a.getElementId());
                attr(y, "access", a.getAccessType());
            }
        }
        for (NodeSecurityInformation n : nodeSecurityInformation) {
            Element x = e.addElement("node");
            attr(x, "node", n.getNodeId());
            attr(x, "user", n.getUserId());
            attr(x, "right", n.getUserRights());
            attr(x, "reviewDepth", n.getReviewDepth());
            attr(x, "viewDepth", n.getViewDepth());
        }
        for (String g : canOfflineGroups) {
            attr(e.addElement("offlineGroup"), "name", g);
        }
        return e;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public ApplicationType getType() {
        return type;
    }

    public void setType(ApplicationType type) {
        this.type = type;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public boolean getAllowReviewerEdit() {
        return allowReviewerEdit;
    }

    public void setAllowReviewerEdit(boolean allow) {
        this.allowReviewerEdit = allow;
    }

    public ApprovalDimensionInformation getApprovalDimension() {
        return approvalDimension;
    }

    public void setApprovalDimension(ApprovalDimensionInformation approvalDimension) {
        this.approvalDimension = approvalDimension;
    }

    public List<ControlInformation> getControlInformation() {
        return controlInformation;
    }

    /** Sets the control dimension security (none when null). */
    public void setControlInformation(List<ControlInformation> info) {
        this.controlInformation = info == null ? new ArrayList<ControlInformation>() : info;
    }

    public List<NodeSecurityInformation> getNodeSecurityInformation() {
        return nodeSecurityInformation;
    }

    public void setNodeSecurityInformation(List<NodeSecurityInformation> info) {
        this.nodeSecurityInformation = info;
    }

    public List<String> getCanOfflineGroups() {
        return canOfflineGroups;
    }

    public void setCanOfflineGroups(List<String> groups) {
        this.canOfflineGroups = groups;
    }

    public boolean hasOfflineGroups() {
        return !canOfflineGroups.isEmpty();
    }
}
