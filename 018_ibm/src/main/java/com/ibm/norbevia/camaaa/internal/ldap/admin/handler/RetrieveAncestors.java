package com.ibm.norbevia.camaaa.internal.ldap.admin.handler;

import com.ibm.norbevia.camaaa.internal.admin.soap.BaseClass;
import com.ibm.norbevia.camaaa.internal.admin.soap.Namespace;
import com.ibm.norbevia.camaaa.internal.admin.soap.Query;
import com.ibm.norbevia.camaaa.internal.admin.soap.QueryResult;
import com.ibm.norbevia.camaaa.internal.common.exception.InternalErrorException;
import com.ibm.norbevia.camaaa.internal.common.exception.LocalizableException;
import com.ibm.norbevia.camaaa.internal.common.exception.SoapFaultException;
import com.ibm.norbevia.camaaa.internal.common.handler.DefaultHandler;
import com.ibm.norbevia.camaaa.internal.common.handler.HandlerInfo;
import com.ibm.norbevia.camaaa.internal.common.handler.MessageContext;
import com.ibm.norbevia.camaaa.internal.ldap.admin.SimpleQueryResultImpl;
import com.ibm.norbevia.camaaa.internal.ldap.admin.UnidentifiedClassQueryUsingDN;
import com.ibm.norbevia.camaaa.internal.ldap.common.LdapUtil;
import com.ibm.norbevia.camaaa.internal.ldap.common.NamespaceConfiguration;

import java.util.Stack;
import java.util.Vector;

import javax.naming.NamingException;
import javax.naming.directory.SearchResult;
import javax.naming.ldap.LdapContext;

/**
 * This routine retrieves all the ancestors of an object when the query request contains "ancestors"
 * and populates the ancestor field of the object with the results of the search.
 *
 */
public class RetrieveAncestors extends DefaultHandler
{
    /** The properties to return for each ancestor. */
    private final static String PROPERTIES[] = new String[] { "name" };

    /** The NamespaceConfiguration passed in in HandlerInfo expected by retrieveObjectAncestors. */
    private NamespaceConfiguration nsConfig;

    /** The possible objectClass to query for ancestor - calculated from nsConfig in init */
    private String possibleObjestClassese[];

    /**
     * This handler outbound message interceptor method retrieves all the ancestors of an
     * retrieved object when the query request contains "ancestors" and populates the ancestor
     * field of the object with the results of the search.
     *
     * @param theContext the query from admin user
     * @return true to process the request if needed
     * @throws InternalErrorException if trouble calculating the ancestor
     */
    protected boolean handleOutboundRequest( MessageContext theContext )
    throws
    SoapFaultException
    {
        // get the original query parameters
        Query query = (Query) theContext.get( Query.class.getName() );
        // Without a query, or when "ancestors" is not among the properties, the result is passed
        // on unchanged.
        if ( query == null || !isAncestorsRequested(query) )
            return true;              // continue processing

        QueryResult queryResult = ( QueryResult )theContext.get( QueryResult.class.getName() );
        LdapContext ldapContext = (LdapContext)theContext.get( "com.ibm.norbevia.camaaa.internal.ldap.common.LdapConstants:LDAP_CONTEXT" );
        // A snapshot array is taken, so ancestor lookups, which use separate result sets, do not
        // change the objects being iterated.
        BaseClass objects[] = queryResult.getAll();

        Namespace namespace = (Namespace)theContext.get( "com.ibm.norbevia.camaaa.internal.common.handler.message.targetNamespaceObject" );
        try
        {
            for (int i=0; i<objects.length; i++)
            {
                // A fresh stack per object; retrieveObjectAncestors pushes the root-most ancestor
                // first, so the array runs from top of the tree down to the direct parent.
                Stack ancestors = new Stack();
                retrieveObjectAncestors( ldapContext, objects[i], ancestors, queryResult );
                BaseClass ancestorObjs[] = new BaseClass[ancestors.size()];
                // The ancestors are tied to the target namespace object read from the message
                // context.
                objects[i].setAncestors( namespace, (BaseClass[])ancestors.toArray( ancestorObjs ));
            }
        }
        catch ( NamingException ne )
        {
            throw new InternalErrorException( RetrieveAncestors.class.getName(), ne );
        }
        catch ( LocalizableException e )
        {
            throw new InternalErrorException( RetrieveAncestors.class.getName(), e );
        }
        return true;           // continue processing
    }

