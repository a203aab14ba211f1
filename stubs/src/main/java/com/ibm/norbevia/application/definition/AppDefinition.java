// Stand-in for the planning application model library's application definition (com.ibm.norbevia.application.definition).
package com.ibm.norbevia.application.definition;

import com.ibm.norbevia.application.ParseException;
import com.ibm.norbevia.application.SchemaException;
import com.ibm.norbevia.application.XmlPart;
import com.ibm.norbevia.application.admin.ActionType;

import org.dom4j.DocumentHelper;
import org.dom4j.Element;

import java.io.IOException;
import java.io.Reader;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * A planning application's definition, read from and written as XML:
 * {@code <applicationDefinition id serverName type version viewsSet distributedTUnitVersion
 * multipleSandboxes allowCDDSave websheets>} with {@code <name>} and {@code <help>} (localized
 * {@code <string locale default>} texts), {@code <creation createdBy lastSavedTime lastSavedUser>},
 * {@code <approvalDimension id subset>}, {@code <controlDimension id subset>}, {@code <view id cube
 * type reviewer>} (with {@code <tabName>} and {@code <help>}), {@code <client id default nodeLimit>},
 * {@code <customAction type>} (with {@code <preProcess name enabled>} and {@code <postProcess>}) and
 * {@code <dependent id type source>}.
 */
public class AppDefinition extends XmlPart {
    static final String ROOT = "applicationDefinition";

    private String id;
    private String serverName;
    private ApplicationType type = ApplicationType.WORKFLOW;
    private int version;
    private ViewsSet viewsSet = ViewsSet.ALL;
    private long distributedTUnitVersion;
    private boolean websheets;
    private LocalizableString applicationName = new LocalizableString("");
    private LocalizableString help = new LocalizableString("");
    private CreationInformation creationInformation = new CreationInformation();
    private ApplicationPreferences applicationPreferences = new ApplicationPreferences(false, false, false);
    private ApprovalDimensionInformation approvalDimension;
    private List<ControlDimensionInformation> controlDimensions = new ArrayList<ControlDimensionInformation>();
    private List<ViewInformation> views = new ArrayList<ViewInformation>();
    private ClientList clients = new ClientList();
    private List<CustomActionInformation> customActions = new ArrayList<CustomActionInformation>();
    private List<DependentInformation> dependents = new ArrayList<DependentInformation>();

    public AppDefinition() {
    }

    public AppDefinition(String xml) throws ParseException, SchemaException {
        fromElement(read(xml, ROOT));
    }

    public AppDefinition(Reader reader) throws ParseException, SchemaException {
        fromElement(read(reader, ROOT));
    }

    /** A copy of the definition. */
    public AppDefinition(AppDefinition other) {
        fromElement(copy(other));
    }

    private void fromElement(Element e) {
        id = e.attributeValue("id");
        serverName = e.attributeValue("serverName");
        type = ApplicationType.valueOf(e.attributeValue("type", "WORKFLOW"));
        version = intAttr(e, "version", 0);
        viewsSet = ViewsSet.valueOf(e.attributeValue("viewsSet", "ALL"));
        distributedTUnitVersion = longAttr(e, "distributedTUnitVersion", 0);
        websheets = boolAttr(e, "websheets");
        applicationPreferences = new ApplicationPreferences(boolAttr(e, "multipleSandboxes"), boolAttr(e, "allowCDDSave"), boolAttr(e, "publishReadOnly"));
        applicationName = LocalizableString.fromElement(e.element("name"));
        help = LocalizableString.fromElement(e.element("help"));
        Element c = e.element("creation");
        if (c != null) {
            creationInformation.setCreatedBy(c.attributeValue("createdBy"));
            creationInformation.setLastSavedTime(new Date(longAttr(c, "lastSavedTime", 0)));
            creationInformation.setLastSavedUser(c.attributeValue("lastSavedUser"));
        }
        Element a = e.element("approvalDimension");
        approvalDimension = a == null ? null : new ApprovalDimensionInformation(a.attributeValue("id"), a.attributeValue("subset"));
        for (Object o : e.elements("controlDimension")) {
            Element x = (Element) o;
            controlDimensions.add(new ControlDimensionInformation(x.attributeValue("id"), x.attributeValue("subset")));
        }
        for (Object o : e.elements("view")) {
            Element x = (Element) o;
            views.add(new ViewInformation(x.attributeValue("id"), x.attributeValue("cube"),
                    ViewType.valueOf(x.attributeValue("type", "CUBE_VIEW")), LocalizableString.fromElement(x.element("tabName")),
                    LocalizableString.fromElement(x.element("help")), boolAttr(x, "reviewer")));
        }
        for (Object o : e.elements("client")) {
            Element x = (Element) o;
            clients.getClients().add(new ClientInformation(x.attributeValue("id"), boolAttr(x, "default"), longAttr(x, "nodeLimit", 0)));
        }
        for (Object o : e.elements("customAction")) {
            Element x = (Element) o;
            customActions.add(new CustomActionInformation(ActionType.valueOf(x.attributeValue("type")),
                    process(x.element("preProcess")), process(x.element("postProcess"))));
        }
        for (Object o : e.elements("dependent")) {
            Element x = (Element) o;
            dependents.add(new DependentInformation(x.attributeValue("id"), ObjectType.valueOf(x.attributeValue("type")),
                    DependentSource.valueOf(x.attributeValue("source", "MANUAL"))));
        }
    }

    private static CustomProcessInformation process(Element x) {
        return x == null ? null : new CustomProcessInformation(x.attributeValue("name"), boolAttr(x, "enabled"));
    }

