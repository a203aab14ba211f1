/*
 * Builds a search URL from parameters set through the setters, sends it as a GET, and keeps the
 * reported total and the result array for the getters. Callers set filter, fields or query first,
 * then call httpGet; buildURL empties the parameter map each time it runs, so every request, and
 * every toString call, uses up the parameters set since the last one. HashMap order decides the
 * order of parameters in the URL, so that order can vary.
 */
package com.ibm.bi.platform.moser.core.cm;

import com.ibm.bi.platform.moser.core.rest.RESTClientResponse;
import com.ibm.bi.platform.moser.core.rest.service.BaseService;
import com.ibm.bi.rest.RESTClientConfig;
import com.ibm.json.java.JSONArray;
import com.ibm.json.java.JSONObject;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;

public class SearchService extends BaseService {

    public static final String SEARCH_SERVICE_URL   = "/bi/v1/search/cm";

    /**
     * Maps each query parameter name to its values; the setters replace any earlier values for the
     * same name.
     */
    private HashMap<String, String[]>   fields      = new HashMap<>();
    /**
     * Set to 0 before each request, so a failed request reads as zero results.
     */
    private Long                        totalResults = 0L;

    protected JSONArray     results         = null;


    public SearchService(RESTClientConfig config) {
        super(config);
    }



    /**
     * Make a call to search
     */
    public void httpGet() {
        // Reset first, so a non-200 reply or an empty body leaves 0 and null rather than the
        // previous search's data.
        totalResults    = 0L;
        results         = null;

        // buildURL also clears the parameters, so a second httpGet without new setter calls sends
        // the bare search path.
        RESTClientResponse resp = get(buildURL());
        if (resp.getResponseCode() != 200) {
            return;
        }
        JSONObject objectJSON = resp.getJSONObjectResponse();
        if (objectJSON == null) {
            return;
        }
        totalResults    = (Long) objectJSON.get("totalResults");
        results         = (JSONArray) objectJSON.get("results");
    }

    public JSONArray getResults() { 
        return results;
    }

    /**
     * @return The count results 
     */
    public Long getTotalResults() {
        return totalResults;
    }

    /**
     * Values are read in pairs: setFilter("a","b","c","d") becomes filter=a|b&filter=c|d.
     */
    public void setFilter(String ... value) {
        fields.put("filter", value);
    }

    /**
     * All values go into one parameter joined by "|": ("x","y") gives fields=x|y.
     */
    public void setFields(String ... value) {
        fields.put("fields", value);
    }

    public void setQuery(String value) {
        fields.put("query", new String[]{value});
    }

    /**
     * @return search URL
     */
    public String buildURL() {
        StringBuilder builder = new StringBuilder();
        // The first parameter starts with "?" and each later one with "&".
        fields.forEach((k, v) -> {
            builder.append(builder.length() == 0 ? "?" : "&");
            builder.append(k);
            builder.append("=");
            for (int i = 0; i < v.length; i++) {
                if (i > 0) {
                    // For filter, each even index after the first starts a new filter parameter
                    // and each odd index joins its pair with "|". Tracing ("a","b","c","d"): i=1
                    // gives "|b", i=2 gives "&filter=c", i=3 gives "|d".
                    if ("filter".equals(k) && (i % 2 == 0)) { 
                        builder.append("&filter=");
                    } else {
                        builder.append("|");
                    }
                }
                // Each value is URL encoded before it is appended.
                builder.append(encodeValue(v[i]));
            } 
        });
        // Clearing here makes the parameters good for a single URL, so setters must be called
        // again before the next build.
        fields.clear();//Reset
        // The path is prepended after the loop, so the "?" test above only sees the query part.
        builder.insert(0, SearchService.SEARCH_SERVICE_URL);
        return builder.toString();
    }

    private static String encodeValue(String value) {
        return value == null ? null : URLEncoder.encode(value, StandardCharsets.UTF_8);
    }

    @Override
    public String toString() { 
        // Calling toString also clears the parameters, as buildURL does.
        return buildURL();
    }
}
