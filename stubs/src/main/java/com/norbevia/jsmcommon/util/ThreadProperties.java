// Stand-in for the job scheduler common SDK (jsmcommon): ThreadProperties, values kept for the request that the current thread serves.
package com.norbevia.jsmcommon.util;

import java.util.HashMap;
import java.util.Map;

public class ThreadProperties
{
    private static final ThreadLocal<Map<String, String>> VALUES = ThreadLocal.withInitial(HashMap::new);

    public static void setProperty(String name, String value)
    {
        VALUES.get().put(name, value);
    }

    public static String getProperty(String name)
    {
        return VALUES.get().get(name);
    }

    public static void clear()
    {
        VALUES.remove();
    }
}
