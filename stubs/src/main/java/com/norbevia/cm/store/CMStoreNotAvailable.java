// Stand-in for the content manager's internals (cm.store): the content store cannot be reached.
package com.norbevia.cm.store;

import com.norbevia.cm.server.CMException;

public class CMStoreNotAvailable extends CMException {
    private static final long serialVersionUID = 1L;

    public CMStoreNotAvailable() {
        super("cmStoreNotAvailable");
    }
}
