// Stand-in for the job scheduler common SDK (jsmcommon): SequenceSpec, a run spec and how it is sequenced with the others.
package com.norbevia.jsmcommon.tse;

import java.io.Serializable;

public class SequenceSpec implements Serializable
{
    /** Runs in the same sequence as the spec before it. */
    public static final int SEQ_SAME = 0;
    /** Starts a new sequence after the one before it. */
    public static final int SEQ_NEXT = 1;

    private final int sequence;
    private final BiBusRunSpec runSpec;

    public SequenceSpec(int sequence, BiBusRunSpec runSpec)
    {
        this.sequence = sequence;
        this.runSpec = runSpec;
    }

    public int getSequence()
    {
        return sequence;
    }

    public BiBusRunSpec getRunSpec()
    {
        return runSpec;
    }
}
