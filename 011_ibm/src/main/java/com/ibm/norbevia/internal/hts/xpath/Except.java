package com.ibm.norbevia.internal.hts.xpath;

import com.norbevia.jsmcommon.i18n.I18NUtil;
import com.norbevia.jsmcommon.util.XMLParser;
import com.ibm.norbevia.internal.hts.apiHandlers.context.IAbstractContext;
import com.ibm.norbevia.internal.hts.i18n.UsI18NCode;
import com.ibm.norbevia.internal.hts.ws_ht.OrganizationalEntityDocument;
import com.ibm.norbevia.internal.hts.ws_ht.TOrganizationalEntity;

import java.io.StringReader;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import org.dom4j.Node;
import org.dom4j.io.DOMReader;
import org.jaxen.Context;
import org.jaxen.Function;
import org.jaxen.FunctionCallException;

import org.w3c.dom.Document;

/**
 * Returns the organizational entity holding the groups, or else the users, of
 * the first argument that are not contained in the second argument.
 */
public class Except extends UsXpathFunction implements Function {

    /**
     * @see org.jaxen.Function#call
     */
    @Override
    @SuppressWarnings({ "rawtypes" })
    public Object htsCall(final Context context, List args) 
    	throws FunctionCallException {

        Object returnNode = null;
        IAbstractContext abContext = getAbstractContext(context);
        
        // check exact number of arguments
        if (args.size() != 2 || args.get(0) == null || args.get(1) == null) {
            Locale locale = null;
            if (abContext != null) {
            	locale = abContext.getLocale();
            }
            else
            	locale = Locale.getDefault();
            	
            String message = I18NUtil.getMessage(UsI18NCode.MSG_US_BAD_EXCEPT_ARGUMENTS, locale);
            throw new FunctionCallException(message);
        }

        try {

	        OrganizationalEntityDocument org1;
	        OrganizationalEntityDocument org2;
	    	
	        org1 = evaluateArgument(context, (Node)args.get(0));
	        org2 = evaluateArgument(context, (Node)args.get(1));
	        
	        // Either document may be null; a null first argument yields an empty set of users,
	        // which still produces a result.
	        OrganizationalEntityDocument excepted = exceptOrgEntities(org1, org2);
	
	    	// Reparses the XML text into a dom4j tree so that the function returns a node that
	    	// jaxen can navigate.
	    	StringReader reader1 = new StringReader(excepted.toString());
	    	XMLParser parser = new XMLParser(reader1);
	        Document doc = parser.parse();
	        DOMReader reader = new DOMReader();
	        
	        org.dom4j.Document d = reader.read(doc);
	        
	        returnNode = d.getRootElement();

        } 
        catch (Exception e) {
            // Any failure, including parse errors, surfaces as a FunctionCallException that
            // carries only the localized message.
            throw new FunctionCallException(e.getLocalizedMessage());
        }

        return returnNode;
    }

    /**
     * excepts the organizational entities
     */
    private OrganizationalEntityDocument exceptOrgEntities (
    		OrganizationalEntityDocument org1, OrganizationalEntityDocument org2) {
    
    	//TODO: it does not support byEveryone semantics
    	// get users and groups of arg1
    	Set<String> users1 = new HashSet<String>();
    	Set<String> groups1 = new HashSet<String>();
    	
    	if (org1 != null) {
    		users1 = getUsers(org1.getOrganizationalEntity());
    		groups1 = getGroups(org1.getOrganizationalEntity());
    	}
    	
    	// get users and groups of arg2
    	Set<String> users2 = new HashSet<String>();
    	Set<String> groups2 = new HashSet<String>();
    	
    	if (org2 != null) {
    		users2 = getUsers(org2.getOrganizationalEntity());
    		groups2 = getGroups(org2.getOrganizationalEntity());
    	}
    	
    	// perform the except operation
    	groups1.removeAll(groups2);
    	users1.removeAll(users2);
    	
    	OrganizationalEntityDocument excepted = OrganizationalEntityDocument.Factory.newInstance();
    	excepted.addNewOrganizationalEntity();
    	
    	// build the result which would not be empty. At this point, we don't want
    	// it to be interpreted as 'by-everyone' if it is
    	// so fill in either groups or users, not both, and groups takes precedence
    	if (groups1.size() > 0) {
    		excepted.getOrganizationalEntity().addNewGroups();
    		for (String group : groups1) {
    			excepted.getOrganizationalEntity().getGroupsArray(0).addGroup(group);
    		}
    	}
    	else {
    		excepted.getOrganizationalEntity().addNewUsers();
	    	for (String user : users1) {
	    		excepted.getOrganizationalEntity().getUsersArray(0).addUser(user);
	    	}    			
    	}
    	
    	return excepted;
    }
    
    /** extracts user strings set from an org entity object
     */
    private Set<String> getUsers(TOrganizationalEntity entity) {
    	
    	Set<String> set = new HashSet<String>();
    	
    	// Only the first users element is read; any further users elements are ignored.
    	if (entity.sizeOfUsersArray() == 0 || entity.getUsersArray(0) == null)
    		return set;
    
    	for (int i = 0; i < entity.getUsersArray(0).sizeOfUserArray(); ++i) {
    		set.add(entity.getUsersArray(0).getUserArray(i));
    	}
    	return set;
    }
    
    /** extracts group strings set from an org entity object
     */
    private Set<String> getGroups(TOrganizationalEntity entity) {
    	
    	Set<String> set = new HashSet<String>();
    	
    	// Only the first groups element is read; the null check applies to the whole array, not to
    	// element 0.
    	if (entity.sizeOfGroupsArray() == 0 || entity.getGroupsArray() == null)
    		return set;
    	
    	for (int i = 0; i < entity.getGroupsArray(0).sizeOfGroupArray(); ++i) {
    		set.add(entity.getGroupsArray(0).getGroupArray(i));
    	} 
    	
    	return set;
    }    
}
