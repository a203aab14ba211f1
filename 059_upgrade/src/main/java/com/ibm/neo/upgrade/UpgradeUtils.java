/*
 * Parses a comma-delimited version list into a sorted set of integers, throwing
 * InvalidContentVersionException for any token that is not a number or is negative.
 */
package com.ibm.neo.upgrade;

import java.util.SortedSet;
import java.util.TreeSet;

public class UpgradeUtils {
    
    private UpgradeUtils() {
    }

    public static SortedSet<Integer> parseSortedPositiveIntegers(String versionSequence)
            throws InvalidContentVersionException {
        SortedSet<Integer> versionSet = new TreeSet<>();
        // Duplicates collapse in the set, so "3, 1, 3" gives {1, 3}; an empty token, as in "1,,2",
        // fails to parse.
        String[] tokens = versionSequence.split(","); //$NON-NLS-1$
        for (String token: tokens) {
            Integer version;
            try {
                version = Integer.valueOf(token.trim());
            } catch (NumberFormatException e) {
                throw new InvalidContentVersionException("Unable to parse string '" + versionSequence
                        + "' as comma-delimited list of positive integers.", e);
            }
            // Zero passes this check; only negative values are rejected.
            if (version < 0) {
                throw new InvalidContentVersionException("Unable to parse string '" + versionSequence
                        + "' as comma-delimited list of positive integers.");
            }

            versionSet.add(version);
        }
        return versionSet;
    }
}
