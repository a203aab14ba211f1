/*
 * Declares the contract for module resources: reading, creating, replacing and deleting modules
 * and their metadata, querying members, facets and lookups, computing feedback and sending
 * commands. Every method returns Object, so each implementation chooses the response body or
 * wrapper. Most methods also receive the JAX-RS Request, which offers precondition and variant
 * checks; getTaxonomy, getFacetValues and postMoserCommand are the three that do not.
 */
package com.ibm.bi.platform.moser.rs.interfaces;

import com.ibm.bi.platform.moser.common.generated.metadata.Module;
import com.ibm.json.java.JSONObject;

import java.util.List;

import javax.ws.rs.core.Request;

public interface IModules {
    Object getTaxonomy();

    Object getModules(Request request);

    Object getModule(String package1, String key, String interests, String format, Request request);

    Object getModuleSearchPath(String package1, String key, String locale, Request request);

    Object getModuleInfo(String key, List<String> types, Request request);

    Object getModuleInfoSearchPath(String key, List<String> types, Request request);

    /**
     * The Ex variants take the same arguments as getModuleInfo and getModuleInfoSearchPath; the
     * signatures alone do not fix how their results differ.
     */
    Object getModuleInfoEx(String key, List<String> types, Request request);

    Object getModuleInfoSearchPathEx(String key, List<String> types, Request request);

    Object getModuleMetadata(String key, List<String> types, boolean forceReplace, String transform, String format, List<String> queries, List<String> order, Request request);

    Object postModuleMetadata(String key, boolean converse, String keep, Module metadataTO, Request request);

    Object putModuleMetadata(String key, String keep, Module metadataTO, Request request);

    Object getModuleFeedback(String key, String accept, String contentType, Request request);

    Object getFacetValues(String key, String code, int cutoff, int floor, String format, String filter, String option);

    Object postModule(String package1, boolean converse, String filename, String keep, Request request);

    /**
     * Unlike postModule and postModuleMetadata, converse arrives here as a String rather than a
     * boolean.
     */
    Object putModule(String key, Module metadataTO, String converse, String password, Request request);

    Object deleteModule(String key, Request request);

    Object getUsed(String key, Request request);

    Object postFeedbackCalculation(String key, String sort, JSONObject json, String accept, Request request);

    Object getLookup(String key, String recursive, Request request);

    Object mapIdentifiers(String key, String type, String value, String converse, Request request);

    /**
     * forward and backward are independent flags, and cutoff and floor are plain ints whose range
     * the signature does not restrict.
     */
    Object getMembers(String key, String query, String conditions, String filter, boolean forward, boolean backward, int cutoff, int floor, String part, String search, Request request);

    Object postModuleSmarts(String key, String password, String article, boolean report, JSONObject smarts, Request request);
    
    Object getCubeProperties(String moduleId, String cubeName, String keep, Request request);

    Object getItemProperties(String moduleId, String itemName, String keep, Request request);

    Object postMoserCommand(JSONObject commandTO);
}
