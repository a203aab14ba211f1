// Stand-in for the content manager's internals (content tasks): finds the objects below a search path.
package com.norbevia.cm.contentTasks.cleanupTask;

import com.norbevia.cm.server.CMException;

public interface IContentFilter {
    IContentObjectSet getObjects(String searchPath) throws CMException;
}
