// Stand-in for the job scheduler common SDK (jsmcommon): ZipiBridge, the SDK's way to the dispatcher's timers (ZIPI).
package com.norbevia.jsmcommon.zipi;

import com.ibm.norbevia.pogo.zipi.ZipiAPI;
import com.ibm.norbevia.pogo.zipi.ZipiTimer;

public class ZipiBridge
{
    public static ZipiTimer startTimer(String action)
    {
        return ZipiAPI.startTimer(action);
    }
}
