// Stand-in for the content manager's internals (cm.store): an unexpected content store error.
package com.norbevia.cm.store;

import com.norbevia.cm.server.CMException;

public class CMStoreUnexpected extends CMException {
    private static final long serialVersionUID = 1L;

    public CMStoreUnexpected(String detail) {
        super("cmStoreUnexpected", new Parm[] {new Parm("DETAIL", detail)});
    }
}
