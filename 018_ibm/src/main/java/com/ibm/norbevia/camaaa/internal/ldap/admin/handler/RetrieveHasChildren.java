package com.ibm.norbevia.camaaa.internal.ldap.admin.handler;

import com.ibm.norbevia.camaaa.internal.admin.soap.BaseClass;
import com.ibm.norbevia.camaaa.internal.admin.soap.Query;
import com.ibm.norbevia.camaaa.internal.admin.soap.QueryResult;
import com.ibm.norbevia.camaaa.internal.common.exception.LocalizableException;
import com.ibm.norbevia.camaaa.internal.common.exception.SoapFaultException;
import com.ibm.norbevia.camaaa.internal.common.handler.DefaultHandler;
import com.ibm.norbevia.camaaa.internal.common.handler.HandlerInfo;
import com.ibm.norbevia.camaaa.internal.common.handler.MessageContext;
import com.ibm.norbevia.camaaa.internal.ldap.common.NamespaceConfiguration;
import com.ibm.norbevia.camaaa.internal.msgsdk.camaaa_srvc.Message;

import java.util.HashSet;
import java.util.Set;

import javax.naming.NamingEnumeration;
import javax.naming.NamingException;
import javax.naming.directory.Attribute;
import javax.naming.directory.Attributes;
import javax.naming.directory.SearchControls;
import javax.naming.directory.SearchResult;
import javax.naming.ldap.LdapContext;

/**
 * This handler fills in the hasChildren property of the query results. During init it determines
 * whether the LDAP server supports the hasSubordinates attribute; if not, numSubordinates is used.
 * The chosen attribute name is recorded in this handler.
 *
 */
public class RetrieveHasChildren extends DefaultHandler
{
    public static final String HAS_SUBORDINATES = "hasSubordinates";
    public static final String NUM_SUBORDINATES = "numSubordinates";
    private static final String HAS_CHILDREN_PROPERTY = "hasChildren";

    /** Used to record if the Namespace uses the hasSubOrdinates  */
    private String hasChildrenAttributeName;

    /** The associated namespaceConfiguration. */
    private NamespaceConfiguration namespaceConfiguration;

    /**
     * Extract the boolean value of the HAS_CHILDREN on the LDAP host
     * object from the attribute
     *
     * @param theAttribute the attribute to get the value from
     * @return the value of the HAS_CHILDREN property
     */
    private Boolean getValue( Attribute theAttribute )
    {
        try
        {
            // The attribute's first value is read as a string, matching how both subordinate
            // attributes are returned.
            String val = (String)theAttribute.get();
            boolean hasChildren = false;

            //If hasChildrenAttributeName is hasSubordinates the ldap server supports hasSubOrdinates
            //If not numSubOrdinates is used as the attribute
            if ( hasChildrenAttributeName.equals( HAS_SUBORDINATES ) )
                hasChildren = Boolean.parseBoolean( val );
            else
            {
                // Any value above zero means children; for example "3" gives true and "0" gives
                // false. A non-numeric value throws NumberFormatException, which is not caught
                // here.
                int numOfChildren = Integer.parseInt( val );
                if ( numOfChildren > 0 )
                {
                    hasChildren = true;
                }
            }
            return hasChildren;
        }
        catch ( NamingException e )
        {
            // Null tells the caller the value could not be read, and the caller then treats the
            // object as a leaf.
            return null;
        }
    }

    /**
     * Handler inbound method for adding the HAS_CHILDREN attribute to the properties of the
     * query to be submitted to the LDAP host when the request contains the has_children property.
     * This allows retrieving the the objects hasSubordinate attribute in the query result.
     * <p>
     * hasSubordinate: if true the object has children, else it is a leaf.
     * numSubOrdinate: if the number is greater than 0 the object has children, else it is a leaf.
     * </p>
     *
     * @param theContext the message context.
     * @return always true.
     * @throws SoapFaultException
     */
    protected boolean handleInboundRequest( MessageContext theContext )
    throws
    SoapFaultException
    {
        // get the original query parameters
        Query query = ( Query ) theContext.get( Query.class.getName() );

        // even if the query is null forget about any has children stuff
        if ( query != null && isHasChildrenRequested(query) )
        {
            // get the set of attributes requested for retrieval in the Ldap server search
            Set attributes = (Set)theContext.get( "com.ibm.norbevia.camaaa.internal.ldap.common.LdapConstants:LDAP_ATTRIBUTES" );

            // The attribute set is created on demand and stored back so the query handler later in
            // the chain sees the added name.
            if ( attributes == null )
            {
                attributes = new HashSet();
                theContext.put( "com.ibm.norbevia.camaaa.internal.ldap.common.LdapConstants:LDAP_ATTRIBUTES", attributes );
            }
            // Asks the server for whichever subordinate attribute init chose, so the outbound step
            // can read it from each search result.
            attributes.add( hasChildrenAttributeName );
        }
        // This handler only prepares the request, so processing always continues.
        return true;                    // always process request message
    }

