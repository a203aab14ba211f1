package com.ibm.norbevia.internal.hts.util;

import com.ibm.norbevia.internal.hts._1.BeplNotificationDocument;
import com.ibm.norbevia.internal.hts._1.BeplTaskDocument;
import com.ibm.norbevia.internal.hts._1.ManualTaskDocument;
import com.ibm.norbevia.internal.hts.i18n.UsI18NCode;
import com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSRole;
import com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSTaskClassProperty;
import com.ibm.norbevia.internal.hts.service.HumanTaskServiceException;
import com.ibm.norbevia.internal.hts.service.ws_ht.HumanTaskServiceHandler;
import com.ibm.norbevia.internal.hts.status.Operation;
import com.ibm.norbevia.internal.hts.util.dao.TaskClassPropertyUtil;
import com.ibm.norbevia.internal.hts.ws_ht.OrganizationalEntityDocument;
import com.ibm.norbevia.internal.hts.ws_ht.TDeadlines;
import com.ibm.norbevia.internal.hts.ws_ht.TLiteral;
import com.ibm.norbevia.internal.hts.ws_ht.TTask;
import com.ibm.norbevia.internal.hts.ws_ht.api.ext.DeadlineInstanceList;
import com.ibm.norbevia.internal.hts.ws_ht.api.ext.DeadlinesDocument;
import com.ibm.norbevia.internal.hts.ws_ht.api.ext.NotificationDeadlinesDocument;
import com.ibm.norbevia.internal.hts.ws_ht.api.ext.NotificationDeadlinesImpl;
import com.ibm.norbevia.internal.hts.ws_ht.api.ext.ParentTaskDocument;
import com.ibm.norbevia.internal.hts.ws_ht.api.ext.PropertiesDocument;
import com.ibm.norbevia.internal.hts.ws_ht.api.ext.PurgeConstraintsDocument;
import com.ibm.norbevia.internal.hts.ws_ht.api.ext.PurgeConstraintsImpl;
import com.ibm.norbevia.internal.hts.ws_ht.api.ext.StateChangesDocument;
import com.ibm.norbevia.internal.hts.ws_ht.api.ext.StateChangesImpl;
import com.ibm.norbevia.internal.hts.ws_ht.api.ext.TProperties;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.XmlAnySimpleType;
import org.apache.xmlbeans.XmlCursor;
import org.apache.xmlbeans.XmlException;
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.XmlOptions;
import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;

/**
 * Helper functions to facilitate the implementation of the Java API
 *
 */
public class HTSSDKUtils {

    private static final String CAPABILITIES = "capabilities";

    /**
     * Unmarshall a dom4j element into an XML bean.
     *
     * @param opElement
     *            The element to unmarshall.
     * @return The XML bean.
     */
    public static XmlObject unMarshallElement(Element opElement) throws Exception {
        // Serializes the dom4j element to text and reparses it, so the returned bean shares no
        // nodes with the source element.
        StringReader reader = new StringReader(opElement.asXML());
        XmlObject xobj = XmlObject.Factory.parse(reader);
        return xobj;
    }

    /**
     * Relies on the object's toString() producing its XML form; for an XmlObject that is its XML
     * text.
     */
    public static String marshallAPIObjectToString(Object apiObject) throws Exception {
        return apiObject.toString();
    }

    /**
     * Turns the String returned from marshallAPIObjectToString() into a dom4j Element.
     *
     * @param apiRequest
     *            The request to marshall.
     * @return The marshalled request.
     */
    public static Element marshallAPIObjectToElement(Object apiRequest) throws Exception {
        Element result = null;

        String element = marshallAPIObjectToString(apiRequest);
        // A null or empty string yields a null result rather than a parse error.
        if (element != null && element.length() > 0) {
            try {
                Document document = DocumentHelper.parseText(element);
                result = document.getRootElement();
            } catch (DocumentException e) {
                // Parse failures surface as a plain Exception with the DocumentException as its
                // cause.
                throw new Exception("Error parsing result.", e);
            }
        }
        return result;
    }

