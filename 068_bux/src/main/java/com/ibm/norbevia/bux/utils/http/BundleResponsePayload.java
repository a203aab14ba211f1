/*
 * Serves a response body from an entry packaged inside an OSGi bundle. The bundle and entry path
 * are kept, and the entry is opened afresh on each getInputStream call.
 */
package com.ibm.norbevia.bux.utils.http;

import com.ibm.norbevia.bux.http.ResponsePayload;

import java.io.IOException;
import java.io.InputStream;

import org.osgi.framework.Bundle;

public class BundleResponsePayload implements ResponsePayload {


    private Bundle bundle;
    private String path;

    public BundleResponsePayload(Bundle bundle, String path) {

        this.bundle = bundle;
        this.path = path;

    }

    @Override
    public InputStream getInputStream() {
        // An IOException while opening the entry is printed and becomes a null stream, so callers
        // must handle null.
        try {
            return bundle.getEntry(path).openStream();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

}
