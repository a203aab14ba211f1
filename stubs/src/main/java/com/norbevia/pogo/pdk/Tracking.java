// Stand-in for the dispatcher SDK's Tracking: the dispatcher's source of request IDs.
package com.norbevia.pogo.pdk;

import java.util.UUID;

public class Tracking
{
    private static final Tracking s_instance = new Tracking();

    private final String m_baseName = UUID.randomUUID().toString();

    public static Tracking getInstance()
    {
        return s_instance;
    }

    /** The base of this dispatcher's request IDs, fixed for the process. */
    public String getRequestIDBaseName()
    {
        return m_baseName;
    }
}
