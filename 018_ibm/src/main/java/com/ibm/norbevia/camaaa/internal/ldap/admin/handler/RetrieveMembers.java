/*
 * Fills in the members property of groups and distribution lists in an admin query result when the
 * query asks for it. init reads the namespace configuration into fields shared by all requests.
 * handleOutboundRequest passes each result object to setMembersProperty, which takes the
 * container's stored search result and calls getMembers. getMembers reads each DN listed in the
 * member attribute with a one-entry LDAP lookup and turns it into a typed object whose search path
 * is namespace ID plus '<type identifier>:<ID>'. Only direct members are returned, with no
 * recursion into nested containers.
 */
package com.ibm.norbevia.camaaa.internal.ldap.admin.handler;

import com.ibm.norbevia.camaaa.internal.admin.soap.BaseClass;
import com.ibm.norbevia.camaaa.internal.admin.soap.DistributionList;
import com.ibm.norbevia.camaaa.internal.admin.soap.Group;
import com.ibm.norbevia.camaaa.internal.admin.soap.Query;
import com.ibm.norbevia.camaaa.internal.admin.soap.QueryResult;
import com.ibm.norbevia.camaaa.internal.admin.soap.SearchPath;
import com.ibm.norbevia.camaaa.internal.admin.soap.SearchPathImpl;
import com.ibm.norbevia.camaaa.internal.common.exception.InternalErrorException;
import com.ibm.norbevia.camaaa.internal.common.exception.LocalizableException;
import com.ibm.norbevia.camaaa.internal.common.exception.SoapFaultException;
import com.ibm.norbevia.camaaa.internal.common.handler.DefaultHandler;
import com.ibm.norbevia.camaaa.internal.common.handler.HandlerInfo;
import com.ibm.norbevia.camaaa.internal.common.handler.MessageContext;
import com.ibm.norbevia.camaaa.internal.ldap.admin.ObjectTypeDeterminer;
import com.ibm.norbevia.camaaa.internal.ldap.common.LdapUtil;
import com.ibm.norbevia.camaaa.internal.ldap.common.NamespaceConfiguration;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.naming.NamingEnumeration;
import javax.naming.NamingException;
import javax.naming.directory.Attribute;
import javax.naming.directory.SearchControls;
import javax.naming.directory.SearchResult;
import javax.naming.ldap.LdapContext;

public class RetrieveMembers extends DefaultHandler
{
   private static final String ACTOR = RetrieveMembers.class.getName();
   /**
    * Matched exactly against the query's requested properties, and also used as the mapping key
    * for the member attributes.
    */
   private static final String MEMBERS_PROPERTY = "members";
   private static final String OBJECT_TYPE_IDENTIFIER_SEPARATOR = ":";
      
   // Constants used for LDAP attribute names
   private static final String OBJECTCLASS_LDAP_ATTR = "objectclass";
   private static final String DN_ATTRIBUTE = "dn";
   private static final String OBJECT_GUID_ATTRIBUTE = "objectGUID";
   
    /**
     * Size and time limits applied to each member lookup.
     */
    private int timelimit;
    private long countLimit;
   
   private String namespaceID;
   /**
    * Attributes read for each member: dn, objectclass, and the CAM ID attribute when it is not dn.
    */
   private String[] attributes;
   private String camIDAttribute;

   // Configuration: member attribute names
   private String groupMemberAttribute;
   /**
    * Either may be null when that type has no 'members' mapping; objects of that type then get no
    * members set.
    */
   private String distributionListMemberAttribute;
   
   private ObjectTypeDeterminer objectTypeDeterminer;
   
   /*
    * Return the list of objects that are the member objects given an input 
    * SearchResult objects and a LDAP Context.    */
    