    /**
     * Convenience operation to merge two parts, one form a BEPL task and one form a manual task and
     * package them as a task parameter.
     *
     * @param taskType
     *            The name of the element wrapping the task.
     * @param beplTask
     *            The BEPL task (TaskData).
     * @param manualTask
     *            The manual task.
     * @return XmlAnySimpleType The overall task.
     * @throws HumanTaskServiceException
     */
    public static XmlAnySimpleType createTask(String taskType, BeplTaskDocument beplTask, ManualTaskDocument manualTask)
            throws HumanTaskServiceException {

        XmlCursor beplTaskCursor = beplTask.newCursor();
        XmlCursor manualTaskCursor = manualTask.newCursor();
        // Both cursors step to the first child so that only the inner element of each document is
        // copied, not the document wrapper.
        beplTaskCursor.toFirstChild();
        manualTaskCursor.toFirstChild();

        // The two fragments are concatenated as text, BEPL part first, and wrapped in an element
        // named taskType. A taskType that is not a valid element name makes the parse in
        // createNode fail.
        XmlAnySimpleType task = createNode(taskType, beplTaskCursor.xmlText() + manualTaskCursor.xmlText());

        beplTaskCursor.dispose();
        manualTaskCursor.dispose();
        return task;
    }

    /**
     * Convenience operation to merge two parts, one form a BEPL notification and one form a manual task and
     * package them as a notification task parameter.
     *
     * @param beplNotification
     *            The BEPL notification.
     * @param manualTask
     *            The manual task.
     * @return XmlAnySimpleType The overall notification task.
     * @throws HumanTaskServiceException
     */
    public static XmlAnySimpleType createNotificationTask(BeplNotificationDocument beplNotification,
            ManualTaskDocument manualTask) throws HumanTaskServiceException {

        XmlCursor beplNotificationCursor = beplNotification.newCursor();
        XmlCursor manualTaskCursor = manualTask.newCursor();
        beplNotificationCursor.toFirstChild();
        manualTaskCursor.toFirstChild();

        // The wrapper element name is fixed here, unlike createTask, which takes it as a
        // parameter.
        XmlAnySimpleType notificationTask = createNode("createNotificationManualTask", beplNotificationCursor.xmlText()
                + manualTaskCursor.xmlText());

        beplNotificationCursor.dispose();
        manualTaskCursor.dispose();
        return notificationTask;
    }

    public static OrganizationalEntityDocument getOrganizationalEntity(TLiteral literal)
            throws HumanTaskServiceException {
        OrganizationalEntityDocument oed = null;

        XmlCursor cursor = literal.newCursor();

        // Searches the whole literal in document order, so the first organizationalEntity element
        // found at any depth is used.
        if (searchForElement(cursor, "organizationalEntity")) {
            try {
                oed = OrganizationalEntityDocument.Factory.parse(cursor.newReader());
            } catch (Exception ex) {
                Utils.throwHumanTaskServiceException(ex);
            }
        } else {
            // Return an empty document so that person (user) information
            // can be added
            oed = OrganizationalEntityDocument.Factory.newInstance();
            oed.addNewOrganizationalEntity();
        }

        return oed;
    }

    public static String getXML(XmlObject xmlObject) {

        // The load options strip whitespace and trim text buffers, and they are passed to xmlText.
        XmlOptions options = new XmlOptions();
        options.setLoadStripWhitespace();
        options.setLoadTrimTextBuffer();
        String text = xmlObject.xmlText(options);

        return text;
    }

    /**
     * Use this method for retrieving values when types are mixed, e.g.,
     * <myElement>something <insideElement>text</insideElement>
     * </myElement>.
     *
     * @param xmlObject
     *            The value to get the mixed content.
     * @return The mixed content.
     */
    public static String getMixedContent(XmlObject xmlObject) {
        StringBuffer text = new StringBuffer();
        XmlCursor cursor = null;

        try {
            cursor = xmlObject.newCursor();
            // A cursor on a document sits on STARTDOC; stepping to the first child makes the root
            // element's content the starting point.
            if (cursor.currentTokenType().equals(XmlCursor.TokenType.STARTDOC)) {
                cursor.toFirstChild();
            }
            if (cursor.toFirstContentToken() != XmlCursor.TokenType.NONE) {
                do {
                    if (cursor.currentTokenType().equals(XmlCursor.TokenType.TEXT)) {
                        text.append(cursor.getChars());
                    } else if (cursor.currentTokenType().equals(XmlCursor.TokenType.START)) {
                        text.append(cursor.xmlText());
                        cursor.toEndToken();
                    }
                } while (!cursor.toNextToken().isNone() && !cursor.isEnd());
            }
        } finally {
            if (cursor != null) {
                cursor.dispose();
            }

        }

        return text.toString();
    }

