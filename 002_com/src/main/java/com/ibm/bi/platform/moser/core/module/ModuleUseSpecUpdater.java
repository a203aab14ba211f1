package com.ibm.bi.platform.moser.core.module;

import com.ibm.bi.platform.moser.common.generated.metadata.Module;
import com.ibm.bi.platform.moser.common.utils.MoserCommonUtils;
import com.ibm.bi.platform.moser.core.rest.RESTClientResponse;
import com.ibm.bi.platform.moser.core.rest.service.ContentService;
import com.ibm.bi.platform.moser.core.rest.service.RequestEnvironment;
import com.ibm.json.java.JSONArray;
import com.ibm.json.java.JSONObject;

import java.util.List;
import java.util.regex.Pattern;

import org.apache.commons.lang3.StringUtils;

/**
 * Updates a {@link Module.UseSpec} object to point to the current storeID.
 *
 */
public class ModuleUseSpecUpdater {

    private final RequestEnvironment requestEnv;
    private final Module.UseSpec useSpec;

    // Simple patterns for search paths; they do not match all search paths.
    private static final Pattern BASE_MODULE_TYPE = Pattern.compile("(.*/)baseModule(\\[@name=.*)");
    private static final Pattern DATA_SOURCE_SCHEMA_NULL_NAME = Pattern.compile("(.*/dataSourceSchema\\[@name='.*)/null('].*)");

    /**
     * The fields requested from the content service; update() reads all three.
     */
    private final static String[] FIELDS = { "id", "searchPath", "ancestors" };

    /**
     * Holds the given use spec, which update() changes in place.
     */
    public ModuleUseSpecUpdater(RequestEnvironment requestEnv, Module.UseSpec useSpec){
        this.requestEnv = requestEnv;
        this.useSpec = useSpec;
    }

    /**
     * Update the previous or old search path ancestor hierarchy from the referenced
     * object.
     *
     * @return true if the store id was changed
     */
    public boolean update(){
        // With no match, the use spec is left unchanged.
        JSONObject value = getReferencedObject();
        if(value == null){
            return false;
        }

        final String storeId = (String) value.get("id");
        final String previousStoreId = useSpec.getStoreID();
        useSpec.setStoreID(storeId);
        useSpec.setSearchPath((String) value.get("searchPath"));
        // A null ancestors array keeps the existing ancestors.
        setAncestors(useSpec, (JSONArray) value.get("ancestors"));

        return !storeId.equals(previousStoreId);
    }

    /**
     * Returns null for an empty search path. Otherwise tries up to three lookups and returns the
     * first hit.
     */
    protected JSONObject getReferencedObject(){
        String searchPath = useSpec.getSearchPath();
        if (StringUtils.isEmpty(searchPath)){
            return null;
        }

        ContentService contentService = requestEnv.getContentService();

        RESTClientResponse resp = contentService.getBySearchPath(searchPath, FIELDS);
        JSONObject value = ContentService.extractData(resp);
        if(value != null){
            return value;
        }

        // retry with the base module type replaced by the data source schema type
        if(BASE_MODULE_TYPE.matcher(searchPath).matches()){
            // e.g. ".../baseModule[@name='x']" becomes ".../dataSourceSchema[@name='x']". The next
            // retry works on this rewritten path.
            searchPath = BASE_MODULE_TYPE.matcher(searchPath).replaceAll("$1dataSourceSchema$2");
            resp = contentService.getBySearchPath(searchPath, FIELDS);
            value = ContentService.extractData(resp);
            if(value != null){
                return value;
            }
        }

        // retry without the null-named segment after a data source schema
        if(DATA_SOURCE_SCHEMA_NULL_NAME.matcher(searchPath).matches()){
            // e.g. ".../dataSourceSchema[@name='s/null']" becomes
            // ".../dataSourceSchema[@name='s']".
            searchPath = DATA_SOURCE_SCHEMA_NULL_NAME.matcher(searchPath).replaceAll("$1$2");
            resp = contentService.getBySearchPath(searchPath, FIELDS);
            value = ContentService.extractData(resp);
            if(value != null){
                return value;
            }
        }

        return null;
    }

    /**
     * Update the ancestor hierarchy from the referenced object
     *
     */
    public static void setAncestors(Module.UseSpec useSpec, JSONArray newAncestors){
        if(newAncestors == null){
            return;
        }
        List<Module.UseSpec.Ancestors> ancestors = useSpec.getAncestors();
        // Replaces the list in place, so the use spec keeps the same list object.
        ancestors.clear();
        ancestors.addAll(MoserCommonUtils.createAncestors(newAncestors, null, null));
    }
}
