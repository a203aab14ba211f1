package com.norbevia.cclcfgapi;

/**
* Interface class between Java and CCLCFGAPI.
*/

public class jniCFGAPI 
{
    /**
     * Cleared if loading fails with any Throwable, including UnsatisfiedLinkError. The native
     * methods are then never called and these wrappers do nothing.
     */
    static boolean LIBRARY_IS_LOADED = true;
     
    static
    {
        try
        {
            System.loadLibrary("CCLCFGAPI");
        }
        catch (Throwable t)
        {
            LIBRARY_IS_LOADED = false;
        }

    }

    /**
    * JNI function to pass the norbevia install location to CCLCFGAPI
    * Also check to determine that CCLCFGAPI was loaded 
    *
    * @param sCogRoot - norbevia install location
    */
    public static void setCogRoot(String sCogRoot)
    {
        if (LIBRARY_IS_LOADED)
        { 
            jniSetCogRoot(sCogRoot);
        }
    }

    /**
    * Retrieves a specific environment variable
    * Also check to determine that CCLCFGAPI was loaded 
    *
    * @param sEnvVar - name of the variable
    */
    public static String getEnvVariable(String sEnvVar)
    {
        // Without the native library this returns null and does not fall back to system
        // properties; the fallback only applies when the library is loaded but the native lookup
        // returns null.
        String sValue = null;
        
        if (LIBRARY_IS_LOADED)
        { 
            sValue = jniGetEnvVariable(sEnvVar);
            
            if (sValue == null)
                sValue = System.getProperty(sEnvVar);
        }
        
        return sValue;
    }
  
    private static native void jniSetCogRoot(String sCogRoot);
  
    private static native String jniGetEnvVariable(String sEnvVar);
}