    /**
     * Strips out element information and returns just the text.
     *
     * @param xmlObject
     *            The type to get the text from.
     * @return The text contained within the type.
     */
    public static String getText(XmlObject xmlObject) {
        StringBuffer text = new StringBuffer();
        XmlCursor cursor = null;

        try {
            cursor = xmlObject.newCursor();
            // The StringBuffer created above is replaced by the one the cursor overload returns.
            text = getText(cursor);
        } finally {
            if (cursor != null) {
                cursor.dispose();
            }
        }
        return text.toString();
    }

    /**
     * Internal version of getText. This version gets text from cursor position.
     *
     * @param cursor
     *            The cursor to move from.
     * @return StringBuffer of the text.
     */
    public static StringBuffer getText(XmlCursor cursor) {
        StringBuffer text = new StringBuffer();

        // Only the leading run of text tokens is read. The loop stops at the first non-text token,
        // so text after a child element is dropped. If the element starts with a child element,
        // the result is empty.
        for (XmlCursor.TokenType tt = cursor.toFirstContentToken(); tt.isText(); tt = cursor.toNextToken()) {
            if (cursor.isText()) {
                text.append(cursor.getChars());
            }
        }

        return text;
    }

    public static XmlObject setText(String text) {
        XmlObject xmlObj = XmlObject.Factory.newInstance();
        XmlCursor cursor = xmlObj.newCursor();
        // On a new empty document this places the cursor where the chars become the document's
        // text content.
        cursor.toFirstContentToken();
        cursor.insertChars(text);
        cursor.dispose();
        return xmlObj;

    }

    public static String makeFault(UsI18NCode code, Object[] params) {
        HumanTaskServiceException use = new HumanTaskServiceException(code, params);
        // Builds the fault as a dom4j element and returns its XML text, without throwing the
        // exception.
        return HumanTaskServiceHandler.buildFaultElement(use).asXML();
    }

    public static void setStateChanges(TTask task, StateChangesDocument stateChangesDoc) {
        appendXMLBean(task, stateChangesDoc);
    }

    public static void setDeadlines(XmlObject task, DeadlinesDocument deadlinesDoc) {
        DeadlineInstanceList deadlines = deadlinesDoc.getDeadlines();
        // The deadline list is appended inside the first element named task, not at the end of the
        // given object.
        appendXMLBean("task", task, deadlines);
    }

    public static void setTaskRead(XmlObject task, boolean taskRead) throws HumanTaskServiceException {
        setCustomXML(task, "taskRead", taskRead);
    }

    public static void setDueDate(XmlObject task, String dueDate) throws HumanTaskServiceException {
        // A null due date is written as an empty element rather than omitted.
        setCustomXML(task, "dueDate", dueDate == null ? "" : dueDate);
    }

    public static void setTaskClassProperties(XmlObject task, List<HTSTaskClassProperty> properties)
            throws HumanTaskServiceException {
        TaskClassPropertyUtil util = new TaskClassPropertyUtil(properties);
        appendXMLBean(task, util.getPropertiesDoc());
    }

    public static void setRolesForTask(XmlObject task, List<HTSRole.Roles> roles) throws HumanTaskServiceException {
        XmlObject xmlRoles = XmlObject.Factory.newInstance();

        XmlCursor cursor = xmlRoles.newCursor();
        // Moves past STARTDOC so that beginElement creates the root element. Each role is then
        // inserted inside roles, because beginElement leaves the cursor inside the new element.
        cursor.toNextToken();
        cursor.beginElement(new QName("roles"));
        for (HTSRole.Roles role : roles) {
            cursor.insertElementWithText("role", role.getRole());
        }

        cursor.dispose();

        appendXMLBean(task, xmlRoles);
    }

