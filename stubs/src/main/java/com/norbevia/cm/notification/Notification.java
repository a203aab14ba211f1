// Stand-in for the content manager's internals (cm.notification): a change of one object (its store ID), with the context it was made in.
package com.norbevia.cm.notification;

import com.norbevia.cm.server.CMExecutionContext;

import java.util.Map;

public class Notification {
    private final String storeID;
    private final CMExecutionContext originalContext;
    private final Map<String, Object> additionalParameters;

    public Notification(String storeID, CMExecutionContext originalContext, Map<String, Object> additionalParameters) {
        this.storeID = storeID;
        this.originalContext = originalContext;
        this.additionalParameters = additionalParameters;
    }

    public String getStoreID() { return storeID; }
    public CMExecutionContext getOriginalExecutionContext() { return originalContext; }
    public Map<String, Object> getAdditionalParameters() { return additionalParameters; }
}
