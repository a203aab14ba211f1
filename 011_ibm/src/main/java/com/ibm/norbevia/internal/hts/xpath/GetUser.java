/*
 * Shared base for XPath functions that return users. It resolves the task from an optional name
 * argument or from the context, turns XMLBeans objects into dom4j elements, and produces display
 * names. getUserName calls getUserNameString, which calls getDisplayName. getDisplayName asks
 * UserUtils directly when the request carries a BiBus header; otherwise it first logs on as the
 * task creator through getDisplayNameLogon. A missing or empty name is replaced by a localized
 * unknown-owner message.
 */
package com.ibm.norbevia.internal.hts.xpath;

import com.norbevia.developer.schemas.bibus._3.BiBusHeader;
import com.norbevia.jsmcommon.i18n.I18NUtil;
import com.norbevia.jsmcommon.util.LocaleUtil;
import com.norbevia.jsmcommon.util.XMLParser;
import com.ibm.norbevia.internal.hts.apiHandlers.context.IAbstractContext;
import com.ibm.norbevia.internal.hts.i18n.UsI18NCode;
import com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSTask;
import com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSTaskUser;
import com.ibm.norbevia.internal.hts.service.HumanTaskServiceException;
import com.ibm.norbevia.internal.hts.util.cam.UserUtils;
import com.ibm.norbevia.internal.hts.ws_ht.TUser;

import java.io.StringReader;
import java.util.List;
import java.util.Locale;

import org.apache.xmlbeans.XmlObject;
import org.dom4j.Element;
import org.dom4j.io.DOMReader;
import org.jaxen.Context;
import org.jaxen.FunctionCallException;
import org.w3c.dom.Document;

public abstract class GetUser extends UsXpathFunction {
    /**
     * A non-null first argument is taken as a task name, even when it is empty. Otherwise the task
     * comes from the context.
     */
    protected HTSTask getTask(Context context, List args) throws FunctionCallException {
        String strTaskName = args != null && args.size() > 0 ? (String) args.get(0) : null;
        HTSTask task = null;
        if (strTaskName != null) {
            task = getTaskByName(strTaskName);
        }
        else {
            task = getTaskFromContext(context);
        }
        return task;
    }

    /**
     * Serializes the object with xmlText, parses it into a W3C DOM and converts it with DOMReader,
     * returning the root element; a TUser, for example, becomes a user element.
     */
    protected Element makeNode(XmlObject user) throws Exception {
        StringReader reader1 = new StringReader(user.xmlText());
        XMLParser parser = new XMLParser(reader1);
        Document doc = parser.parse();
        DOMReader reader = new DOMReader();
        org.dom4j.Document d = reader.read(doc);
        return d.getRootElement();
    }

    protected String getUserNameString(Context context, HTSTaskUser user, HTSTaskUser taskCreator)
            throws FunctionCallException {
    	String displayName = null;
        try {
            IAbstractContext abstractContext = getAbstractContext(context);
            BiBusHeader biBusHeader = null;
            if (abstractContext != null && abstractContext.getHeader() != null) {
                biBusHeader = abstractContext.getHeader().getBiBusHeader();
            }
            // A null user yields an empty string without any lookup, so no unknown-owner message
            // is substituted.
            if (user == null) {
                displayName = "";
            }
            else {
                displayName = getDisplayName(abstractContext, user, taskCreator);
            }
        }
        catch (Exception e) {
            throw new FunctionCallException(e.getLocalizedMessage());
        }
        return displayName;
    }

    protected Element getUserName(Context context, HTSTaskUser user, HTSTaskUser taskCreator)
            throws FunctionCallException {
    	Element returnNode = null;
        try {
            String displayName = getUserNameString(context,user, taskCreator);
            TUser dispUser = TUser.Factory.newInstance();
            dispUser.setStringValue(displayName);
            returnNode = makeNode(dispUser);
        }
        catch (FunctionCallException fe) {
        	// Rethrown as it is, so the message from getUserNameString is not wrapped a second
        	// time.
        	throw(fe);
        }
        catch (Exception e) {
        	throw new FunctionCallException(e.getLocalizedMessage());
        }
        return returnNode;
    }

    private String getDisplayName(IAbstractContext context, HTSTaskUser user, HTSTaskUser creator)
            throws HumanTaskServiceException {
        String displayName = null;
        if (context.getHeader() != null && context.getHeader().getBiBusHeader() != null) {
            displayName = UserUtils.instance().getUserName(context, user);
        }
        else {
            displayName = getDisplayNameLogon(context, user, creator);
        }
        // Null and empty names are both treated as unknown. The locale for the message comes from
        // the request's BiBus header.
        if (displayName == null || "".equals(displayName)) {
            // Fall back to the localized unknown-owner message.
            Locale locale = LocaleUtil.getRequestProductLocale(context.getHeader().getBiBusHeader());
            
            displayName = I18NUtil.getMessage(UsI18NCode.MSG_USV_UNKNOWN_OWNER, locale);
        }
        return displayName;
    }

    private String getDisplayNameLogon(IAbstractContext context, HTSTaskUser user, HTSTaskUser creator)
            throws HumanTaskServiceException {
        BiBusHeader header = null;
        String displayName = null;
        try {
            // The logon is what gives the context a header. logoff runs in the finally block
            // whenever a header was obtained, even if the name lookup throws.
            context.logon(creator);
            header = context.getHeader().getBiBusHeader();
            displayName = UserUtils.instance().getUserName(context, user);
        }
        finally {
            if (header != null) {
                UserUtils.instance().logoff(header);
            }
        }
        return displayName;
    }
}