    public static List<HTSRole.Roles> getRolesForTask(XmlObject task) throws HumanTaskServiceException {
        XmlCursor cursor = task.newCursor();
        List<HTSRole.Roles> roles = new ArrayList<HTSRole.Roles>();

        if (searchForElement(cursor, "roles")) {
            // Each search continues forward from the previous match. Any later element named role,
            // even one outside roles, is also collected. Names that findRole does not resolve are
            // skipped.
            while (searchForElement(cursor, "role")) {
                String roleString = cursor.getTextValue();
                HTSRole.Roles role = HTSRole.Roles.findRole(roleString);
                if (role != null) {
                    roles.add(role);
                }
            }
        }
        return roles;
    }

    public static void setTaskReadLevelForCurrentUser(XmlObject task, String taskReadLevel) {
        XmlObject xmlTaskReadLevel = XmlObject.Factory.newInstance();

        XmlCursor cursor = xmlTaskReadLevel.newCursor();
        // Moves past STARTDOC so that the element becomes the root of the new document, which
        // appendXMLBean then moves.
        cursor.toNextToken();
        cursor.insertElementWithText("taskReadLevelForCurrentUser", taskReadLevel);

        cursor.dispose();

        appendXMLBean(task, xmlTaskReadLevel);

    }

    public static Element setValidMethods(Element element, Map<String, Boolean> methodMap)
            throws HumanTaskServiceException {
        Iterator<String> methods = methodMap.keySet().iterator();
        Element capabilities = element.addElement(CAPABILITIES);

        while (methods.hasNext()) {
            String method = methods.next();
            // Each map key becomes an element name, so keys must be valid XML names. A null map
            // value throws NullPointerException.
            capabilities.addElement(method).setText(methodMap.get(method).toString());
        }

        return element;
    }

    public static Element buildMenus(Element element, final Map<String, Operation> operations) {
        Element menus = element.addElement("menus");

        for (Map.Entry<String, Operation> operation : operations.entrySet()) {
            String opName = operation.getValue().getOperationName();

            String targetStatus = operation.getKey();
            // Entries with a null operation name or a null target status are left out of the
            // menus.
            if (opName != null && targetStatus != null) {
                Element menu = menus.addElement("menu");
                menu.addElement("targetStatus").setText(targetStatus);
                menu.addElement("operation").setText(opName);
            }
        }
        return element;
    }

    public static void setTaskIconPath(XmlObject task, String taskIconPath) throws HumanTaskServiceException {
        setCustomXML(task, "taskIconPath", taskIconPath);
    }

    public static void setCustomXML(XmlObject insertee, XmlObject insertion) throws HumanTaskServiceException {
        XmlCursor xObjcursor = insertee.newCursor();
        // Positions inside the first child of insertee, so the insertion's contents are copied to
        // the start of that child's content.
        xObjcursor.toFirstChild();
        xObjcursor.toFirstContentToken();
        insertion.newCursor().copyXmlContents(xObjcursor);
    }

    public static void setCustomXML(XmlObject xObj, String elementName, Object value) throws HumanTaskServiceException {
        XmlCursor xObjcursor = xObj.newCursor();
        // toEndToken places the new element as the last child of xObj. Null values become an empty
        // element.
        xObjcursor.toEndToken();

        if (value == null) {
            value = "";
        }

        xObjcursor.insertElementWithText(new QName(elementName), String.valueOf(value));
    }

    public static void setCustomXML(XmlObject xObj, String namespace, String elementName, Object value)
            throws HumanTaskServiceException {
        XmlCursor xObjcursor = xObj.newCursor();
        // Same as the overload above, except the element is created in the given namespace.
        xObjcursor.toEndToken();

        if (value == null) {
            value = "";
        }

        xObjcursor.insertElementWithText(new QName(namespace, elementName), String.valueOf(value));
    }

