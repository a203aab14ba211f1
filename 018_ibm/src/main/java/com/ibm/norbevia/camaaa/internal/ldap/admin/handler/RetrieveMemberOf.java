/*
 * Fills in the memberOf property of each account in an admin query result when the query asks for
 * it. It finds the groups and distribution lists that list the account as a member, then the ones
 * that list those, and so on up the LDAP directory. init reads the namespace configuration once
 * into fields that every later request shares. handleOutboundRequest passes each entry to
 * setMemberOfProperty, which starts the recursive populateMembership walk. Each step builds an
 * LDAP filter from the configured object-class filters and member attributes, with the current DN
 * escaped by getEscapedDN, and turns each entry found into a search path of namespace ID plus
 * '<type identifier>:<ID>'.
 */
package com.ibm.norbevia.camaaa.internal.ldap.admin.handler;

import com.ibm.norbevia.camaaa.internal.admin.soap.Account;
import com.ibm.norbevia.camaaa.internal.admin.soap.BaseClass;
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
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.naming.NamingEnumeration;
import javax.naming.NamingException;
import javax.naming.directory.Attribute;
import javax.naming.directory.SearchControls;
import javax.naming.directory.SearchResult;
import javax.naming.ldap.LdapContext;

/*
 * When an admin query is made on an account with the intent of retrieving the memberOf property,
 * this class handles the query.
 */
public class RetrieveMemberOf extends DefaultHandler
{
   /**
    * Passed as the actor of the InternalErrorException that wraps LDAP failures.
    */
   private static final String ACTOR = RetrieveMemberOf.class.getName();
   
   // Separator used in object type identifer (lhs of search path)
   private static final String OBJECT_TYPE_IDENTIFIER_SEPARATOR = ":";
      
   // Constants used for LDAP attribute names
   private static final String OBJECTCLASS_LDAP_ATTR = "objectclass";
   /**
    * Compared case-sensitively against the property names the query requests.
    */
   private static final String MEMBER_OF_PROPERTY = "memberOf";
   private static final String DN_ATTRIBUTE = "dn";
   private static final String OBJECT_GUID_ATTRIBUTE = "objectGUID";
   
    /**
     * LDAP attribute whose value forms the object ID. The value "dn" means the entry's name is
     * used instead of an attribute, and objectGUID (any case) is converted through LdapUtil.
     */
    private String camIDAttribute;
    private String namespaceID;
    
    /**
     * Object-class filter fragments for groups and distribution lists, and the attributes that
     * hold their members. A member attribute is looked up only when its filter is configured, so
     * either pair may be null.
     */
    private String groupSearchFilter;
    private String groupMemberAttribute;
    private String distributionListSearchFilter;
    private String distributionListMemberAttribute;
    
    /**
     * Size and time limits applied to every membership search.
     */
    private long countLimit;
    private int timelimit;
    /**
     * Attributes returned by each membership search: dn, objectclass and, when it differs from dn,
     * the CAM ID attribute that getObjectID reads.
     */
    private String[] attributes;
    private ObjectTypeDeterminer objectTypeDeterminer;
    
    /*
     * Get the distribution list search filter given the object dn and the member attribute value.  
     */
    
   private String getDistributionListSeachFilter(SearchResult theSearchResult) throws NamingException {
	    // Builds '(&' + filter + '(' + attribute + '=' + escaped DN + '))'. For example, with
	    // filter F, attribute member and DN cn=a,o=b the result is (&F(member=cn\3Da,o\3Db)).
	    StringBuffer searchFilter = new StringBuffer();
	    searchFilter.append('(');
	    searchFilter.append('&');	    
	    searchFilter.append(distributionListSearchFilter);  
	    searchFilter.append('('); 
	    searchFilter.append(distributionListMemberAttribute); 
	    searchFilter.append('=');
	    searchFilter.append(getEscapedDN(theSearchResult));
	    searchFilter.append(')');
   	    searchFilter.append(')');

	    
	    return searchFilter.toString();
   }

    /*
     * Generate an escaped version of theSearchResult DN so it can be used in search filter
     */
    
