// Stand-in for the content manager's internals (cm.indications): switches of the content manager's logging.
package com.norbevia.cm.indications;

public class CMIndicationGlobals {
    /** Whether the ECM debug trace is written. */
    public static boolean bECMDebugLogEnabled = false;
}
