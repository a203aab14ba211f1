/*
 * Split parameter ".nrOfChunks", defaulting to 0, which isSet treats as unset.
 */
package com.ibm.norbevia.bds.handler;

public class NrOfChunks extends SplitParameterInt {
    public NrOfChunks() {
        super(".nrOfChunks", "0");
    }
}
