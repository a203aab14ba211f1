/*
 * Copies a table filter (either an excluded or an included list of table names) between JSON
 * request data, TablesBody, provider properties, a Pair and the JMD import spec. It also forwards
 * catalog/schema listing and table import to JDBCImporter. Every transfer helper uses the same
 * precedence: a non-null excluded list is copied and the included list is then ignored. The
 * included list is used only when no excluded list exists, and a null source sets nothing. In the
 * Pair, first always holds excluded tables and second holds included tables.
 */
package com.ibm.bi.platform.moser.core.provider.jdbc.metadata;

import com.ibm.bi.platform.moser.common.provider.ProviderProperties;
import com.ibm.bi.platform.moser.core.api.json.datasource.TablesBody;
import com.ibm.bi.platform.moser.core.provider.jdbc.JDBCProviderProperties;
import com.ibm.bi.platform.moser.core.utils.Pair;
import com.ibm.norbevia.jmd.connection.IJMDConnection;
import com.ibm.norbevia.jmd.exception.JMDException;
import com.ibm.norbevia.jmd.importer.JDBCImporter;
import com.ibm.norbevia.jmd.model.IJMDModel;
import com.ibm.json.java.JSONArray;
import com.ibm.json.java.JSONObject;

import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class MoserJDBCImporter {

    public static final String STR_NUM_TABLES = "NumberOfTables";

    /**
     * Passes the connection and the caller's exception list straight to JDBCImporter; this method
     * does nothing else with the list.
     */
    public IJMDModel getCatalogsAndSchemas(IJMDConnection connection,
                                           List<JMDException> exceptions)
            throws JMDException {
        return JDBCImporter.getCatalogsSchemas(connection, exceptions);
    }

    /**
     * Any table filter must already be on the spec before this call, for example through
     * setInOrExcludedTablesImportSpec.
     */
    public IJMDModel importTables(JDBCImporter.ImportSpec jmdSpec,
                                  Map<String, Object> feedback)
            throws JMDException {
        return JDBCImporter.importTablesWithFeedback(jmdSpec, feedback);
    }

    /**
     * For a body with excluded ["A"] and included ["B"], only the excluded set {"A"} is stored. A
     * null body leaves props untouched.
     */
    public static void setInOrExcludedTables(JDBCProviderProperties props,
                                             TablesBody tablesBody) {
        if(tablesBody == null) {
            return;
        }
        JSONArray tabs = tablesBody.getExcludedTables();
        if(tabs != null) {
            props.setExcludedTables(jsonArrayToSet(tabs));
            return;
        }
        tabs = tablesBody.getIncludedTables();
        if(tabs != null) {
            props.setIncludedTables(jsonArrayToSet(tabs));
        }
    }

    /**
     * Each element is cast to String, so a non-string element throws ClassCastException.
     * Duplicates collapse and order is lost: ["T1","T1","T2"] gives {T1, T2}.
     */
    private static Set<String> jsonArrayToSet(JSONArray tabs) {
        Set<String> setTables = new HashSet<>();
        for( Object obj : tabs ) {
            String str = (String) obj;
            setTables.add(str);
        }
        return setTables;
    }

    /**
     * The arrays are stored on the body as they are, not converted to sets. A value under either
     * key that is not a JSONArray throws ClassCastException at the cast.
     */
    public static void setInOrExcludedTablesTablesBody(TablesBody tablesBody,
                                                       JSONObject jObj) {
        if(jObj == null) {
            return;
        }
        JSONArray excludedTables = (JSONArray) jObj.get("excludedTables");
        if(excludedTables != null) {
            tablesBody.setExcludedTables(excludedTables);
            return;
        }
        JSONArray includedTables = (JSONArray) jObj.get("includedTables");
        if(includedTables != null) {
            tablesBody.setIncludedTables(includedTables);
        }
    }

    /**
     * Same keys and precedence as the TablesBody variant, but the arrays are turned into sets
     * before being stored.
     */
    public static void setInOrExcludedTablesProviderProperties(ProviderProperties props,
                                                               JSONObject jObj) {
        if(jObj == null) {
            return;
        }
        JSONArray excludedTables = (JSONArray) jObj.get("excludedTables");
        if(excludedTables != null) {
            props.setExcludedTables(jsonArrayToSet(
                    excludedTables));
            return;
        }
        JSONArray includedTables = (JSONArray) jObj.get("includedTables");
        if(includedTables != null) {
            props.setIncludedTables(jsonArrayToSet(
                    includedTables));
        }
    }

    /**
     * Hands the property sets to the spec without copying them here, so the spec and props share
     * the same set instance.
     */
    public static void setInOrExcludedTablesImportSpec(JDBCImporter.ImportSpec jmdSpec,
                                                       ProviderProperties props) {
        if(props == null) {
            return;
        }
        Set<String> tabs = props.getExcludedTables();
        if(tabs != null) {
            jmdSpec.setExcludeTables(tabs);
            return;
        }
        tabs = props.getIncludedTables();
        if(tabs != null) {
            jmdSpec.setIncludeTables(tabs);
        }
    }

    /**
     * Accepts the Pair built by the getInOrExcludedTablesFrom... methods. A null Pair, or one with
     * neither side set, leaves jdbcProps unchanged.
     */
    public static void setInOrExcludedTablesIfExists(JDBCProviderProperties jdbcProps,
                                              Pair<Set<String>, Set<String>> inOrExcludedTables) {
        if(inOrExcludedTables == null) {
            return;
        }
        Set<String> excl = inOrExcludedTables.getFirst();
        if(excl != null) {
            jdbcProps.setExcludedTables(excl);
            return;
        }
        Set<String> incl = inOrExcludedTables.getSecond();
        if(incl != null) {
            jdbcProps.setIncludedTables(incl);
        }
    }

    /**
     * Always returns a Pair, never null. When the body is null or has no lists, neither side of
     * the Pair is set.
     */
    public static Pair<Set<String>, Set<String>> getInOrExcludedTablesFromTablesBody(TablesBody tablesBody) {
        Pair<Set<String>, Set<String>> r = new Pair<>();
        if(tablesBody == null) {
            return r;
        }
        JSONArray tabs = tablesBody.getExcludedTables();
        if(tabs != null) {
            r.setFirst(jsonArrayToSet(tabs));
            return r;
        }
        tabs = tablesBody.getIncludedTables();
        if(tabs != null) {
            r.setSecond(jsonArrayToSet(tabs));
        }
        return r;
    }

    /**
     * The sets placed in the Pair are the property object's own instances, so changes to them show
     * up in props.
     */
    public static Pair<Set<String>, Set<String>> getInOrExcludedTablesFromProviderProperties(ProviderProperties props) {
        Pair<Set<String>, Set<String>> r = new Pair<>();
        if(props == null) {
            return r;
        }
        Set<String> tabs = props.getExcludedTables();
        if(tabs != null) {
            r.setFirst(tabs);
            return r;
        }
        tabs = props.getIncludedTables();
        if(tabs != null) {
            r.setSecond(tabs);
        }
        return r;
    }
}
