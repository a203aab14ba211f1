package com.ibm.norbevia.camaaa.internal.admin.handler;

import com.ibm.norbevia.camaaa.internal.admin.soap.Account;
import com.ibm.norbevia.camaaa.internal.admin.soap.BaseClass;
import com.ibm.norbevia.camaaa.internal.admin.soap.QueryResult;
import com.ibm.norbevia.camaaa.internal.admin.soap.SearchPath;
import com.ibm.norbevia.camaaa.internal.admin.soap.SearchPathImpl;
import com.ibm.norbevia.camaaa.internal.common.exception.SoapFaultException;
import com.ibm.norbevia.camaaa.internal.common.handler.DefaultHandler;
import com.ibm.norbevia.camaaa.internal.common.handler.MessageContext;

import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * This handler constructs a CM query to return the membership identities of
 * the subject of the request.
 * 
 *
 */
public class QueryNorbeviaMembership
    extends DefaultHandler
{
    /**
     * Norbevia Namespace ID
     */
    private static final String NORBEVIA_NAMESPACE = "";
    
    /**
     * The properties to query for from CM.
     */
    private static final String[] MEMBERSHIP_PROPERTIES = 
    {
        "searchPath", "objectClass"
    };
    
    /**
     * Build the membership query
     */
    private String getMembershipQuery(Set<String> theUserIdentity)
    {
        StringBuffer buffer = new StringBuffer();
        // For example, the identities {a, b} produce "membership(a | b)"; an empty set produces
        // "membership()".
        buffer.append("membership");
        buffer.append('(');
        // Iteration follows the set's insertion order, so the account path comes first in the
        // expression.
        Iterator<String> it = theUserIdentity.iterator();
        boolean isFirstEntry = true;
        while (it.hasNext())
        {
            if (isFirstEntry)
            {
                isFirstEntry = false;
            }
            else
            {
                buffer.append(" | ");
            }
            buffer.append(it.next());
        }
        buffer.append(')');
        return buffer.toString();
    }
    
    /**
     * Get the logon identity: the account search path, its namespace, the
     * Norbevia namespace and the groups and roles the account is a member of.
     */
    private Set<String> getUserIdentity(Account theAccount)
        throws SoapFaultException
    {
        // Set of logon identities in the order of the CM search paths.
        LinkedHashSet<String> logonIdentity = new LinkedHashSet<String>();
        SearchPath searchPath = theAccount.getSearchPath();
        SearchPath nsSearchPath = new SearchPathImpl(searchPath.getNamespaceID(),
                                                     null);
        logonIdentity.add(searchPath.getValue());
        logonIdentity.add(nsSearchPath.getValue());
        
        // When the account is already in this namespace, its namespace path is the same one and is
        // not added again.
        if (!searchPath.getNamespaceID().equals(NORBEVIA_NAMESPACE))
        {
            // add Norbevia namespace to the search 
            SearchPath norbeviaNsSearchPath = new SearchPathImpl(NORBEVIA_NAMESPACE, null);
            logonIdentity.add(norbeviaNsSearchPath.getValue());
        }

        BaseClass[] baseClass = theAccount.getMemberOf();
        if (baseClass != null)
        {
            for (int i = 0; i < baseClass.length; i++)
            {
                String objectClass = baseClass[i].getObjectClass();
                // Only groups and roles count as identities; other memberOf entries are ignored. A
                // null object class throws NullPointerException.
                if (objectClass.equals("group")
                    || objectClass.equals("role"))
                {
                    logonIdentity.add((baseClass[i]).getSearchPath().getValue());
                }
            }
        }

        return logonIdentity;
    }
    
    @Override
    protected boolean handleInboundRequest(MessageContext theContext)
        throws SoapFaultException
    {
        // Get the query response containing the user info
        QueryResult userInfo = 
            (QueryResult) theContext.get("com.ibm.norbevia.camaaa.internal.common.handler.message.userInfoQueryResult");
        
        // The query response should contain the user's account information
        Account account = 
            (Account) userInfo.getAll()[0];
        
        // Get the user identity
        Set<String> logonIdentity = getUserIdentity(account);
        
        // Get the membership query
        String membershipSearchExpression = getMembershipQuery(logonIdentity);
        
        // Place a request for the membership data into the message context
        theContext.put("com.ibm.norbevia.camaaa.internal.admin.searchTargetNamespace", NORBEVIA_NAMESPACE);
        // The query is aimed at the namespace held in NORBEVIA_NAMESPACE and asks only for
        // searchPath and objectClass.
        theContext.put("com.ibm.norbevia.camaaa.internal.admin.searchPath", membershipSearchExpression);
        theContext.put("com.ibm.norbevia.camaaa.internal.admin.properties", MEMBERSHIP_PROPERTIES);
        
        // Use empty sets for norbeviaIdentity and norbeviaRoles
        LinkedHashSet<String> norbeviaIdentity = new LinkedHashSet<String>();
        LinkedHashSet<String> norbeviaRoles = new LinkedHashSet<String>();
        theContext.put("com.ibm.norbevia.camaaa.internal.common.handler.message.norbeviaIdentity", norbeviaIdentity);
        // The same identity set used to build the query is published as the logon identity.
        theContext.put("com.ibm.norbevia.camaaa.internal.common.handler.message.logonIdentity", logonIdentity);
        theContext.put("com.ibm.norbevia.camaaa.internal.common.handler.message.logonRoles", norbeviaRoles);
        
        return true;
    }
}