    /**
     * This is an init event interceptor method allowing initialization of initialization
     * information from the NamespaceConfiguration.
     *
     * @param theConfig the HandlerInfo containing the NamespaceConfiguration.
     */
    public void init( HandlerInfo theConfig ) throws LocalizableException
    {
        nsConfig =
            ( NamespaceConfiguration ) theConfig.get( NamespaceConfiguration.class.getName() );
        // Only classes the namespace configures a filter for are kept, since each candidate needs
        // a filter to run its query.
        String objectTypes[] = new String[] {
                                                "namespaceFolder",
                                                "role",
                                                "group",
                                                "account",
                                                "namespace",
                                                "distributionList"
                                            };
        Vector objectClasses = new Vector(objectTypes.length);
        for ( int i=0; i<objectTypes.length; i++ )
            if ( nsConfig.getObjectClassFilter( objectTypes[i] ) != null )
                objectClasses.add( objectTypes[i] );
        possibleObjestClassese = new String[objectClasses.size()];
        objectClasses.toArray( possibleObjestClassese );
    }

    /**
     * Parse the query to see if Ancestors are part of the returned properties.
     *
     * @param theQuery the query to be executed.
     * @return true if "ancestors" is one of the requested properties.
     */
    private boolean isAncestorsRequested( Query theQuery )
    {
        String properties[] = theQuery.getProperties();
        if ( properties != null )
        {
            for ( int j=0; j<properties.length; j++ )
            {
                // Property names are matched exactly and case-sensitively; a null element would
                // throw here.
                if ( properties[j].equals( "ancestors" ) )
                    return true;
            }
        }
        return false;
    }

    /**
     * Retrieve the ancestors of a single object.
     *
     * @param theContext The LDAP connection
     * @param object The object for which the ancestor is
     * @param ancestors The Stack to add the results to.
     * @param queryResult used to create the ancestor object
     * @throws LocalizableException
     * @throws NamingException
     */
    private void retrieveObjectAncestors( LdapContext theContext, BaseClass object, Stack ancestors, QueryResult queryResult ) throws LocalizableException, NamingException
    {
        // A namespace object is the top of the chain, so it has no ancestors.
        if (object instanceof Namespace)
            return;
        // Each result object is expected to carry the LDAP SearchResult it came from as user data.
        SearchResult searchResult = (SearchResult)object.getUserData();
        String name = searchResult.getName();
        String parentDN = LdapUtil.getParentDN(theContext, name);
        // Stop at the tree root: no parent, an empty parent DN, or the context's own base DN all
        // end the chain.
        if ( parentDN == null || parentDN.equals( "") || parentDN.equals(theContext.getNameInNamespace()))
        {
            return;
        }
        UnidentifiedClassQueryUsingDN query = new UnidentifiedClassQueryUsingDN( parentDN, nsConfig,
                                                                                 possibleObjestClassese, PROPERTIES );
        // A separate result set, so parent lookups never add entries to the query result being
        // returned.
        SimpleQueryResultImpl theResult = new SimpleQueryResultImpl(queryResult);
        query.run( theContext, null, theResult, null );
        BaseClass parents[] = theResult.getAll();
        // Anything other than exactly one match, including an entry that fits no configured class,
        // ends the chain at this level without error.
        if ( parents.length == 1 )
        {
            //got the parent - need to go up the tree and find all it's ancestors
            retrieveObjectAncestors( theContext, parents[0], ancestors, queryResult );
            // Added after the recursive call returns, so higher ancestors precede this parent on
            // the stack.
            ancestors.add( parents[0] );
        }
    }
}