   private String getEscapedDN(SearchResult theSearchResult) throws NamingException {
	   
	    // Works on the search result's name, which populateMembership has already turned into a
	    // full DN, so the filter compares against the full DN.
	    String entryDN = theSearchResult.getName();

        StringBuffer buffer = new StringBuffer();

        // Replaces each of ( ) / \ * = with a backslash and its two-digit hex code, the escaping
        // form LDAP filters use. Every other character is copied unchanged, so cn=a(1) becomes
        // cn\3Da\281\29.
        for(int i = 0; i < entryDN.length(); i++ )
        {
            switch(entryDN.charAt(i))
            {
                case '(':
                    buffer.append( '\\' );
                    buffer.append( "28" );
                    break;
                case ')':
                    buffer.append( '\\' );
                    buffer.append( "29" );
                    break;
                case '/':
                    buffer.append( '\\' );
                    buffer.append( "2F" );
                    break;
                case '\\':
                    buffer.append( '\\' );
                    buffer.append( "5C" );
                    break;
                case '*':
                    buffer.append( '\\' );
                    buffer.append( "2A" );
                    break;
                case '=':
                    buffer.append( "\\" );
                    buffer.append( "3D" );
                    break;
                default:
                    buffer.append( entryDN.charAt(i) );
                    break;
            }
        }
       
        return buffer.toString();
   }
   
   
   /*
    * Get the group search filter given the object dn and the member attribute 
    * value.  
    */
   
  private String getGroupSeachFilter(SearchResult theSearchResult) throws NamingException {
	   
	    // Same shape as the distribution-list filter, but with the group filter fragment and the
	    // group member attribute.
	    StringBuffer searchFilter = new StringBuffer();
	    searchFilter.append('(');
	    searchFilter.append('&');	    
	    searchFilter.append(groupSearchFilter);  
	    searchFilter.append('('); 
	    searchFilter.append(groupMemberAttribute); 
	    searchFilter.append('=');
	    searchFilter.append(getEscapedDN(theSearchResult));
	    searchFilter.append(')');
  	    searchFilter.append(')');

	    
	    return searchFilter.toString();
  }
    
    /*
    * Get the objectID given the search result
    */
   
   private String getObjectID(LdapContext theLdapContext, SearchResult theSearchResult, String theObjectType) throws NamingException {
	    // Every branch produces '<type identifier>:<value>'; only the source of the value differs.
	    String objectID =  null;
	    Attribute objectIDAttribute = theSearchResult.getAttributes().get(camIDAttribute);
	    						
	    // "dn" is matched case-sensitively and objectGUID case-insensitively. With dn, the value
	    // is the entry name, which is a full DN here because populateMembership converts relative
	    // names first.
	    if (camIDAttribute.equals(DN_ATTRIBUTE)) {
		    objectID = ObjectTypeDeterminer.getObjectTypeIdentifier(theObjectType) + OBJECT_TYPE_IDENTIFIER_SEPARATOR
				            + theSearchResult.getName();
	     								
	    }
	    else if (camIDAttribute.equalsIgnoreCase(OBJECT_GUID_ATTRIBUTE)) {
		    objectID = ObjectTypeDeterminer.getObjectTypeIdentifier(theObjectType) + OBJECT_TYPE_IDENTIFIER_SEPARATOR +
		    				LdapUtil.getGuidCAMID(objectIDAttribute);				
	    }
	    else {
		   // Any other CAM ID attribute is read as a single String value; init adds it to the
		   // returned attributes so that it is present.
		   objectID =  ObjectTypeDeterminer.getObjectTypeIdentifier(theObjectType) + OBJECT_TYPE_IDENTIFIER_SEPARATOR + 
		   							(String)objectIDAttribute.get();	    
	    }
	    
	    return objectID;
   }
   
   
   /*
    * Generate a search filter given the search result called.
    */

