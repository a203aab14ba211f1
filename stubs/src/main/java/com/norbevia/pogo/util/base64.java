// Stand-in for the dispatcher SDK's base64 (the flags argument is 0 for plain base64).
package com.norbevia.pogo.util;

import java.util.Base64;

public class base64
{
    public static String encode(int flags, byte[] data)
    {
        return Base64.getEncoder().encodeToString(data);
    }

    /** The decoded bytes; white space in the text is ignored. */
    public static byte[] decode(int flags, String text)
    {
        return Base64.getMimeDecoder().decode(text);
    }
}
