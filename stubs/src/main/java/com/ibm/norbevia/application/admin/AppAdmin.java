// Stand-in for the planning application model library's application administration (com.ibm.norbevia.application.admin).
package com.ibm.norbevia.application.admin;

import com.ibm.norbevia.application.ParseException;
import com.ibm.norbevia.application.SchemaException;
import com.ibm.norbevia.application.XmlPart;
import com.ibm.norbevia.application.definition.LocalizableString;

import org.dom4j.DocumentHelper;
import org.dom4j.Element;

import java.io.Reader;
import java.util.ArrayList;
import java.util.List;

/**
 * The administration settings of a planning application, read from and written as XML:
 * {@code <applicationAdmin id version>} with {@code <preferences bouncingNotification
 * multinodeViews refreshRate>}, {@code <commentary extensions maxSize maxNumber initiateOn>}
 * (comma-separated lists) and {@code <notification type enabled to cc>} (with {@code <subject>}
 * and {@code <body>}).
 */
public class AppAdmin extends XmlPart {
    static final String ROOT = "applicationAdmin";

    private String id;
    private int version;
    private PreferencesInformation preferences = new PreferencesInformation();
    private CommentaryInformation commentary = new CommentaryInformation(new String[0], 0, 0, new String[0]);
    private List<NotificationInformation> notifications = new ArrayList<NotificationInformation>();

    public AppAdmin() {
    }

    public AppAdmin(String xml) throws ParseException, SchemaException {
        fromElement(read(xml, ROOT));
    }

    public AppAdmin(Reader reader) throws ParseException, SchemaException {
        fromElement(read(reader, ROOT));
    }

    /** A copy of the administration. */
    public AppAdmin(AppAdmin other) {
        fromElement(copy(other));
    }

    private static String[] list(String s) {
        return s == null || s.isEmpty() ? new String[0] : s.split(",");
    }

    private void fromElement(Element e) {
        id = e.attributeValue("id");
        version = intAttr(e, "version", 0);
        Element p = e.element("preferences");
        if (p != null) {
            preferences.setBouncingNotification(BouncingNotification.valueOf(p.attributeValue("bouncingNotification", "NEVER")));
            preferences.setMultinodeViewsEnabled(boolAttr(p, "multinodeViews"));
            preferences.setWebClientStatusRefreshRate(intAttr(p, "refreshRate", 0));
        }
        Element c = e.element("commentary");
        if (c != null) {
            commentary = new CommentaryInformation(list(c.attributeValue("extensions")), intAttr(c, "maxSize", 0),
                    intAttr(c, "maxNumber", 0), list(c.attributeValue("initiateOn")));
        }
        for (Object o : e.elements("notification")) {
            Element n = (Element) o;
            String t = n.attributeValue("type");
            notifications.add(new NotificationInformation(t == null || t.isEmpty() ? null : ActionType.valueOf(t), boolAttr(n, "enabled"),
                    n.attributeValue("to", ""), n.attributeValue("cc", ""), LocalizableString.fromElement(n.element("subject")),
                    LocalizableString.fromElement(n.element("body"))));
        }
    }

    protected Element toElement() {
        Element e = DocumentHelper.createElement(ROOT);
        attr(e, "id", id);
        attr(e, "version", version);
        Element p = e.addElement("preferences");
        attr(p, "bouncingNotification", preferences.getBouncingNotification());
        attr(p, "multinodeViews", preferences.areMultinodeViewsEnabled());
        attr(p, "refreshRate", preferences.getWebClientStatusRefreshRate());
        Element c = e.addElement("commentary");
        attr(c, "extensions", String.join(",", commentary.getAttachmentExtensions()));
        attr(c, "maxSize", commentary.getMaximumAttachmentSize());
        attr(c, "maxNumber", commentary.getMaximumAttachmentNumber());
        attr(c, "initiateOn", String.join(",", commentary.getInitiateOn()));
        for (NotificationInformation n : notifications) {
            Element x = e.addElement("notification");
            attr(x, "type", n.getType());
            attr(x, "enabled", n.isEnabled());
            attr(x, "to", n.getTo());
            attr(x, "cc", n.getCc());
            x.add(LocalizableString.toElement(n.getSubject(), "subject"));
            x.add(LocalizableString.toElement(n.getBody(), "body"));
        }
        return e;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public PreferencesInformation getApplicationPreferences() {
        return preferences;
    }

    public void setApplicationPreferences(PreferencesInformation p) {
        this.preferences = p;
    }

    public CommentaryInformation getCommentaryInformation() {
        return commentary;
    }

    public List<NotificationInformation> getNotifications() {
        return notifications;
    }

    public void setNotifications(List<NotificationInformation> n) {
        this.notifications = n;
    }
}
