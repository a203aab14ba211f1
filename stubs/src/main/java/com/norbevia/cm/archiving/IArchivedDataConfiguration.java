// Stand-in for the content manager's internals (cm.archiving): which properties an archival writes.
package com.norbevia.cm.archiving;

public interface IArchivedDataConfiguration {
    boolean isArchived(String propertyName);
}