   private BaseClass[] getMembers(LdapContext theLdapContext, SearchResult theSearchResult,QueryResult queryResult) throws NamingException, SoapFaultException {
	
	    // The container's type decides which member attribute is read. A type other than group or
	    // distributionList, or an unmapped attribute, leaves membersAttribute null.
	    String theObjectType = objectTypeDeterminer.getObjectType(theSearchResult);
	    Attribute membersAttribute = null;
	    
	    // Get the members LDAP attribute which depends on objtect type
	    if (theObjectType.equals("group") && groupMemberAttribute != null) {
        	membersAttribute = theSearchResult.getAttributes().get(groupMemberAttribute);
	    }
	    else if (theObjectType.equals("distributionList") && distributionListMemberAttribute != null) {
	    	membersAttribute = theSearchResult.getAttributes().get(distributionListMemberAttribute);
	    }
	    
	    // A container without the attribute gets an empty array rather than null.
	    if (membersAttribute == null)
	    	return new BaseClass[0];
	    
	    // Object scope with (objectclass=*) reads exactly the entry named by each member DN
	    // instead of searching beneath it.
	    SearchControls searchControls = new SearchControls(SearchControls.OBJECT_SCOPE,countLimit,timelimit,attributes,false,false);      
	    String searchFilter = "(objectclass=*)";
	   
	    List memberObjects = new ArrayList();      
	    NamingEnumeration dnEnum = membersAttribute.getAll();
	    
	    while (dnEnum.hasMore()) {
	    	// Each member value is cast to String and made relative to the context's own DN, since
	    	// names passed to this context's search are taken relative to it.
	    	String objectDN = LdapUtil.getRelativeDN(theLdapContext,theLdapContext.getNameInNamespace(),(String)dnEnum.next());
	    	NamingEnumeration enumeration = theLdapContext.search(objectDN,searchFilter.toString(),searchControls);
	    	
	    	// assume there is only one search result with the given base 
	    	if (enumeration.hasMore()) {
	            // Only the first result is used. A member DN that returns nothing is skipped, so
	            // the list can be shorter than the attribute's values.
	            SearchResult memberSearchResult = (SearchResult) enumeration.next();	             
	            // The name is replaced by the member's full DN so that getObjectID builds DN-based
	            // IDs from it.
	            memberSearchResult.setName(LdapUtil.getFullDN(theLdapContext, theLdapContext.getNameInNamespace(), objectDN));
	            String memberObjectType = objectTypeDeterminer.getObjectType(memberSearchResult);
               			             
	            SearchPath memberSearchPath = getSearchPath(theLdapContext, memberSearchResult,memberObjectType);
	            // The member's own type, not the container's, sets both its ID prefix and the kind
	            // of object created.
	            BaseClass memberObject = queryResult.create(memberSearchPath, memberObjectType);
	            memberObjects.add(memberObject);             
	        }	    
	    }
	    
	    // Members keep the order of the attribute's values.
	    BaseClass[] baseClass = (BaseClass[])memberObjects.toArray(new BaseClass[0]);
	    return baseClass;
   }

   
   /*
    * Get the objectID given a Search Result    
    */
   
   private String getObjectID(LdapContext theLdapContext, SearchResult theSearchResult, String theObjectType) throws NamingException {
	    String objectID =  null;
	    Attribute objectIDAttribute = theSearchResult.getAttributes().get(camIDAttribute);

	    // "dn" is matched case-sensitively and objectGUID case-insensitively. The ID is '<type
	    // identifier>:' followed by the DN, the objectGUID converted by LdapUtil, or the
	    // attribute's single String value.
	    if (camIDAttribute.equals(DN_ATTRIBUTE)  ) {
		    objectID = ObjectTypeDeterminer.getObjectTypeIdentifier(theObjectType) + OBJECT_TYPE_IDENTIFIER_SEPARATOR
				            + theSearchResult.getName();
	     								
	    }
	    else if (camIDAttribute.equalsIgnoreCase(OBJECT_GUID_ATTRIBUTE)) {
		    objectID = ObjectTypeDeterminer.getObjectTypeIdentifier(theObjectType) + OBJECT_TYPE_IDENTIFIER_SEPARATOR +
		    				LdapUtil.getGuidCAMID(objectIDAttribute);				
	    }
	    else   {
		   objectID =  ObjectTypeDeterminer.getObjectTypeIdentifier(theObjectType) + OBJECT_TYPE_IDENTIFIER_SEPARATOR + 
		   							(String)objectIDAttribute.get();	    
	    }
	    
	    return objectID;
   }
   
   
   /*
    * Get a SearchPath given a Search Result    */

   private SearchPath getSearchPath(LdapContext theLdapContext, SearchResult theSearchResult,String theObjectType) throws NamingException, SoapFaultException {
      String objectID = getObjectID(theLdapContext, theSearchResult,theObjectType);
      return new SearchPathImpl(namespaceID, objectID);
   }
   
