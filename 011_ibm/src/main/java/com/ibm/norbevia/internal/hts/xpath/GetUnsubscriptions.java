/*
 * Returns, as an organizational entity element, the users and groups that have unsubscribed from a
 * named event on the task in the evaluation context. The event name is the required first
 * argument. The lookup result is cached in the abstract context's properties under "SUBSCRIBE_"
 * plus the event name, so later calls in the same context reuse it. getOrgDoc then sorts the
 * entries into one users list and one groups list. The document is turned into a dom4j element
 * through xmlText, XMLParser and DOMReader.
 */
package com.ibm.norbevia.internal.hts.xpath;

import com.norbevia.jsmcommon.i18n.I18NUtil;
import com.norbevia.jsmcommon.util.XMLParser;
import com.ibm.norbevia.internal.hts.apiHandlers.context.IAbstractContext;
import com.ibm.norbevia.internal.hts.i18n.UsI18NCode;
import com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSTask;
import com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSTaskUser;
import com.ibm.norbevia.internal.hts.util.dao.SubscriptionUtil;
import com.ibm.norbevia.internal.hts.ws_ht.OrganizationalEntityDocument;
import com.ibm.norbevia.internal.hts.ws_ht.TGroup;
import com.ibm.norbevia.internal.hts.ws_ht.TGrouplist;
import com.ibm.norbevia.internal.hts.ws_ht.TOrganizationalEntity;
import com.ibm.norbevia.internal.hts.ws_ht.TUser;
import com.ibm.norbevia.internal.hts.ws_ht.TUserlist;

import java.io.StringReader;
import java.util.Collection;
import java.util.List;
import java.util.Locale;

import org.dom4j.io.DOMReader;
import org.jaxen.Context;
import org.jaxen.Function;
import org.jaxen.FunctionCallException;
import org.w3c.dom.Document;

public class GetUnsubscriptions extends UsXpathFunction implements Function 
{

    public GetUnsubscriptions() {
        super();
    }

    public Object htsCall(Context context, List args) throws FunctionCallException {
        Object returnNode = null;
        try {
            String subscriptionEvent = null;
            IAbstractContext abContext = getAbstractContext(context);
            if (args==null || args.size()<=0) {
                // every function defines the parameters it accept, if the number of parameters don't match 
                // the function's description, then you need to throw an exception
                Locale locale = null;
                
                if(abContext!=null){
                    locale = abContext.getLocale();
                }else{
                    locale = Locale.getDefault();
                }
                
                // The message is localized for the request locale when an abstract context exists,
                // and for the JVM default locale otherwise.
                String message = I18NUtil.getMessage(UsI18NCode.MSG_US_BAD_EXCEPT_ARGUMENTS, locale );
                throw new FunctionCallException(message);
                
            }
            subscriptionEvent = (String) args.get(0);
            HTSTask task = getTaskFromContext(context);
            String event_key = "SUBSCRIBE_" + subscriptionEvent;
            Collection<HTSTaskUser> unsubscriptionsByEvent = null;
            // For an event named "done", the first call stores the result under SUBSCRIBE_done,
            // and a second call in the same context reads it back without querying again. The
            // check uses containsKey, so a stored null also counts as cached.
            if(abContext !=null && ! abContext.getProperties().containsKey(event_key)){
        	   unsubscriptionsByEvent =  SubscriptionUtil.getUnSubscriptions(abContext, task,
                       subscriptionEvent);
        	   abContext.getProperties().put(event_key,unsubscriptionsByEvent);
            }else if (abContext !=null){
        	unsubscriptionsByEvent = (Collection<HTSTaskUser>)abContext.getProperties().get(event_key);
            }
            OrganizationalEntityDocument orgEntity = getOrgDoc(unsubscriptionsByEvent);
            StringReader reader1 = new StringReader(orgEntity.xmlText());
            XMLParser parser = new XMLParser(reader1);
            Document doc = parser.parse();
            DOMReader reader = new DOMReader();
            org.dom4j.Document d = reader.read(doc);
            returnNode = d.getRootElement();
           
        }
        catch (Exception e) {
            throw new FunctionCallException(e.getLocalizedMessage());
        }
        return returnNode;
    }

    private OrganizationalEntityDocument getOrgDoc(
            final Collection<HTSTaskUser> unsubscribed) {
        
        OrganizationalEntityDocument orgDoc = OrganizationalEntityDocument.Factory.newInstance();
        TOrganizationalEntity org = orgDoc.addNewOrganizationalEntity();
        // Each entry goes into the entity's single groups list or single users list, chosen by
        // isGroup. For example, two groups and one user give one groups element holding two groups
        // and one users element holding one user.
        for (HTSTaskUser user : unsubscribed) {
            String token = user.getUserToken();
            if (user.isGroup()) {
                TGrouplist gList = getGroupList(org);
                TGroup tGroup = gList.addNewGroup();
                tGroup.setStringValue(token);
            }else {
                TUserlist uList = getUserList(org);
                TUser tUser = uList.addNewUser();
                tUser.setStringValue(token);
            }
        }
        return orgDoc;
    }

    /**
     * Reuses the entity's first groups list and creates one only when none exists, so repeated
     * calls never add a second list.
     */
    protected TGrouplist getGroupList(TOrganizationalEntity org) {
        TGrouplist list = org.sizeOfGroupsArray() != 0 ? org.getGroupsArray(0) : null;
        if (list == null) {
            list = org.addNewGroups();
        }
        return list;
    }
    /**
     * Applies the same reuse rule as getGroupList, but to the users list.
     */
    protected TUserlist getUserList(TOrganizationalEntity org) {
        TUserlist list = org.sizeOfUsersArray() != 0 ? org.getUsersArray(0) : null;
        if (list == null) {
            list = org.addNewUsers();
        }
        return list;
    }
}