   private String getSearchFilter(SearchResult theSearchResult, LdapContext theContext) throws NamingException {
   
   // When both filters are configured they are OR-ed, e.g. (|(&G(gm=dn))(&D(dm=dn))), so one
   // search finds both kinds of containers. The walk only runs when a member attribute is set, and
   // each member attribute is set only together with its filter, so at least one branch applies.
   StringBuffer searchFilter = new StringBuffer();
   
	if (groupSearchFilter != null && distributionListSearchFilter !=null) {
	    searchFilter.append("(|");
	    searchFilter.append(getGroupSeachFilter(theSearchResult));
	    searchFilter.append(getDistributionListSeachFilter(theSearchResult));
	    searchFilter.append(')');		
	}	
	else if (groupSearchFilter != null) {
	   searchFilter.append(getGroupSeachFilter(theSearchResult));
    }
	else if (distributionListSearchFilter != null) {
		searchFilter.append(getDistributionListSeachFilter(theSearchResult));
	}
	
   return searchFilter.toString();
  }
   
   
   /*
    * Generate a search path given the LDAP context and the Search Result 
    */

   private SearchPath getSearchPath(LdapContext theLdapContext, SearchResult theSearchResult,String theObjectType) throws NamingException, SoapFaultException {
      // Pairs the configured namespace ID with the typed object ID. The path's value also serves
      // as the key for cycle detection in populateMembership.
      String objectID = getObjectID(theLdapContext, theSearchResult,theObjectType);
      return new SearchPathImpl(namespaceID, objectID);
   }
   
   protected boolean handleOutboundRequest(MessageContext theContext) throws SoapFaultException
   {
      // Query, result and LDAP connection are read from the message context under fixed keys. The
      // result is only used after the query checks pass.
      Query query = (Query) theContext.get(Query.class.getName());
      QueryResult result = (QueryResult) theContext.get(QueryResult.class.getName());
      LdapContext ldapContext = (LdapContext) theContext.get("com.ibm.norbevia.camaaa.internal.ldap.common.LdapConstants:LDAP_CONTEXT");
      
      // Don't need to do anything unless this was a request for memberOf and
      // either one of the group or distribution list member attribute is defined.
      if (query == null || !isRequestForMemberOf(query) ||
    		  (groupMemberAttribute == null && distributionListMemberAttribute == null)) {
         // Nothing to add, so the method returns true, as on the normal path.
         return true;
      }
      
      // Otherwise, add memberOf to all the objects
      BaseClass[] entries = result.getAll();
      try
      {
         // Each entry is passed in turn; setMemberOfProperty skips non-accounts, and the same
         // QueryResult creates the membership objects.
         for (int j = 0; j < entries.length; j++) {
            setMemberOfProperty(ldapContext, entries[j],result);           
         }
      }
      catch (NamingException e)
      {
         // Any LDAP error stops the loop and surfaces as an internal error tagged with this class
         // name. Accounts already processed keep their memberOf values.
         throw new InternalErrorException(ACTOR, e);
      }
      
      return true;
   }   
   
   public void init(HandlerInfo theConfig) throws LocalizableException
   {
      // Reads everything from the namespace configuration once; the fields set here are shared by
      // every later request.
      NamespaceConfiguration config =  (NamespaceConfiguration) theConfig.get(NamespaceConfiguration.class.getName());
            
	  namespaceID = config.getID();
	  camIDAttribute = config.getCAMIDAttribute();
	  
      // dn is always requested. The CAM ID attribute is added only when it is not dn, and
      // objectclass is requested with them.
      if (this.camIDAttribute.equals(DN_ATTRIBUTE) ) 
         attributes = new String[] {DN_ATTRIBUTE, OBJECTCLASS_LDAP_ATTR};
      else
         attributes =  new String[] {DN_ATTRIBUTE, this.camIDAttribute, OBJECTCLASS_LDAP_ATTR};

      timelimit = config.getSearchTimeLimit();
      // SearchControls takes the count limit as a long, so the configured size limit is converted
      // with longValue.
      countLimit = config.getSearchSizeLimit().longValue();
      
      // The member attribute for each container type comes from its 'members' property mapping,
      // and is only looked up when that type's object-class filter exists.
      groupSearchFilter = config.getObjectClassFilter("group");
      if (groupSearchFilter != null) {
    	  Map groupMappings = config.getObjectPropertyMappings("group");
    	  if (groupMappings != null) {
    		  groupMemberAttribute = (String)groupMappings.get("members");
    	  }
      }
      
      
      distributionListSearchFilter = config.getObjectClassFilter("distributionList");
      if (distributionListSearchFilter != null) {
    	  Map distributionListMappings = config.getObjectPropertyMappings("distributionList");
    	  if (distributionListMappings != null) {
    		  distributionListMemberAttribute = (String)distributionListMappings.get("members");
    	  	}
      }
      
      
      objectTypeDeterminer = config.getObjectTypeDeterminer();
   }

