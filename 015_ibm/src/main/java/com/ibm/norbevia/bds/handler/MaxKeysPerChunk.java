/*
 * Split parameter ".maxKeysPerChunk", defaulting to 1000 keys per chunk.
 */
package com.ibm.norbevia.bds.handler;

public class MaxKeysPerChunk extends SplitParameterInt {
    public MaxKeysPerChunk() {
        super(".maxKeysPerChunk", "1000");
    }
}
