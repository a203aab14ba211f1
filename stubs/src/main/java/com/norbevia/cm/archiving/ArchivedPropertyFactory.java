// Stand-in for the content manager's internals (cm.archiving): the properties written beside an archived output.
package com.norbevia.cm.archiving;

import java.util.Arrays;
import java.util.List;

public class ArchivedPropertyFactory implements IArchivedPropertyFactory {
    public List<String> getPropertyNames() {
        return Arrays.asList("defaultName", "defaultDescription", "locale", "format", "contentType");
    }
}