    public static List<XmlObject> getOperations(XmlObject object, String[] operationNames) {
        List<XmlObject> ops = new ArrayList<XmlObject>();

        for (int i = 0; i < operationNames.length; i++) {
            XmlCursor cursor = null;
            try {
                // A fresh cursor for each name, so each search starts again from the top of the
                // object. Results are grouped by name in the order of operationNames.
                cursor = object.newCursor();

                while (searchForElement(cursor, operationNames[i])) {
                    XmlObject obj = cursor.getObject();
                    if (obj != null) {
                        ops.add(obj);
                    }
                }
            } finally {
                if (cursor != null) {
                    cursor.dispose();
                }
            }

        }

        return ops;
    }

    public static StateChangesDocument getStateChanges(XmlObject stateChangeParent) throws HumanTaskServiceException {
        StateChangesDocument scDoc = null;

        XmlCursor cursor = stateChangeParent.newCursor();
        // If no stateChanges element exists, the cursor ends past the content, and the instanceof
        // test below then fails, so null is returned.
        searchForElement(cursor, "stateChanges");
        try {
            if (cursor.getObject() instanceof StateChangesImpl) {
                scDoc = StateChangesDocument.Factory.parse(cursor.newInputStream());
            }
        } catch (Exception e) {
            Utils.throwHumanTaskServiceException(e);
        }
        cursor.dispose();

        return scDoc;
    }

    public static PurgeConstraintsDocument getPurgeConstraint(XmlObject purgeConstraintParent)
            throws HumanTaskServiceException {
        PurgeConstraintsDocument scDoc = null;

        XmlCursor cursor = purgeConstraintParent.newCursor();
        // If no purgeConstraints element is found, the instanceof check fails and null is
        // returned.
        searchForElement(cursor, "purgeConstraints");
        try {
            if (cursor.getObject() instanceof PurgeConstraintsImpl) {
                scDoc = PurgeConstraintsDocument.Factory.parse(cursor.newInputStream());
            }
        } catch (Exception e) {
            Utils.throwHumanTaskServiceException(e);
        }
        cursor.dispose();

        return scDoc;
    }

    public static ParentTaskDocument getParentFolder(XmlObject object) throws HumanTaskServiceException {
        ParentTaskDocument scDoc = null;

        XmlCursor cursor = object.newCursor();
        // If no parentTask element is found, the type check fails and null is returned.
        searchForElement(cursor, "parentTask");
        try {
            if (cursor.getObject() instanceof ParentTaskDocument.ParentTask) {
                scDoc = ParentTaskDocument.Factory.parse(cursor.newInputStream());
            }
        } catch (Exception e) {
            Utils.throwHumanTaskServiceException(e);
        }
        cursor.dispose();

        return scDoc;
    }

    public static TDeadlines getNotificationDeadlines(XmlObject deadlinesParent) throws HumanTaskServiceException {
        TDeadlines tDeadlines = null;
        NotificationDeadlinesDocument nDoc = null;
        NotificationDeadlinesImpl nDocImpl = null;

        XmlCursor cursor = null;
        try {
            cursor = deadlinesParent.newCursor();

            // Returns null when the element is absent or when either nested accessor returns null.
            // Parse errors are rethrown through Utils.
            if (cursor != null) {
                searchForElement(cursor, "notificationDeadlines");
                if (cursor.getObject() instanceof NotificationDeadlinesImpl) {
                    nDoc = NotificationDeadlinesDocument.Factory.parse(cursor.newInputStream());
                    if (nDoc != null) {
                        nDocImpl = nDoc.getNotificationDeadlines();
                        if (nDocImpl != null) {
                            tDeadlines = nDocImpl.getNDeadlines();
                        }
                    }
                }
            }
        } catch (Exception e) {
            Utils.throwHumanTaskServiceException(e);
        } finally {
            if (cursor != null) {
                cursor.dispose();
            }
        }

        return tDeadlines;
    }

    public static String getRenderingUri(XmlObject rendering) throws HumanTaskServiceException {
        return getText(rendering, "uri");
    }

