// Stand-in for the object-model bridge of the dispatcher: BridgeHandler, which says the protocol versions it speaks.
package com.ibm.norbevia.internal.ombridge;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class BridgeHandler
{
    private static final List<String> VERSIONS = Collections.unmodifiableList(Arrays.asList("v1"));

    /** The protocol versions that the bridge speaks, the latest first. */
    public static List<String> getSupportedVersions()
    {
        return VERSIONS;
    }
}
