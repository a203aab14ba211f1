package com.ibm.norbevia.internal.annotations.pojos;

import com.ibm.norbevia.internal.hts.deployment.id.IdStrategy;

import java.util.ArrayList;
import java.util.Arrays;

import org.apache.openjpa.jdbc.meta.ClassMapping;

/**
 * Utility for working with composite ids (lists of ids).
 *
 */
public class CompositeIdUtil
{
    /**
     * Takes the given list of ids and orders them (sorts them, in place) in ascending order, encodes each id in hex,
     * pads it on the left with zeros to 16 characters, then concats the ids and returns that string. The string is
     * always 16 times the amount of ids given.
     */
    public static String composeCompositeKey(long[] ids)
    {
        String compositeID = "";
        // Sorts the caller's array in place, so the caller sees the reordered ids. For example,
        // {255, 1} gives "0000000000000001" followed by "00000000000000ff".
        Arrays.sort(ids);
        String padding = "0000000000000000";
        for (int i = 0; i < ids.length; i++)
        {
            // each id encoded must be 16 characters wide
            String idPart = Long.toHexString(ids[i]);
            // Pads with leading zeros to 16 characters, e.g. 255 becomes "00000000000000ff". An id
            // whose hex form already has 16 digits is appended unchanged.
            if (idPart.length() < 16)
            {
                compositeID += padding.substring(0, 16 - idPart.length());
                compositeID += idPart;
            }
            else
            {
                compositeID += idPart;
            }
        }
        return compositeID;
    }

    /**
     * Reverse of composeCompositeKey above. Takes a large string (whole composite key) and returns the individual ids
     * as longs, in the order they appear in the key.
     * 
     * This depends on each id being 16 hex characters wide.
     */
    public static long[] decomposeCompositeKey(String compostiteId)
    {
        // With no strategy, each hex chunk is parsed as is.
        return decomposeCompositeKeyWithReplacedIds(compostiteId, null, null);
    }

    /**
     * For a composite key this will replace each id with a persisted equivalent id, if the strategy provides one.
     */
    public static long[] decomposeCompositeKeyWithReplacedIds(String compostiteId, ClassMapping mapping, IdStrategy idStrat)
    {
        ArrayList<String> ids = new ArrayList<String>();
        String idCopy = compostiteId;
        // An empty string yields an empty array. A length that is not a multiple of 16 makes
        // substring throw StringIndexOutOfBoundsException on the last chunk.
        while (idCopy.length() > 0)
        {
            String subId = idCopy.substring(0, 16);
            ids.add(subId);
            idCopy = idCopy.substring(16, idCopy.length());
        }
        long[] idLongs = new long[ids.size()];
        for (int i = 0; i < idLongs.length; i++)
        {
            String id = ids.get(i);
            if(idStrat != null)
            {
                // A replacement id replaces the chunk and must itself be a hex string, since it is
                // parsed with radix 16 below. A null result keeps the original chunk.
                String replacedId = (String) idStrat.getPersistedEquivalentId(id, mapping);
                if(replacedId != null)
                {
                    id = replacedId;
                }
            }
            // Ids come back in key order, which is ascending if the key was built by
            // composeCompositeKey.
            idLongs[i] = Long.valueOf(id, 16);
        }
        return idLongs;
    }
}