    public static String getRenderingValue(XmlObject rendering) throws HumanTaskServiceException {
        String value = null;

        XmlCursor cursor = rendering.newCursor();

        if (cursor.toFirstChild()) {
            XmlOptions opts = new XmlOptions();
            opts.setSaveOuter();

            if (cursor != null) {
                // setSaveOuter keeps the first child's own tag in the text, not only its contents.
                value = cursor.getObject().xmlText(opts);
            }
        }

        return value == null ? value : value.toString();
    }

    public static String getText(XmlObject object, String elementName) throws HumanTaskServiceException {
        String text = null;
        XmlCursor cursor = object.newCursor();

        if (searchForElement(cursor, elementName) && cursor.getObject() != null) {
            text = getText(cursor.getObject());
        }

        // An empty text value is reported as null, the same as a missing element.
        return "".equals(text) ? null : text;
    }

    public static String getTextOfChild(XmlObject object, String elementName) throws HumanTaskServiceException {
        String text = null;
        XmlCursor cursor = object.newCursor();
        // Without this step, the first sibling search would start from the element itself, not
        // from its first child.
        cursor.toNextToken(); // in order for searchSiblingsForElement to not
                              // stop on the actual opening tag of this element.
        if (searchSiblingsForElement(cursor, elementName) && cursor.getObject() != null) {
            text = getText(cursor.getObject());
        }

        return "".equals(text) ? null : text;
    }

    public static PropertiesDocument getTaskClassProperties(XmlObject task) throws HumanTaskServiceException {
        TProperties propsImpl = null;
        XmlCursor cursor = task.newCursor();
        searchForElement(cursor, "properties");
        try {
            if (cursor.getObject() instanceof TProperties) {
                propsImpl = (TProperties) cursor.getObject();
            }
        } catch (Throwable t) {
            Utils.logException(t);
        }
        cursor.dispose();

        if (propsImpl == null) {
            PropertiesDocument propsDoc = PropertiesDocument.Factory.newInstance();
            propsDoc.addNewProperties();
            // The first addNewProperties result is not used. The element added here is the one
            // wrapped into the returned document.
            propsImpl = propsDoc.addNewProperties();
        }
        PropertiesDocument doc = PropertiesDocument.Factory.newInstance();
        doc.setProperties(propsImpl);
        return doc;

    }

    public static String getTaskIconPath(XmlObject task) throws HumanTaskServiceException {
        return getText(task, "taskIconPath");
    }

    public static String getTaskclassVersionId(XmlObject task) throws HumanTaskServiceException {
        return getText(task, "versionId");
    }

    public static void setTaskclassVersionId(XmlObject task, String versionId) throws HumanTaskServiceException {
        setCustomXML(task, "versionId", versionId);
    }

    public static boolean getTaskRead(XmlObject taskAbstract) throws HumanTaskServiceException {
        boolean read = false;
        // Reads only a direct taskRead child. If it is missing, the array is empty and indexing it
        // throws. A value other than "true" (case-insensitive) reads as false.
        XmlCursor cursor = taskAbstract.selectPath("./taskRead")[0].newCursor();
        read = Boolean.valueOf(cursor.getTextValue());
        return read;
    }

    public static String getTaskSubscriptions(XmlObject task, String elementName) throws HumanTaskServiceException {
        return getText(task, elementName);
    }

    public static void appendXMLBean(XmlObject task, XmlObject xmlObject) {
        XmlCursor xmlObjCursor = xmlObject.newCursor();
        XmlCursor cursor = task.newCursor();
        // moveXml moves, not copies: the first child is removed from xmlObject and placed as the
        // last child of task.
        xmlObjCursor.toFirstChild();
        cursor.toEndToken();
        xmlObjCursor.moveXml(cursor);
        cursor.dispose();
        xmlObjCursor.dispose();
    }

    /**
     * Search for and XMLObject in the object given a specific name
     *
     * @param object
     *            The object to search in.
     * @param elementName
     *            The name of the element to find.
     * @return The found object, or null.
     */
    public static XmlObject getXmlObject(XmlObject object, String elementName) {
        XmlObject xmlObject = null;
        XmlCursor cursor = object.newCursor();

        if (searchForElement(cursor, elementName) && cursor.getObject() != null) {
            xmlObject = cursor.getObject();
        }

        return xmlObject;
    }

