/*
 * Answers a yes/no question without querying the repository. It returns one pseudo result whose
 * useIdentity property is true only when the request reports recipients and the supplied identity
 * does not match the owner. An empty result is returned instead when the execution-condition
 * parameter is not Boolean true or no identity parameter is present.
 */
package com.ibm.norbevia.cm.ecm.cmis.query;

import com.norbevia.cm.repository.plugin.configuration.IRepositoryObjectProperty;
import com.norbevia.cm.repositoryPluginAPI.IQueryParameter;
import com.norbevia.cm.repositoryPluginAPI.IQueryParameters;
import com.norbevia.cm.repositoryPluginAPI.RepositoryException;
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

class UseIdentityQuery implements Query {

    private final AccessControlHelper acHelper;

    private final Collection<IRepositoryObjectProperty> returnProperties;

    private final CMISPropertyProvider propertyProvider;

    /**
     * This is the name of the request parameter that switches this query on.
     */
    private final String executionCondition;

    private static final String USE_IDENTITY = "useIdentity";

    UseIdentityQuery(Collection<IRepositoryObjectProperty> returnProperties,
            String executionCondition, AccessControlHelper acHelper,
            CMISPropertyProvider propertyProvider) {
        this.returnProperties = returnProperties;
        this.executionCondition = executionCondition;
        this.acHelper = acHelper;
        this.propertyProvider = propertyProvider;
    }

    @SuppressWarnings("boxing")
    @Override
    public Iterable<CMISObject> execute(CMISConnection connection,
            IQueryParameters parameters) {
        if (!meetsExecutionCondition(parameters)) {
            return Collections.<CMISObject>emptyList();
        }
        Identity identity = getIdentityParameter(parameters);

        if (identity == null) {
            return Collections.<CMISObject>emptyList();
        }
        IQueryParameter ownerParam = parameters.getParameter("owner");
        IQueryParameter hasRecipientsParam = parameters
                .getParameter("hasRecipients");
        String owner = (String) ownerParam.getValue();
        Boolean hasRecipients = (Boolean) hasRecipientsParam.getValue();
        // A missing hasRecipients value counts as false.
        hasRecipients = hasRecipients != null ? hasRecipients : false;
        boolean isOwner = false;
        // If the ownership check throws, isOwner stays false and the outcome rests on
        // hasRecipients alone.
        try {
            isOwner = acHelper.containsAnyCAMID(identity, owner);
        } catch (RepositoryException e) {
            //do nothing
        }
        // Examples: recipients with a matching owner give false, recipients without a match give
        // true, and no recipients give false whatever the owner.
        boolean result = hasRecipients && !isOwner;

        Map<String, CMISProperty> properties = new HashMap<String, CMISProperty>();
        CMISProperty property = propertyProvider.createProperty("useIdentity",
                USE_IDENTITY, CMISPropertyType.BOOLEAN);
        property.addValue(result);
        // The property is stored under the same useIdentity key it was created with, so readers of
        // the pseudo object find it by that name.
        properties.put(USE_IDENTITY, property);
        CMISObject requestedObject = new PseudoResultObject(properties);
        return Arrays.<CMISObject>asList(requestedObject);
    }

    @Override
    public Collection<IRepositoryObjectProperty> getReturnProperties() {
        return returnProperties;
    }

    private boolean meetsExecutionCondition(IQueryParameters queryParameters) {
        IQueryParameter parameter = queryParameters
                .getParameter(executionCondition);
        Object value = parameter.getValue();
        // Only a Boolean true passes. A value such as the string "true" does not.
        return (value instanceof Boolean) && (Boolean) value;
    }

    private Identity getIdentityParameter(IQueryParameters parameters) {
        IQueryParameter identityParameter = parameters.getParameter("identity");
        Identity identity = null;
        // An absent identity parameter gives null, which execute turns into an empty result.
        if (identityParameter != null) {
            identity = (Identity) identityParameter.getValue();
        }

        return identity;
    }
}
