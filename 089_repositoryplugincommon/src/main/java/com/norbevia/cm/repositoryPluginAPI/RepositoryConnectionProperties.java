package com.norbevia.cm.repositoryPluginAPI;

/** Names of the connection properties that the host passes to RepositoryPlugin.getConnection. */
public final class RepositoryConnectionProperties {

    /** "true" (in any case) asks the plugin to test the connection before it returns it. */
    public static final String TEST_REPOSITORY_CONNECTION = "testRepositoryConnection";

    /**
     * Holds constants only and is never instantiated.
     */
    private RepositoryConnectionProperties() {
    }
}
