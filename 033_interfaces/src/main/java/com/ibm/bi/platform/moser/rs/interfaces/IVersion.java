/*
 * Declares version lookup, version-specific module info and configuration posting, each returning
 * Object for the implementation to shape.
 */
package com.ibm.bi.platform.moser.rs.interfaces;

import com.ibm.json.java.JSONObject;

import javax.ws.rs.core.Request;

public interface IVersion {
    Object getVersion();

    Object getModuleInfo(Request request, String version);

    Object postConfig(JSONObject configuration, boolean purge, Request request, String referrer);
}
