// Stand-in for the content manager's internals (cm.archiving): builds the archived data configuration.
package com.norbevia.cm.archiving;

import com.norbevia.cm.server.CMException;

public interface IArchivedDataConfigurationBuilder {
    IArchivedDataConfiguration createConfiguration() throws CMException;
}
