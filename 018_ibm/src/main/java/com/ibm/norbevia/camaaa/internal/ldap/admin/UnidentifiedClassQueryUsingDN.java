package com.ibm.norbevia.camaaa.internal.ldap.admin;

import com.ibm.norbevia.camaaa.internal.admin.soap.QueryOptions;
import com.ibm.norbevia.camaaa.internal.admin.soap.QueryResult;
import com.ibm.norbevia.camaaa.internal.common.exception.LocalizableException;
import com.ibm.norbevia.camaaa.internal.common.exception.SoapFaultException;
import com.ibm.norbevia.camaaa.internal.ldap.common.NamespaceConfiguration;

import java.util.Set;

import javax.naming.directory.SearchControls;
import javax.naming.ldap.LdapContext;

/**
 * A query for retrieving a single object give it's unknown type and relative DN.
 *
 */
public class UnidentifiedClassQueryUsingDN implements LdapQuery
{
    /** The query for each class */
    private final LdapQuery queries[];

    /**
     * Constructor.
     *
     * @param theObjectDN The DN of the object to search for.
     *
     * @param theNamespaceConfiguration the namespace configuration
     * @param posibleObjectClasses the possible XML class of the object (i.e. group, role, distributionlist, etc).
     * @param theProperties The required properties. Can be empty
     *        if just query objects for their class or their namespace. At least one property has to be returned.
     *
     * @throws LocalizableException In case of error.
     */
    public UnidentifiedClassQueryUsingDN( String theObjectDN,
                                          NamespaceConfiguration theNamespaceConfiguration,
                                          String posibleObjectClasses[],
                                          String theProperties[] ) throws LocalizableException
    {
        // One single-object query per candidate class; an empty class array yields no queries and
        // run then adds nothing.
        queries = new LdapQuery[posibleObjectClasses.length];
        for ( int i = 0 ; i < queries.length ; i++ )
        {
            String objectClass = posibleObjectClasses[i];
            // OBJECT_SCOPE limits each search to the entry at the DN itself, and the class filter
            // makes the search match only if the entry is of that class.
            queries[i] = new SimpleQueryUsingDN( theObjectDN, theNamespaceConfiguration, objectClass,
                                                 SearchControls.OBJECT_SCOPE, theNamespaceConfiguration.getObjectClassFilter( objectClass ), theProperties );
        }
    }

    /**
     * Executes the query.
     *
     * @param theContext the LDAP context.
     * @param theQueryOptions the query options or null if not relevant.
     * @param theResult will be filled with data.
     * @param theAddtionalAttributes Additional attributes to be returned in addition to the regular properties. Can be null or empty.
     *
     * @throws SoapFaultException in case of error.
     */
    public void run( LdapContext theContext, QueryOptions theQueryOptions, QueryResult theResult,
                     Set theAddtionalAttributes ) throws SoapFaultException
    {
        // Queries are tried in the order of the classes passed in, so earlier classes take
        // precedence when an entry matches several filters.
        for ( int i = 0 ; i < queries.length ; i++ )
        {
            LdapQuery query = queries[i];
            query.run( theContext, theQueryOptions, theResult, theAddtionalAttributes );
            // Stops at the first query that leaves anything in the result; if the result was
            // non-empty before the call, only the first query ever runs.
            if ( theResult.getAll().length > 0 )
                break;
        }
    }

}
