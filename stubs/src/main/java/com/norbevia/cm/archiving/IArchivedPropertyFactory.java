// Stand-in for the content manager's internals (cm.archiving): the properties written beside an archived object.
package com.norbevia.cm.archiving;

import java.util.List;

public interface IArchivedPropertyFactory {
    /** The names of the archived properties. */
    List<String> getPropertyNames();
}
