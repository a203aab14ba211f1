package com.norbevia.cclcfgapi;

import java.util.Base64;

/**
 * Base64 encoding of binary values held in the configuration and in security blobs. The first
 * argument of each call selects the encoding variant; 0, the only one callers pass, is the
 * standard alphabet with padding and without line breaks.
 */
public final class base64
{
    private base64()
    {
    }

    /**
     * @return the encoded text, or null for null input.
     */
    public static String encode(int flags, byte[] data)
    {
        if (null == data)
            return null;
        return Base64.getEncoder().encodeToString(data);
    }

    /**
     * Line breaks and other white space in the text are ignored.
     *
     * @return the decoded bytes, or null when the text is null or not base64.
     */
    public static byte[] decode(int flags, String text)
    {
        if (null == text)
            return null;
        try
        {
            // strictText has already removed white space and rejected every other stray character,
            // so the MIME decoder skips nothing silently.
            return Base64.getMimeDecoder().decode(strictText(text));
        }
        catch (IllegalArgumentException e)
        {
            // Covers a stray character found by strictText and bad padding or length found by the
            // decoder; callers see only null.
            return null;
        }
    }

    /**
     * The MIME decoder skips characters outside the alphabet; only white space may be skipped
     * here, so any other stray character makes the text invalid.
     */
    private static String strictText(String text)
    {
        StringBuilder sb = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++)
        {
            char c = text.charAt(i);
            if (Character.isWhitespace(c))
                continue;
            // Only ASCII letters and digits are in the alphabet; isLetterOrDigit alone would also
            // let through letters such as 'é'.
            if (!(Character.isLetterOrDigit(c) && c < 128) && c != '+' && c != '/' && c != '=')
                throw new IllegalArgumentException("not base64: " + c);
            sb.append(c);
        }
        return sb.toString();
    }
}
