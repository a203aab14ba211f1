package com.ibm.norbevia.bux.buxservice.logging;

import com.norbevia.cclcfgapi.ICCLConfiguration;
import com.norbevia.indications.LogIPFControl;

/**
 * Exposes the IPF manager functions.
 * 
 * 
 */
public class IPFManager
{

    /**
     * Start IPF
     */
    public static void start()
    {
        LogIPFControl.start();
    }

    /**
     * Stop IPF
     */
    public static void stop()
    {
        LogIPFControl.stop();
    }

    /**
     * Wrapper class for IPF's configure method.
     */
    public static void configure(ICCLConfiguration cclConfiguration)
    {
        LogIPFControl.configure( cclConfiguration );
    }
}