    /**
     * This handler outbound request interceptor method retrieves the hasChildren attribute of
     * of each object when the query has "hasChildren" in the requested properties.
     *
     * @param theContext the message context
     * @return true to continue processing
     */
    protected boolean handleOutboundRequest( MessageContext theContext )
    throws
    SoapFaultException
    {
        // get the original query parameters
        Query query = ( Query ) theContext.get( Query.class.getName() );

        // even if the query is null don't bother to calculate has-children
        if ( query != null && isHasChildrenRequested(query))
        {
            QueryResult queryResult = ( QueryResult ) theContext.get( QueryResult.class.getName() );
            BaseClass objects[] = queryResult.getAll();
            for ( int i=0; i<objects.length; i++ )
            {
                boolean hasChildren = false;
                BaseClass theObject = objects[i];

                // get the natural search result which is the user data of this object.
                SearchResult searchResult = ( SearchResult ) theObject.getUserData();
                Attributes attributes = searchResult.getAttributes();
                Attribute hasChildrenAttribute = attributes.get( hasChildrenAttributeName );
                if ( hasChildrenAttribute != null )
                {
                    Boolean val = getValue( hasChildrenAttribute );
                    if ( val != null )
                        hasChildren = val.booleanValue();
                }
                theObject.setHasChildren( hasChildren );
            }
        }
        return true;                  // continue processing
    }

    /**
     * This is an init event interceptor method allowing initialization of initialization
     * information from the NamespaceConfiguration.
     *
     * @param theConfig the handlerinfo.
     */
    public void init( HandlerInfo theConfig ) throws LocalizableException
    {
        namespaceConfiguration =
                ( NamespaceConfiguration ) theConfig.get( NamespaceConfiguration.class.getName() );

        SearchResult searchResult = null;
        try
        {
            // Opens a context with a null argument solely to probe the server once at init.
            LdapContext ldapContext = namespaceConfiguration.getContext( null );

            //Fetch an entry from the LDAP server
            String filter = new String( "(objectclass=*)" );
            // The empty name searches the context's base entry itself, explicitly requesting
            // hasSubordinates; only the first returned entry is examined.
            SearchControls controls = new SearchControls();
            controls.setSearchScope( SearchControls.OBJECT_SCOPE );
            controls.setReturningAttributes( new String[] { HAS_SUBORDINATES } );
            NamingEnumeration nameEnum = ldapContext.search( "", filter, controls );
            // The base entry itself is returned whenever it exists; a missing base fails the
            // search with a NamingException.
            searchResult = ( SearchResult )nameEnum.next();
        }
        catch ( NamingException e )
        {
            throw new LocalizableException( new Message( "AAA_SYS_E_INTERNAL_ERROR" ), e );
        }
        Attributes attributes = searchResult.getAttributes();

        //Determine whether the hasSubordinates attribute is used
        Attribute theAttribute = attributes.get( HAS_SUBORDINATES );
        // numSubordinates is the default, used unless the sampled entry carries a readable
        // hasSubordinates value.
        hasChildrenAttributeName = NUM_SUBORDINATES;
        if ( theAttribute != null )
        {
            try
            {
                // The value is read only to confirm it is accessible; a read failure falls back to
                // numSubordinates.
                theAttribute.get();
                hasChildrenAttributeName = HAS_SUBORDINATES;
            }
            catch ( NamingException e )
            {
                hasChildrenAttributeName = NUM_SUBORDINATES;
            }
        }
        else
            hasChildrenAttributeName = NUM_SUBORDINATES;
    }

    /**
     * Parse the query to see if hasChildren is part of the returned properties.
     *
     * @param theQuery the query to be executed.
     * @return true if "hasChildren" is one of the requested properties.
     */
    private boolean isHasChildrenRequested( Query theQuery )
    {
        String properties[] = theQuery.getProperties();
        if ( properties != null )
        {
            for ( int j=0; j<properties.length; j++ )
            {
                // Matches "hasChildren" exactly and case-sensitively; a null element in the array
                // would throw.
                if ( properties[j].equals( HAS_CHILDREN_PROPERTY ) )
                    return true;
            }
        }
        return false;
    }
}
