package com.ibm.neo.probekit.state;

import java.util.Map;

/**
 * Diagnostic name/value map with typed getters that convert stored values.
 */
public interface DiagnosticState extends Map<String, Object>
{
    /**
     * Creates and returns a mutable copy of this diagnostics state.
     * 
     * @return the copy
     */
    DiagnosticState copy();
    
    /**
     * Creates and returns an immutable view of this diagnostics state.
     * 
     * @return the immutable view
     */
    DiagnosticState immutable();
    
    /**
     * Gets a key from the state, returning it if present or returning
     * null otherwise.
     * 
     * @param key The key
     * @return the value as a string, or null if absent
     */
    String getString(String key);
    
    /**
     * Gets a key from the state, returning it if present or returning
     * the default value otherwise.
     * 
     * @param key The key
     * @param defaultValue The default value
     * @return the value as a string, or the default value if absent
     */
    String getString(String key, String defaultValue);

    /**
     * Each typed getter without a default returns null when the key is absent. The primitive
     * versions return the default instead.
     */
    Boolean getBoolean(String key);
    boolean getBoolean(String key, boolean defaultValue);
    
    Integer getInteger(String key);
    int getInt(String key, int defaultValue);
    
    Long getLong(String key);
    long getLong(String key, long defaultValue);
    
    Double getDouble(String key);
    double getDouble(String key, Double defaultValue);

}
