package com.ibm.norbevia.camaaa.internal.auth;

import com.ibm.norbevia.camaaa.internal.common.util.Blob;

import java.security.SecureRandom;

/**
 * An ID generator that uses an existing PRNG to create pseudorandom IDs.
 * 
 * Thread safety: All methods must be externally thread-safe, i.e., generateGUID() and getID() are
 * mutually exclusive when used with the same instance of the UniqueIDGenerator.
 */
class UniqueIDGenerator
{
    /**
     * Construct the ID generator.
     * 
     * @param thePRNG
     *            Pointer to a pre-instanced PRNG used to generate the IDs.
     */
    UniqueIDGenerator(SecureRandom thePRNG)
    {
        this.rng = thePRNG;
    }

    /**
     * Generates a pseudorandom GUID. This method is not synchronized.
     * 
     * @return String A GUID.
     */
    String generateGUID()
    {
        // 8+4+4+4+12 hex characters plus four dashes make 36 characters, which is GUID_SIZE.
        StringBuffer guid = new StringBuffer(UniqueIDGenerator.GUID_SIZE);
        guid.append(this.getHexString(UniqueIDGenerator.DATA1_SIZE));
        guid.append(UniqueIDGenerator.DASH);
        guid.append(this.getHexString(UniqueIDGenerator.DATA2_SIZE));
        guid.append(UniqueIDGenerator.DASH);
        guid.append(this.getHexString(UniqueIDGenerator.DATA3_SIZE));
        guid.append(UniqueIDGenerator.DASH);
        guid.append(this.getHexString(UniqueIDGenerator.DATA4_SIZE));
        guid.append(UniqueIDGenerator.DASH);
        guid.append(this.getHexString(UniqueIDGenerator.DATA5_SIZE));

        return guid.toString();
    }

    /**
     * Helper function that generates a random hexadecimal number.
     * 
     * @param theLength
     *            The number of hex characters to generate.
     * 
     * @return String The generated hex string.
     */
    String getHexString(int theLength)
    {
        // One random byte is drawn for each requested character, but each byte gives up to two hex
        // digits. Only the first half of the bytes are used.
        byte[] randomData = new byte[theLength];
        int charsLeft = theLength;
        this.rng.nextBytes(randomData);
        StringBuffer retval = new StringBuffer(theLength);

        for (int i = 0; charsLeft > 0 && i < theLength; i++)
        {
            // Shifting right by 4 and masking with 15 gives the high nibble. SIZEOF_INT is reused
            // here as the shift count of 4. For example, byte 0xA7 gives "a", and then "7" below.
            retval.append(Integer.toHexString((randomData[i] >> UniqueIDGenerator.SIZEOF_INT) & UniqueIDGenerator.NIBBLE));

            // An odd length ends on a single high nibble. For example, length 3 produces three
            // characters from two bytes.
            if (--charsLeft > 0)
            {
                retval.append(Integer.toHexString((randomData[i] >> 0) & UniqueIDGenerator.NIBBLE));
                charsLeft--;
            }
        }

        return retval.toString();
    }

    /**
     * Return a pseudorandom numeric ID, zero-padded to ID_ALIGNMENT digits. This method is not
     * synchronized.
     * 
     * @return String A pseudorandom ID.
     */
    String getID()
    {
        StringBuffer retval = new StringBuffer(UniqueIDGenerator.ID_ALIGNMENT);

        // Use the data from a pseudorandom ID to generate a positive, unsigned long value.
        byte[] bytes = new byte[UniqueIDGenerator.SIZEOF_UNSIGNED_INT];
        this.rng.nextBytes(bytes);
        // Masking with 2^32-1 turns the signed int into its unsigned value in a long, so the range
        // is 0 to 4294967295 and the result has at most 10 digits.
        String id = Long.toString(Blob.getInt(bytes,0) & UniqueIDGenerator.MAX_UNSIGNED_INT);

        // Align the value so that it's a consistent number of bytes.
        for (int i = id.length(); i < UniqueIDGenerator.ID_ALIGNMENT; i++)
        {
            retval.append('0');
        }
        retval.append(id);

        return retval.toString();
    }

    /**
     * The length of a GUID string.
     */
    private static final int GUID_SIZE = 36;
    /** The length of data1 in this GUID. */
    private static final int DATA1_SIZE = 8;
    /** The length of data2 in this GUID. */
    private static final int DATA2_SIZE = 4;
    /** The length of data3 in this GUID. */
    private static final int DATA3_SIZE = 4;
    /** The length of data4 in this GUID. */
    private static final int DATA4_SIZE = 4;
    /** The length of data5 in this GUID. */
    private static final int DATA5_SIZE = 12;

    /** 2^32 -1 */
    private static final long MAX_UNSIGNED_INT = 4294967295l;
    /** The sizeof(unsigned int) in bytes */
    private static final int SIZEOF_UNSIGNED_INT = 4;
    /** The sizeof(int) in bytes. */
    private static final int SIZEOF_INT = 4;
    /** The maximum value of a nibble: (F)16. */
    private static final int NIBBLE = 15;
    /** The minimum number of digits of a generated ID. */
    private static final int ID_ALIGNMENT = 10;

    /** A constant dash. */
    private static final char DASH = '-';

    /** The random number generator used. */
    private final SecureRandom rng;
}