   // Has memeberOf been requested?
   private boolean isRequestForMemberOf(Query theQuery)
   {
      // Exact, case-sensitive match; a null property list means memberOf was not asked for.
      String[] properties = theQuery.getProperties();
      
      if (properties != null) {
         for (int j=0; j<properties.length; j++) {
            if (properties[j].equals(MEMBER_OF_PROPERTY))
               return true;
         }
      }
      return false;
   }
   
 

   private void populateMembership(LdapContext theLdapContext,
                                   SearchControls theSearchControls,
                                   SearchResult theSearchResult,
                                   Set theVisitedSearchPath,
                                   List theMembership,
                                   QueryResult queryResult) throws NamingException, SoapFaultException {
      // Turn a relative name into a full DN
     if (theSearchResult.isRelative()) {       
          // Relative names are resolved against the context's own DN, so that IDs, cycle keys and
          // filters all use full DNs. The result is then marked non-relative so this conversion
          // happens once.
          String fullDN = LdapUtil.getFullDN(theLdapContext, theLdapContext.getNameInNamespace(), theSearchResult.getName());         
          theSearchResult.setName(fullDN);
          theSearchResult.setRelative(false);

     }
     String theObjectType = objectTypeDeterminer.getObjectType(theSearchResult);
     SearchPath searchPath = getSearchPath(theLdapContext, theSearchResult,theObjectType);
     
      // Visited search paths prevent an infinite loop on cyclic membership
      if (!theVisitedSearchPath.contains(searchPath.getValue())) {
         // The path is marked visited before recursing. A container that eventually contains
         // itself is therefore entered only once, and each container reached appears once in the
         // list.
         theVisitedSearchPath.add(searchPath.getValue());
         
         // Only groups and distribution lists are added; entries of other types are walked but not
         // listed.
         if (theObjectType.equals("group") ) {
            theMembership.add(queryResult.create(searchPath,"group"));
         }
         else if (theObjectType.equals("distributionList") ) {
            theMembership.add(queryResult.create(searchPath, "distributionList"));
         }

         // Recurse up to find all the nested groups 
         String searchFilter = getSearchFilter(theSearchResult, theLdapContext);                            
            
            // Recurse to each of the memberOfs  
         NamingEnumeration results = theLdapContext.search("", searchFilter,theSearchControls);    
            
         // A subtree search from the context root with the escaped-DN filter finds every container
         // that names this entry as a member. Each one recurses depth-first, sharing the visited
         // set and the membership list, so nesting depth sets recursion depth.
         while (results.hasMore()) {
              SearchResult searchResult = (SearchResult) results.next();
              populateMembership(theLdapContext,theSearchControls,searchResult,theVisitedSearchPath,theMembership,queryResult);
         }
        }      
   }
   
   
   private void setMemberOfProperty(LdapContext theLdapContext,
                                    BaseClass theBaseClass, 
                                    QueryResult queryResult) throws NamingException, SoapFaultException {
      // Ignore everything but accounts
      if (! (theBaseClass instanceof Account)) {
         return;
      }
      // Get memeberOf and set value
      Account account = (Account) theBaseClass;
                 
      // The account's user data must be the SearchResult the account was built from; its name
      // seeds the walk.
      SearchResult searchResult = (SearchResult)account.getUserData();
                 
      // Subtree scope finds containers anywhere below the context. Returned attributes are limited
      // to those init chose, and objects are neither returned nor links dereferenced.
      SearchControls searchControls = new SearchControls(SearchControls.SUBTREE_SCOPE,countLimit,timelimit,attributes,false,false);      
 
      List membership = new ArrayList();
      
      // A new visited set and list per account, so one account's walk does not hide containers
      // from the next.
      Set visitedSearchPath = new HashSet();
      populateMembership(theLdapContext,searchControls,searchResult,visitedSearchPath,membership,queryResult);
      
      // Converted to an array in discovery order; an account that belongs to no container gets an
      // empty array.
      account.setMemberOf((BaseClass[])membership.toArray(new BaseClass[0]));
        
   } 
}
