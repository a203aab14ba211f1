// Stand-in for the content manager's internals (content tasks): a set of objects walked one by one.
package com.norbevia.cm.contentTasks.cleanupTask;

public interface IContentObjectSet {
    boolean next();

    String getSearchPath();
}
