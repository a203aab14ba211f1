package com.ibm.norbevia.camaaa.internal.ldap.admin.handler;

import com.ibm.norbevia.camaaa.internal.admin.soap.Account;
import com.ibm.norbevia.camaaa.internal.admin.soap.BaseClass;
import com.ibm.norbevia.camaaa.internal.admin.soap.Query;
import com.ibm.norbevia.camaaa.internal.admin.soap.QueryResult;
import com.ibm.norbevia.camaaa.internal.common.exception.InternalErrorException;
import com.ibm.norbevia.camaaa.internal.common.exception.LocalizableException;
import com.ibm.norbevia.camaaa.internal.common.exception.SoapFaultException;
import com.ibm.norbevia.camaaa.internal.common.handler.DefaultHandler;
import com.ibm.norbevia.camaaa.internal.common.handler.HandlerInfo;
import com.ibm.norbevia.camaaa.internal.common.handler.MessageContext;
import com.ibm.norbevia.camaaa.internal.ldap.common.NamespaceConfiguration;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import javax.naming.NamingEnumeration;
import javax.naming.NamingException;
import javax.naming.directory.Attribute;
import javax.naming.directory.Attributes;
import javax.naming.directory.SearchResult;

/**
* A Handler to retrieve user parameters
* <p>
* This handler will retrieve arbitrary ldap attributes from users. Each
* attributes value name and the ldap attribute are configured by the custom
* properties dialog. Once retrieved this values will be available to the C*
* server through the Account Parameters property of the user.
*/
public class RetrieveParameters extends DefaultHandler
{
    /** the {@link com.ibm.cognos.camaaa.internal.ldap.common.NamespaceConfiguration
     * NamespaceConfiguration} property which lists the user
     * parameters that should be retrieved */
    private Map parameters;

    /** Constant to hold class name      */
    private final static String ACTOR = RetrieveParameters.class.getName();

    /**
    * Sets the parameters property.
    * <p>
    * @param theConfig
    * The handler info containing the namespace configuration
    */
    public void init(HandlerInfo theConfig) throws LocalizableException
    {
        // The handler info must hold the NamespaceConfiguration under its class name.
        NamespaceConfiguration cfg =
            (NamespaceConfiguration)theConfig.get(NamespaceConfiguration.class.getName());
        // Keys are parameter names; values are the LDAP attribute names they are read from. When
        // the map is null or empty, both handlers leave the context unchanged.
        parameters = cfg.getAccountParameters();
    }

    /**
    * Set up the attributes property with the attributes obtained from parameters
    * if the query is requesting for account parameters. 
    * <p>
    * @param theContext
    * The Context containing the LDAP attributes in the LdapConstants.LDAP_ATTRIBUTES
    */
    protected boolean handleInboundRequest(MessageContext theContext) throws SoapFaultException
    {  
        if (parameters != null && !parameters.isEmpty())
        {
            // Get query
            Query query = (Query)theContext.get(Query.class.getName());                  
            
            // Set LDAP attributes
            if (query != null && isRequestForParameters(query))
            {
                // This set lists the LDAP attributes to fetch and may be shared with other
                // handlers. When it is absent, a new one is stored so later steps see the
                // additions.
                Set attribSet = (Set)theContext.get("com.ibm.norbevia.camaaa.internal.ldap.common.LdapConstants:LDAP_ATTRIBUTES");
         
                if (attribSet==null)
                {
                  attribSet = new HashSet();
                  theContext.put("com.ibm.norbevia.camaaa.internal.ldap.common.LdapConstants:LDAP_ATTRIBUTES", attribSet);
                }
          
                Iterator it = parameters.keySet().iterator();
                while (it.hasNext())
                {
                  // Only the attribute names go into the set; the parameter names are only used on
                  // the outbound side.
                  attribSet.add(parameters.get(it.next()));
                }
            }
        }
        
        return true;
    }
    
    /**
    * Sets the account parameter properties.
    * <p>
    * This method search each account object contained in the message context for the
    * parameters value and add them to the account.
    * <p>
    * @param theContext
    * The message context containing the QueryResult with the
    * accounts.
    */
    protected boolean handleOutboundRequest(MessageContext theContext) throws SoapFaultException
    {
        if (parameters != null && !parameters.isEmpty())
        {
            // Get query and query result
            Query query = (Query)theContext.get(Query.class.getName());  
            // Values are added only when the query asked for them and a result exists; other
            // queries pass through untouched.
            QueryResult result = (QueryResult)theContext.get(QueryResult.class.getName());
          
            // Set account parameters
            if (result!=null && query != null && isRequestForParameters(query)) 
            {      
                // Set the values
                BaseClass[] accounts = result.getAll();
                for (int i=0; i<accounts.length; i++)
                {
                    setAccountParameters(accounts[i]);
                }       
            }
        }
          
        return true;
    }
    
    /**
    * Determine if the query request the parameters property.
    * <p>
    * @param theQuery 
    * The query object.
    * <p>
    * @return 
    * boolean, returns true if the request is containing the parameter property.
    */
    private boolean isRequestForParameters(Query theQuery)
    {
        boolean requestParameters = false;          
        
        // Get all requested properties
        String properties[] = theQuery.getProperties();
        if (properties != null)
        {
          // If the list of properties is not empty, search for the 'parameters' or 
          // the wild card character '*' in the list.
          for (int i=0; i<properties.length; i++)
          {
            // The match is exact and case-sensitive: only "parameters" or the wildcard "*" selects
            // the property.
            if (properties[i].equals("parameters") || properties[i].equals("*"))
            {
              requestParameters = true;
              break;
            }
          }
        }  
        
        return requestParameters;
    }
    
    /**
    * Sets the account parameter property.
    * <p>
    * This method initialize the parameters value contained in the account object
    * with informations from user data.
    * <p>
    * @param theBaseClass
    * The object to fill in; only accounts are handled
    * <p>
    * @throws InternalErrorException on error
    */    
    private void setAccountParameters(BaseClass theBaseClass) throws InternalErrorException
    {
        // Results that are not accounts are skipped without error.
        if (theBaseClass instanceof Account)
        {    
            Account account = ((Account)theBaseClass);
            // The account's user data must be the SearchResult of its LDAP entry; its attributes
            // are the source of every parameter value.
            SearchResult userData = (SearchResult)account.getUserData();
            Attributes attributes = userData.getAttributes();
             
            Set parameterNames = parameters.keySet();
            Iterator it = parameterNames.iterator();
            while (it.hasNext())
            {
                String name = (String)it.next();
                String ldapAttrib = (String)parameters.get(name);
                Attribute attrib = attributes.get(ldapAttrib);
                // An attribute absent from the entry adds nothing, so that parameter is left unset
                // rather than empty.
                if (attrib != null)
                {              
                    try
                    {
                        NamingEnumeration vals = attrib.getAll();
            
                        // Every value of a multivalued attribute is added under the same name, in
                        // the enumeration's order.
                        while (vals.hasMore())
                        {
                            String value = (String)vals.next();
                            
                            // If the attribute is multivalued, add all the values
                            // to the parameter having the same name.
                            account.addParameter(name, value);
                        }
                    }
                    catch (NamingException e)
                    {
                        // Any failure while reading values ends the whole response as an internal
                        // error tagged with this class name.
                        throw new InternalErrorException(ACTOR, e);
                    }          
                }
            }             
        }
    }
}
