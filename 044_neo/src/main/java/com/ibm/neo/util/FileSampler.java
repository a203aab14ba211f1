package com.ibm.neo.util;

import java.io.File;
import java.io.Reader;

public class FileSampler {

    private FileSampler() {
    }

    public static String getLeadingSample(final File file, final Reader reader, final long terminatingOffset, final long maxSampleSize) {
        try {
            // Compute the actual number of characters to sample based on the max sample size
            final long offendingCharPos = Math.min(terminatingOffset + 1, file.length());
            // For example, offset 99 with max 40 samples characters 60 to 99.
            final int sampleSize = (int) Math.min(offendingCharPos, maxSampleSize);

            // Skip to the sample start offset
            reader.skip(offendingCharPos - sampleSize);

            final char[] sample = new char[sampleSize];
            // A single read may return fewer chars than requested. Any unfilled tail stays as '\0'
            // characters.
            reader.read(sample);

            return new String(sample);
        }
        catch( final Exception e ) {
            // Just return null
            return null;
        }
    }
}
