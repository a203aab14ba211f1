/*
 * Lists the query parameters accepted in request URIs, pairing each URI name with the validator
 * for its value. A static map built once from values() lets valueOfPathName turn a URI name such
 * as ps back into COUNT. toString gives that URI name rather than the constant name.
 */
package com.ibm.norbevia.cm.repositoryService.query;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public enum QueryParameterNames {

    COUNT("ps", ParameterValidator.NON_NEGATIVE_INTEGER_VALIDATOR), SKIP("si", ParameterValidator.NON_NEGATIVE_INTEGER_VALIDATOR), IMAGE_QUERY("search", ParameterValidator.IMAGE_QUERY_VALIDATOR), DOWNLOAD("download", ParameterValidator.BOOLEAN_VALIDATOR), VERSION("version", ParameterValidator.NON_NEGATIVE_INTEGER_VALIDATOR), FORMAT_HINT("formatHint", ParameterValidator.STRING_VALIDATOR), LOCALE_HINT("localeHint", ParameterValidator.STRING_VALIDATOR);

    /**
     * Filled during class initialization, after all constants exist, and only read afterwards.
     */
    private static final Map<String, QueryParameterNames> parameterMap = createParameterMap();

    private final ParameterValidator validator;
    private final String uriName;

    private QueryParameterNames(String uriName, ParameterValidator validator) {
        this.validator = validator;
        this.uriName = uriName;
    }

    public ParameterValidator getValidator() {
        return validator;
    }

    @Override
    public String toString() {
        return uriName;
    }

    public static QueryParameterNames valueOfPathName(String pathName) {
        QueryParameterNames parameterName = parameterMap.get(pathName);

        // Unknown names, such as an upper-case PS, are rejected rather than returned as null; a
        // null name already makes ConcurrentHashMap.get throw NullPointerException.
        if (parameterName == null) {
            throw new IllegalArgumentException(pathName);
        }

        return parameterName;
    }

    private static Map<String, QueryParameterNames> createParameterMap() {
        Map<String, QueryParameterNames> parameterMap = new ConcurrentHashMap<String, QueryParameterNames>();
        for (QueryParameterNames parameterName : values()) {
            // Keys are the URI names, so two constants sharing a URI name would leave only the
            // later one in the map.
            parameterMap.put(parameterName.uriName, parameterName);
        }
        return parameterMap;
    }
}
