package com.ibm.norbevia.camaaa.internal.ldap.admin;

import com.ibm.norbevia.camaaa.internal.common.exception.LocalizableException;
import com.ibm.norbevia.camaaa.internal.ldap.common.LdapUtil;
import com.ibm.norbevia.camaaa.internal.ldap.common.NamespaceConfiguration;

import javax.naming.NamingException;
import javax.naming.ldap.LdapContext;

/**
 * A query for retrieving all the objects under a given dn. This dn should point to an object with
 * a given className.
 *
 */
public class SimpleQueryUsingDN extends SimpleQuery {

    /** The DN to start the search with. */
    private final String objectDN;

    /**
     * Constructor.
     *
     * @param theObjectDN The DN to start the search with.
     *
     * @param theNamespaceConfiguration the namespace configuration
     * @param theObjectClass the XML class of the object (i.e. group, role, distributionlist, etc).
     * @param theSearchScope the scope of the query
     * @param theSearchFilter The search filter.
     * @param theProperties The required properties. Can be empty
     *        if just query objects for their class or their namespace. At least one property has to be returned.
     *
     * @throws LocalizableException In case of error.
     */
    public SimpleQueryUsingDN( String theObjectDN,
                               NamespaceConfiguration theNamespaceConfiguration,
                               String theObjectClass,
                               int theSearchScope,
                               String theSearchFilter,
                               String theProperties[] ) throws LocalizableException
    {
        super( theNamespaceConfiguration, theObjectClass, theSearchScope, theSearchFilter,
               theProperties );
        this.objectDN = theObjectDN;
    }

    /**
     * Override of the inherited method to return the relative DN of objectDN relative to the
     * ldap server context passed in the parameter.
     *
     * @param theContext LDAP server context.
     * @return the relative DN of objectDN relative to theContext.
     *
     * @throws NamingException Is thrown when there is an error computing the relative dn from the ldap
     *         context.
     */
    protected String getSearchBase( LdapContext theContext ) throws NamingException
    {
        // Convert the absolute DN into one relative to the context's own name, since searches
        // through the context are resolved against it.
        String relativeDN = LdapUtil.getRelativeDN( theContext, theContext.getNameInNamespace(),
                                                    objectDN.toString() );
        // When no relative form can be computed, the DN is used as given.
        if ( relativeDN == null )
            relativeDN = objectDN;
        return relativeDN;
    }
}
