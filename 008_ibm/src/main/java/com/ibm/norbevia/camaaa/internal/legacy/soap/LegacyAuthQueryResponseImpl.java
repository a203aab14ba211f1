package com.ibm.norbevia.camaaa.internal.legacy.soap;

import com.ibm.norbevia.camaaa.internal.admin.soap.Account;
import com.ibm.norbevia.camaaa.internal.admin.soap.BaseClass;
import com.ibm.norbevia.camaaa.internal.admin.soap.BaseQueryResponseImp;
import com.ibm.norbevia.camaaa.internal.admin.soap.QueryResult;
import com.ibm.norbevia.camaaa.internal.admin.soap.Serializer;
import com.ibm.norbevia.camaaa.internal.common.soap.RequestContext;

import org.dom4j.Element;

/**
 * Query response that writes each result object with a restricted property list. The list depends
 * on the object's kind: anonymous account, named account, or other identity such as a group or
 * role.
 */
public class LegacyAuthQueryResponseImpl extends BaseQueryResponseImp {

	 /*-----------------------------------------------------------------------*\
     |*                             Static Variables                          *|
     \*-----------------------------------------------------------------------*/

	 
	 /**
	  * The String representing an Anonymous user
	  */
	 private static final String CAMID_ANONYMOUS="CAMID(\"::Anonymous\")";
	 
	 /**
	  * Define a list of property fields for an Anonymous user
	  */
	 private static String anonymousProps [] = { "searchPath", "objectClass" };
	 
	 /**
	  * Define a list of property fields for a normal user
	  */
	 
	 private static String namedUserProps[] = { "ancestors", "defaultName", "searchPath"};
	 
	 /**
	  * Define a list of property fields for a group or role
	  */
	 private static String groupIdentityProps[] = {"searchPath"};


	 /**
     * Constructor
     * @param theQueryResult  The query results to return
     * @param theRequestContext  The context of the current request
     */
    public LegacyAuthQueryResponseImpl(QueryResult [] theQueryResult, RequestContext theRequestContext) {
        super(theQueryResult, theRequestContext);
    }
	
    
	/*-----------------------------------------------------------------------*\
     |*                             Methods                                   *|
     \*-----------------------------------------------------------------------*/
     
    /** 
     * Get the Properties, which are returned filtered, for the given the base object, 
     * that represents an Account  
     * 
     * @param anonymousUser - indicates if the given base object represents an Anonymous user
     * @param accountItem - indicates if the given the base object is an Account or an Identity object
     * @return String[] - represents the list of properties for the base object 
     */
    private String[] getProperties(boolean anonymousUser, boolean accountItem) {
        // Anonymous wins over account, so an anonymous user always gets anonymousProps.
        // Non-accounts get only searchPath. The returned arrays are the shared static ones, so
        // callers must not change them.
        String[] properties;
		if(anonymousUser) {
			properties = LegacyAuthQueryResponseImpl.anonymousProps;
		}
		else {
			if(accountItem){
				properties = LegacyAuthQueryResponseImpl.namedUserProps;
			}
			else {
			 	properties = LegacyAuthQueryResponseImpl.groupIdentityProps;
			}       
		}
    	return properties;
    }
	
    
     /**
     * Returns an XML Document Element representing a Query Response Object.
     *
     * @return
     *            An XML Document Element representing a Query Response Object.
     */
    public Element getRootElement() {  
    	
        Element queryResponse = super.getQueryResponseRootElement();  
       
        // The result is written as a SOAP-ENC array element holding one item per object.
        Element returns = queryResponse.addElement( "queryResult" );                 
        returns.addAttribute( "xsi:type", "SOAP-ENC:Array" );          
        
        //Currently there will be one QueryResult Object
        BaseClass [] objects = super.getResult()[ 0 ].getAll();       
        
        // Objects come from the first QueryResult only. Any further results are not written.
        super.addQueryResultAttributes( returns, objects );
        
        for ( int j = 0; j < objects.length; j++ ) {        	
        	serializeQueryResultItem(returns, objects[ j ]);             	
        }
        
        return queryResponse;	
	}
    
    // This method returns the instance of the legacy custom
    // serializer
    protected Serializer getSerializer() {
    	// A new serializer is created on each call.
    	return new LegacySerializerImpl();
    }
   	
    /**
     * Method to check if the type of the base object is an Anonymous user
     * @param object - the base object to check
     * @return true if the search path of the object is the Anonymous user's
     */
    private boolean isAnonymousUser(BaseClass object) {
		boolean anonymousUser = false;
        // The comparison ignores case, so any casing of CAMID("::Anonymous") counts as the
        // anonymous user.
        anonymousUser = object.getSearchPath().getValue().equalsIgnoreCase(CAMID_ANONYMOUS);
		return anonymousUser;
	}
    
    
    /**
     * Method to serialize a base object
     * 
     *@param queryResultElement 
     *			- The Dom4j element of the base object which is being serialized
     * @param object
     * 			-  The object which is being serialized
     */
    protected void serializeQueryResultItem(Element queryResultElement, BaseClass object){
    	
    	// Account type objects are a super set of Identity objects
    	// i.e Account is a Identity object, but the reverse is not true
    	boolean accountItem = false;
		
    	boolean anonymousUser = false;
		
    	String[] specialProps = null;
    	
    	// Only Account objects are tested for anonymous. A non-account is never treated as
    	// anonymous, so it gets the group or role property list.
    	if ( object instanceof Account ) {
			accountItem = true;
			anonymousUser = isAnonymousUser(object);
		}
    		
		// Based on the object type determine the properties of the object that is must be
		// filtered.
		specialProps = getProperties(anonymousUser, accountItem);
		
		super.serializeQueryResultItem(queryResultElement, object, specialProps, null);
		
	}
    
        
    
	
}