    protected Element toElement() {
        Element e = DocumentHelper.createElement(ROOT);
        attr(e, "id", id);
        attr(e, "serverName", serverName);
        attr(e, "type", type);
        attr(e, "version", version);
        attr(e, "viewsSet", viewsSet);
        attr(e, "distributedTUnitVersion", distributedTUnitVersion);
        attr(e, "websheets", websheets);
        attr(e, "multipleSandboxes", applicationPreferences.isMultipleSandboxes());
        attr(e, "allowCDDSave", applicationPreferences.getAllowCDDSave());
        attr(e, "publishReadOnly", applicationPreferences.getPublishReadOnly());
        e.add(LocalizableString.toElement(applicationName, "name"));
        e.add(LocalizableString.toElement(help, "help"));
        Element c = e.addElement("creation");
        attr(c, "createdBy", creationInformation.getCreatedBy());
        attr(c, "lastSavedTime", creationInformation.getLastSavedTime() == null ? null : creationInformation.getLastSavedTime().getTime());
        attr(c, "lastSavedUser", creationInformation.getLastSavedUser());
        if (approvalDimension != null) {
            Element a = e.addElement("approvalDimension");
            attr(a, "id", approvalDimension.getId());
            attr(a, "subset", approvalDimension.getSubset());
        }
        for (ControlDimensionInformation x : controlDimensions) {
            Element d = e.addElement("controlDimension");
            attr(d, "id", x.getId());
            attr(d, "subset", x.getSubset());
        }
        for (ViewInformation v : views) {
            Element d = e.addElement("view");
            attr(d, "id", v.getViewId());
            attr(d, "cube", v.getCubeId());
            attr(d, "type", v.getType());
            attr(d, "reviewer", v.isReviewer());
            if (v.getTabName() != null) {
                d.add(LocalizableString.toElement(v.getTabName(), "tabName"));
            }
            if (v.getHelp() != null) {
                d.add(LocalizableString.toElement(v.getHelp(), "help"));
            }
        }
        for (ClientInformation x : clients.getClients()) {
            Element d = e.addElement("client");
            attr(d, "id", x.getID());
            attr(d, "default", x.isDefault());
            attr(d, "nodeLimit", x.getNodeLimit());
        }
        for (CustomActionInformation x : customActions) {
            Element d = e.addElement("customAction");
            attr(d, "type", x.getType());
            for (String n : new String[] {"preProcess", "postProcess"}) {
                CustomProcessInformation p = n.equals("preProcess") ? x.getPreProcess() : x.getPostProcess();
                if (p != null) {
                    Element pe = d.addElement(n);
                    attr(pe, "name", p.getName());
                    attr(pe, "enabled", p.isEnabled());
                }
            }
        }
        for (DependentInformation x : dependents) {
            Element d = e.addElement("dependent");
            attr(d, "id", x.getID());
            attr(d, "type", x.getType());
            attr(d, "source", x.getSource());
        }
        return e;
    }

    public String toXml() throws IOException {
        return super.toXml();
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

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public LocalizableString getApplicationName() {
        return applicationName;
    }

    public void setApplicationName(LocalizableString name) {
        this.applicationName = name;
    }

    public LocalizableString getHelp() {
        return help;
    }

    public void setHelp(LocalizableString help) {
        this.help = help;
    }

    public CreationInformation getCreationInformation() {
        return creationInformation;
    }

    public void setCreationInformation(CreationInformation info) {
        this.creationInformation = info;
    }

    public ApplicationPreferences getApplicationPreferences() {
        return applicationPreferences;
    }

    public ApprovalDimensionInformation getApprovalDimension() {
        return approvalDimension;
    }

    public List<ControlDimensionInformation> getControlDimensions() {
        return controlDimensions;
    }

    /** The views of the definition's views set: the contributors' or reviewers' views, or all. */
    public List<ViewInformation> getViews() {
        List<ViewInformation> out = new ArrayList<ViewInformation>();
        for (ViewInformation v : views) {
            if (viewsSet == ViewsSet.ALL || (viewsSet == ViewsSet.REVIEWER) == v.isReviewer()) {
                out.add(v);
            }
        }
        return out;
    }

    /** Replaces the views of the definition's views set (all views when the set is ALL). */
    public void setViews(List<ViewInformation> newViews) {
        List<ViewInformation> kept = new ArrayList<ViewInformation>();
        for (ViewInformation v : views) {
            if (viewsSet != ViewsSet.ALL && (viewsSet == ViewsSet.REVIEWER) != v.isReviewer()) {
                kept.add(v);
            }
        }
        kept.addAll(newViews);
        views = kept;
    }

    public List<ViewInformation> getReviewerViews() {
        List<ViewInformation> out = new ArrayList<ViewInformation>();
        for (ViewInformation v : views) {
            if (v.isReviewer()) {
                out.add(v);
            }
        }
        return out;
    }

    public List<ViewInformation> getAllViews() {
        return new ArrayList<ViewInformation>(views);
    }

    public void setViewsSet(ViewsSet viewsSet) {
        this.viewsSet = viewsSet;
    }

    public boolean containsWebsheets() {
        if (websheets) {
            return true;
        }
        for (ViewInformation v : views) {
            if (v.getType() == ViewType.WEBSHEET) {
                return true;
            }
        }
        return false;
    }

    public ClientList getClients() {
        return clients;
    }

    public List<CustomActionInformation> getCustomActions() {
        return customActions;
    }

    /** The custom action of the type, or null. */
    public CustomActionInformation getCustomAction(ActionType type) {
        for (CustomActionInformation a : customActions) {
            if (a.getType() == type) {
                return a;
            }
        }
        return null;
    }

    public List<DependentInformation> getDependents() {
        return dependents;
    }

    public void setDistributedTUnitVersion(long version) {
        this.distributedTUnitVersion = version;
    }
}