   protected boolean handleOutboundRequest(MessageContext theContext) throws SoapFaultException
   {
      Query query = (Query) theContext.get(Query.class.getName());
      QueryResult result = (QueryResult) theContext.get(QueryResult.class.getName());
      // Query, result and LDAP connection come from the message context under fixed keys.
      LdapContext ldapContext = (LdapContext) theContext.get("com.ibm.norbevia.camaaa.internal.ldap.common.LdapConstants:LDAP_CONTEXT");
      
      // Don't need to do anything unless this was a request for members 
      if (query == null || !isRequestForMembers(query)) {
         // Nothing to do unless 'members' is among the requested properties.
         return true;
      }
      
      // Otherwise, add members  to all the objects
      BaseClass[] entries = result.getAll();
      // An LDAP error ends processing and is rethrown as an internal error tagged with this class
      // name. Objects already handled keep their members.
      try {
         for (int j = 0; j < entries.length; j++) {
            setMembersProperty(ldapContext, entries[j],result);           
         }
      }
      catch (NamingException e)
      {
         throw new InternalErrorException(ACTOR, e);
      }
      
      return true;
   }   
   
   public void init(HandlerInfo theConfig) throws LocalizableException
   {
      NamespaceConfiguration config =  (NamespaceConfiguration) theConfig.get(NamespaceConfiguration.class.getName());
            
      // Initialize search attributes for group/distributionList search
	  namespaceID = config.getID();
	  camIDAttribute = config.getCAMIDAttribute();

      // dn is always requested, and the CAM ID attribute is added only when it is a separate
      // attribute.
      if (this.camIDAttribute.equals(DN_ATTRIBUTE) )
          attributes = new String[] {DN_ATTRIBUTE, OBJECTCLASS_LDAP_ATTR};
      else
          attributes =  new String[] {DN_ATTRIBUTE, this.camIDAttribute, OBJECTCLASS_LDAP_ATTR};

      timelimit = config.getSearchTimeLimit();
      countLimit = config.getSearchSizeLimit().longValue();
      
      // Unlike the memberOf handler, the member attributes are read without requiring an
      // object-class filter.
      Map groupMappings = config.getObjectPropertyMappings("group");
      if (groupMappings != null) {
    	 groupMemberAttribute = (String)groupMappings.get(MEMBERS_PROPERTY);     
      }
     
      Map distributionListMappings = config.getObjectPropertyMappings("distributionList");
      if (distributionListMappings != null) {
    	  distributionListMemberAttribute = (String)distributionListMappings.get(MEMBERS_PROPERTY);
      }
      
      objectTypeDeterminer = config.getObjectTypeDeterminer();
      
   }

   // Has members been requested?
   private boolean isRequestForMembers(Query theQuery)
   {
      // Exact, case-sensitive match; a null list means members was not requested.
      String[] properties = theQuery.getProperties();
      
      if (properties != null) {
         for (int j=0; j<properties.length; j++) {
            if (properties[j].equals(MEMBERS_PROPERTY))
               return true;
         }
      }
      return false;
   }

   
   /*
    * Find the members of the input Search Result and query Result
    */

   private void setMembersProperty(LdapContext ldapContext,
                                    BaseClass baseClass, 
                                    QueryResult queryResult) throws NamingException, SoapFaultException {

      // Only process groups and distribution lists
	   if (baseClass instanceof Group && groupMemberAttribute != null) {
		    // Groups are handled only when a group member attribute is configured; any other
		    // object is left unchanged.
		    Group group  = (Group) baseClass;                  
            // The container's user data must be the SearchResult it was read from, since its
            // member attribute is taken from there.
            SearchResult searchResult = (SearchResult)group.getUserData();
            BaseClass memberOfs[] = getMembers(ldapContext, searchResult,queryResult);
           
            if (memberOfs != null)
            	group.setMembers(memberOfs);
        }
	   else if (baseClass instanceof DistributionList && distributionListMemberAttribute !=null) {
		    // Same steps for distribution lists, using their own member attribute.
		    DistributionList distributionList = (DistributionList) baseClass;                   
            SearchResult searchResult = (SearchResult)distributionList.getUserData();
            BaseClass memberOfs[] = getMembers(ldapContext, searchResult,queryResult);
           
            if (memberOfs != null)
            	distributionList.setMembers(memberOfs);
	   }
   }
}