    /**
     * Search for and XMLObject among the children of the object given a specific name
     *
     * @param object
     *            The object to search in.
     * @param elementName
     *            The name of the element to find.
     * @return The found object, or null.
     */
    public static XmlObject getXmlObjectChild(XmlObject object, String elementName) {
        XmlObject xmlObject = null;
        XmlCursor cursor = object.newCursor();
        cursor.toNextToken(); // in order for searchSiblingsForElement to not
                              // stop on the actual opening tag of this element.
        if (searchSiblingsForElement(cursor, elementName) && cursor.getObject() != null) {
            xmlObject = cursor.getObject();
        }

        return xmlObject;
    }

    /**
     * Convenience function to create a node name (with no prefix) and a value. Parse to XmlAnySimpleType
     *
     * @param elementName
     *            Name of the element to create,
     * @param value
     *            The value to assign to the node.
     * @return XmlAnySimpleType A node based on the values passed in.
     */
    private static XmlAnySimpleType createNode(String elementName, Object value) throws HumanTaskServiceException {
        XmlAnySimpleType xast = null;

        try {
            xast = XmlAnySimpleType.Factory
                    .parse("<" + elementName + ">" + String.valueOf(value) + "</" + elementName + ">");
        } catch (XmlException e) {
            Utils.throwHumanTaskServiceException(e);
        }

        return xast;
    }

    private static void appendXMLBean(String elementName, XmlObject task, XmlObject xmlObject) {
        XmlCursor xmlObjCursor = xmlObject.newCursor();
        XmlCursor cursor = task.newCursor();
        cursor.toStartDoc();
        // Restarting at STARTDOC finds the first matching element in the whole document. If none
        // exists, the moved XML goes to the end of the document.
        searchForElement(cursor, elementName);
        cursor.toEndToken();
        xmlObjCursor.moveXml(cursor);
        cursor.dispose();
        xmlObjCursor.dispose();
    }

    /**
     * Given a starting position in a document, find the next "occurrence" of an
     * element with the name supplied.
     * 
     * @param cursor
     *            The XmlCursor to use for searching (the document).
     * @param name
     *            The name of the element to find.
     * @return true if found; false otherwise. The XmlCursor will be positioned
     *         on the named element if it is found.
     */
    private static boolean searchForElement(XmlCursor cursor, String name) {
        boolean found = false;
        // A search that starts on an element stays inside it, so a child that the element lacks
        // is not taken from a later element; one that starts on an earlier match goes on from it.
        boolean inside = cursor.isStart() && !cursor.getName().getLocalPart().equals(name);
        int depth = 0;

        // Walks every token in document order, descendants included, and matches only the local
        // name, ignoring namespaces.
        while (!cursor.toNextToken().isNone() && !found) {
            if (cursor.currentTokenType().intValue() == XmlCursor.TokenType.INT_START) {
                if (cursor.getName().getLocalPart().equals(name)) {
                    found = true;
                    break;
                }
                depth++;
            } else if (inside && cursor.isEnd() && --depth < 0) {
                break;
            }
        }

        return found;
    }

    /**
     * Given a starting position in a document, find the next "occurrence" of an
     * element with the name supplied searching through the siblings
     * 
     * @param cursor
     *            The XmlCursor to use for searching (the document).
     * @param name
     *            The name of the element to find.
     * @return true if found; false otherwise. The XmlCursor will be positioned
     *         on the named element if it is found.
     */
    private static boolean searchSiblingsForElement(XmlCursor cursor, String name) {
        boolean found = false;

        // Moves only across siblings at the current level, so nested elements are never matched.
        while (cursor.toNextSibling() && !found) {
            if (cursor.currentTokenType().intValue() == XmlCursor.TokenType.INT_START) {
                if (cursor.getName().getLocalPart().equals(name)) {
                    found = true;
                    break;
                }
            }
        }

        return found;
    }

}
