package com.norbevia.cm.repositoryPluginFramework;

import com.norbevia.cmutils.messages.Resource;

import java.util.Locale;

/** The repository plugin framework's message ids, with their texts in the "repositoryplugin" resource. */
public final class RepositoryPluginErrors {

    private static final Resource RESOURCE = new Resource("repositoryplugin");

    private RepositoryPluginErrors() {
    }

    public enum REP_API implements Resource.Id {
        repositoryError,
        invalidOutputID,
        noQueryResults,
        objectNotFound;

        public String load(Locale locale) {
            return RESOURCE.loadString(this, locale);
        }
    }
}
