// Stand-in for the content manager's internals (cm.store.path): a search path into the content store.
package com.norbevia.cm.store.path;

public interface CMStorePath {
    /** The search path as written. */
    String getPath();
}
