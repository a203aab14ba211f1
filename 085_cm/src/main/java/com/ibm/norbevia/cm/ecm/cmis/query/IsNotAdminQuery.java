/*
 * Answers whether the caller is not an administrator, without asking the repository. execute reads
 * the identity parameter and asks AccessControlHelper whether that identity is an administrator.
 * It returns one PseudoResultObject holding the negated answer as a Boolean isNotAdmin property,
 * or an empty list when no identity is given. There is no execution condition, so the query runs
 * whenever an identity is present.
 */
package com.ibm.norbevia.cm.ecm.cmis.query;

import com.norbevia.cm.repository.plugin.configuration.IRepositoryObjectProperty;
import com.norbevia.cm.repositoryPluginAPI.IQueryParameter;
import com.norbevia.cm.repositoryPluginAPI.IQueryParameters;
import com.norbevia.cm.repositoryPluginFramework.AccessControlHelper;
import com.ibm.norbevia.cm.ecm.cmis.CMISConnection;
import com.ibm.norbevia.cm.ecm.cmis.CMISObject;
import com.ibm.norbevia.cm.ecm.cmis.CMISProperty;
import com.ibm.norbevia.cm.ecm.cmis.CMISPropertyProvider;
import com.ibm.norbevia.cm.ecm.cmis.CMISPropertyType;
import com.ibm.norbevia.internal.camaaa.accesscontrol.Identity;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Execute a query to determine whether the current user is not an administrator.
 */
class IsNotAdminQuery implements Query {
    private final AccessControlHelper acHelper;
    private final Collection<IRepositoryObjectProperty> returnProperties;
    private final CMISPropertyProvider propertyProvider;
    private static final String IS_NOT_ADMIN = "isNotAdmin";

    IsNotAdminQuery(Collection<IRepositoryObjectProperty> returnProperties, AccessControlHelper acHelper,
            CMISPropertyProvider propertyProvider) {
        this.returnProperties = returnProperties;
        this.acHelper = acHelper;
        this.propertyProvider = propertyProvider;
    }

    @Override
    public Iterable<CMISObject> execute(CMISConnection connection, IQueryParameters parameters) {
        Identity identity = getIdentityParameter(parameters);
        if (identity == null) {
            return Collections.emptyList();
        }

        // Negated so that true means the caller lacks admin rights; an administrator yields
        // isNotAdmin false.
        boolean result = !acHelper.isAdministrator(identity);

        Map<String, CMISProperty> properties = new HashMap<String, CMISProperty>();
        // Typed as BOOLEAN, unlike the identity list property, so its single value is a Boolean.
        CMISProperty property = propertyProvider.createProperty(IS_NOT_ADMIN, IS_NOT_ADMIN, CMISPropertyType.BOOLEAN);
        property.addValue(result);
        properties.put(IS_NOT_ADMIN, property);
        CMISObject requestedObject = new PseudoResultObject(properties);
        return Arrays.asList(requestedObject);
    }

    @Override
    public Collection<IRepositoryObjectProperty> getReturnProperties() {
        return returnProperties;
    }

    private Identity getIdentityParameter(IQueryParameters parameters) {
        IQueryParameter identityParameter = parameters.getParameter("identity");
        Identity identity = null;
        if (identityParameter != null) {
            // A parameter that is present but has a null value also leads to an empty result; a
            // value that is not an Identity makes the cast throw ClassCastException.
            identity = (Identity) identityParameter.getValue();
        }
        return identity;
    }
}
