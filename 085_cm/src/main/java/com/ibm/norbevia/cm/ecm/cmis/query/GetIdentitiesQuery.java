/*
 * Answers a query with the caller's identities as one result object, without asking the
 * repository. execute runs only when the parameter named by executionCondition holds Boolean true
 * and an identity parameter is present; otherwise it returns an empty list. The identities are
 * sorted and stored as the single value of an identityList property on a PseudoResultObject, and a
 * query handler can turn that property into a parameter for later queries.
 */
package com.ibm.norbevia.cm.ecm.cmis.query;

import com.norbevia.cm.repository.plugin.configuration.IRepositoryObjectProperty;
import com.norbevia.cm.repositoryPluginAPI.IQueryParameter;
import com.norbevia.cm.repositoryPluginAPI.IQueryParameters;
import com.ibm.norbevia.cm.ecm.cmis.CMISConnection;
import com.ibm.norbevia.cm.ecm.cmis.CMISObject;
import com.ibm.norbevia.cm.ecm.cmis.CMISProperty;
import com.ibm.norbevia.cm.ecm.cmis.CMISPropertyProvider;
import com.ibm.norbevia.internal.camaaa.accesscontrol.Identity;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 *  Query Implementation to return the identities used by a user.
 *
 */
class GetIdentitiesQuery implements Query {
    private final Collection<IRepositoryObjectProperty> returnProperties;
    private final String executionCondition;
    private final CMISPropertyProvider propertyProvider;
    /**
     * Used as the property id, the property name and the map key.
     */
    private static final String IDENTITY_LIST = "identityList";

    GetIdentitiesQuery(Collection<IRepositoryObjectProperty> returnProperties, String executionCondition,
            CMISPropertyProvider propertyProvider) {
        this.returnProperties = returnProperties;
        this.executionCondition = executionCondition;
        this.propertyProvider = propertyProvider;
    }

    @Override
    public Iterable<CMISObject> execute(CMISConnection connection, IQueryParameters parameters) {
        CMISObject requestedObject;

        if (!meetsExecutionCondition(parameters)) {
            return Collections.emptyList();
        }

        Identity identity = getIdentityParameter(parameters);
        if (identity == null) {
            return Collections.emptyList();
        }

        String[] identities = identity.getIdentities();
        // Arrays.asList wraps the array returned by getIdentities without copying it, so the sort
        // below also reorders that array.
        List<String> identityList = Arrays.asList(identities);
        Collections.sort(identityList);

        Map<String, CMISProperty> properties = new HashMap<String, CMISProperty>();
        // The property type is passed as null, and the whole sorted list is added as one value
        // rather than as one value per identity.
        CMISProperty property = propertyProvider.createProperty(IDENTITY_LIST, IDENTITY_LIST, null);
        property.addValue(identityList);
        properties.put(IDENTITY_LIST, property);
        requestedObject = new PseudoResultObject(properties);

        return Arrays.asList(requestedObject);
    }

    @Override
    public Collection<IRepositoryObjectProperty> getReturnProperties() {
        return returnProperties;
    }

    private boolean meetsExecutionCondition(IQueryParameters queryParameters) {
        // An absent condition parameter makes the query skip. Any value other than Boolean true,
        // such as the string "true", skips it too.
        IQueryParameter parameter = queryParameters.getParameter(executionCondition);
        if (parameter == null) {
            return false;
        }

        Object value = parameter.getValue();
        return (value instanceof Boolean) && (Boolean) value;
    }

    private Identity getIdentityParameter(IQueryParameters parameters) {
        IQueryParameter identityParameter = parameters.getParameter("identity");
        Identity identity = null;
        if (identityParameter != null) {
            // A parameter with a null value gives null and so an empty result; a value that is not
            // an Identity makes this cast throw ClassCastException.
            identity = (Identity) identityParameter.getValue();
        }
        return identity;
    }
}
