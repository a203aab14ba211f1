// Stand-in for the REST connector SDK: a connection's options, by name regardless of case; secrets are kept apart and not shown.
package com.ibm.norbevia.autorestphoenix.api.props;

import java.util.Map;
import java.util.TreeMap;

public class PropertyBag
{
    private final Map<String, Object> values = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
    private final Map<String, Boolean> secret = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);

    public void put(String name, Object value, boolean isSecret)
    {
        if (value == null) {
            values.remove(name);
            return;
        }
        values.put(name, value);
        secret.put(name, isSecret);
    }

    public boolean has(String name) { return values.containsKey(name); }

    public Object get(String name) { return values.get(name); }

    public String getString(String name)
    {
        Object v = values.get(name);
        return v == null ? null : v.toString();
    }

    public char[] getSecret(String name)
    {
        Object v = values.get(name);
        return v == null ? null : v.toString().toCharArray();
    }

    public int getInt(String name, int defaultValue)
    {
        Object v = values.get(name);
        return v == null ? defaultValue : v instanceof Number ? ((Number)v).intValue() : Integer.parseInt(v.toString().trim());
    }

    public boolean getBoolean(String name, boolean defaultValue)
    {
        Object v = values.get(name);
        return v == null ? defaultValue : v instanceof Boolean ? (Boolean)v : Boolean.parseBoolean(v.toString().trim());
    }

    /** name=value pairs, secrets as ****. */
    @Override public String toString()
    {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, Object> e : values.entrySet())
            sb.append(sb.length() == 0 ? "" : ";").append(e.getKey()).append('=')
                .append(Boolean.TRUE.equals(secret.get(e.getKey())) ? "****" : e.getValue());
        return sb.toString();
    }
}
