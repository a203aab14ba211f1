// Stand-in for the content manager's internals (cm.store.path): a search path that cannot be read.
package com.norbevia.cm.store.path;

import com.norbevia.cm.server.CMException;

public class CMStoreParseException extends CMException {
    private static final long serialVersionUID = 1L;

    public CMStoreParseException(String path) {
        super("cmBadSearchPath", new Parm[] {new Parm("PATH", path)});
    }
}
