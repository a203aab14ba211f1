package com.ibm.norbevia.bux.utils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.Base64;

/**
 * Encoders and decoders for XML, JavaScript, URL, base64 and hex text. The encoders append to
 * the builder they are given and return it; a null input appends nothing.
 */
public final class EncodingUtils
{
    private static final char[] HEX_LOWER = "0123456789abcdef".toCharArray();
    private static final char[] HEX_UPPER = "0123456789ABCDEF".toCharArray();

    private EncodingUtils()
    {
    }

    /**
     * Escapes the XML markup characters &amp;, &lt;, &gt;, &quot; and &#39; as entities.
     */
    public static StringBuilder xmlencode(String value, StringBuilder sb)
    {
        if (value == null)
            return sb;
        for (int i = 0; i < value.length(); i++)
        {
            char c = value.charAt(i);
            switch (c)
            {
                case '&': sb.append("&amp;"); break;
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                case '"': sb.append("&quot;"); break;
                case '\'': sb.append("&#39;"); break;
                default: sb.append(c);
            }
        }
        return sb;
    }

    /**
     * Replaces the five predefined XML entities and numeric character references (&amp;#65; and
     * &amp;#x41;) by their characters; anything else, unknown entities included, is kept as is.
     */
    public static StringBuilder xmldecode(String value, StringBuilder sb)
    {
        if (value == null)
            return sb;
        int i = 0;
        while (i < value.length())
        {
            char c = value.charAt(i);
            // Only an '&' with some ';' after it can start an entity. The first ';' anywhere later
            // is taken, so in "a & b; c" the text " b" is tried and rejected.
            int end = c == '&' ? value.indexOf(';', i) : -1;
            if (end == -1)
            {
                sb.append(c);
                i++;
                continue;
            }
            String entity = value.substring(i + 1, end);
            String decoded = null;
            if ("amp".equals(entity)) decoded = "&";
            else if ("lt".equals(entity)) decoded = "<";
            else if ("gt".equals(entity)) decoded = ">";
            else if ("quot".equals(entity)) decoded = "\"";
            else if ("apos".equals(entity)) decoded = "'";
            else if (entity.startsWith("#"))
            {
                try
                {
                    // "#x41" parses as hex 0x41 and "#65" as decimal 65, both 'A'. A code point
                    // above U+FFFF gives a surrogate pair.
                    int cp = entity.startsWith("#x") || entity.startsWith("#X")
                        ? Integer.parseInt(entity.substring(2), 16)
                        : Integer.parseInt(entity.substring(1));
                    decoded = new String(Character.toChars(cp));
                }
                catch (IllegalArgumentException e)
                {
                    // NumberFormatException (as for "#" or "#x" alone) and the invalid code point
                    // from toChars (as for "#-1") are both IllegalArgumentException; either way
                    // the reference is kept as text.
                    decoded = null;
                }
            }
            if (decoded == null)
            {
                // Only the '&' is consumed, so the rest of the rejected reference is scanned again
                // as plain text.
                sb.append(c);
                i++;
            }
            else
            {
                sb.append(decoded);
                i = end + 1;
            }
        }
        return sb;
    }

    /**
     * Escapes a value for use inside a JavaScript string literal (single or double quoted):
     * backslash, quotes and control characters, and the line separators U+2028 and U+2029.
     */
    public static StringBuilder javascriptencode(String value, StringBuilder sb)
    {
        if (value == null)
            return sb;
        for (int i = 0; i < value.length(); i++)
        {
            char c = value.charAt(i);
            switch (c)
            {
                case '\\': sb.append("\\\\"); break;
                case '"': sb.append("\\\""); break;
                case '\'': sb.append("\\'"); break;
                case '\n': sb.append("\\n"); break;
                case '\r': sb.append("\\r"); break;
                case '\t': sb.append("\\t"); break;
                case '\b': sb.append("\\b"); break;
                case '\f': sb.append("\\f"); break;
                default:
                    // The remaining control characters, e.g. U+0001, and U+2028 and U+2029, which
                    // older JavaScript treats as line ends inside a string literal.
                    if (c < 0x20 || c == '\u2028' || c == '\u2029')
                    {
                        sb.append("\\u").append(HEX_LOWER[(c >> 12) & 0xF]).append(HEX_LOWER[(c >> 8) & 0xF])
                            .append(HEX_LOWER[(c >> 4) & 0xF]).append(HEX_LOWER[c & 0xF]);
                    }
                    else
                    {
                        sb.append(c);
                    }
            }
        }
        return sb;
    }

    /**
     * URL-encodes a value in the given character set ("UTF8" and the like). A space becomes '+',
     * or "%20" when spaceAsPercent20 is set.
     */
    public static StringBuilder urlencode(String value, String encoding, boolean spaceAsPercent20, StringBuilder sb)
    {
        if (value == null)
            return sb;
        try
        {
            String encoded = URLEncoder.encode(value, encoding);
            // URLEncoder has already turned a literal '+' into "%2B", so every '+' left stands for
            // a space.
            sb.append(spaceAsPercent20 ? encoded.replace("+", "%20") : encoded);
        }
        catch (UnsupportedEncodingException e)
        {
            throw new IllegalArgumentException(encoding, e);
        }
        return sb;
    }

    /**
     * Decodes a URL-encoded value in the given character set; null gives null.
     */
    public static String urldecode(String value, String encoding)
    {
        if (value == null)
            return null;
        try
        {
            return URLDecoder.decode(value, encoding);
        }
        catch (UnsupportedEncodingException e)
        {
            throw new IllegalArgumentException(encoding, e);
        }
    }

    /**
     * Base64 of the bytes, in the URL-safe alphabet when urlSafe is set.
     */
    public static StringBuilder base64encode(byte[] value, boolean urlSafe, StringBuilder sb)
    {
        if (value == null)
            return sb;
        return sb.append((urlSafe ? Base64.getUrlEncoder() : Base64.getEncoder()).encodeToString(value));
    }

    /**
     * Decodes base64 text (URL-safe alphabet when urlSafe is set); null gives null.
     */
    public static byte[] base64decode(String value, boolean urlSafe)
    {
        if (value == null)
            return null;
        // The MIME decoder ignores line breaks and other characters outside the alphabet. The URL
        // decoder does not, and throws IllegalArgumentException on them. trim removes only the
        // surrounding whitespace.
        return (urlSafe ? Base64.getUrlDecoder() : Base64.getMimeDecoder()).decode(value.trim());
    }

    /**
     * Two hex digits a byte, upper case when upperCase is set.
     */
    public static StringBuilder hexencode(byte[] value, boolean upperCase, StringBuilder sb)
    {
        if (value == null)
            return sb;
        char[] digits = upperCase ? HEX_UPPER : HEX_LOWER;
        for (byte b : value)
        {
            // The mask drops the sign extension of a negative byte: (byte) 0xAB >> 4 is -6, and -6
            // & 0xF is 10, so the byte gives "ab".
            sb.append(digits[(b >> 4) & 0xF]).append(digits[b & 0xF]);
        }
        return sb;
    }

    /**
     * Decodes hex text of either case, two digits a byte; null gives null. A character that is no
     * hex digit is skipped when ignoreInvalid is set, and throws IllegalArgumentException
     * otherwise, as does an odd count of digits.
     */
    public static byte[] hexdecode(String value, boolean ignoreInvalid)
    {
        if (value == null)
            return null;
        StringBuilder digits = new StringBuilder(value.length());
        for (int i = 0; i < value.length(); i++)
        {
            char c = value.charAt(i);
            // Character.digit also accepts non-ASCII digits and letters, such as fullwidth ones,
            // and decodes them by their value.
            if (Character.digit(c, 16) >= 0)
                digits.append(c);
            else if (!ignoreInvalid)
                throw new IllegalArgumentException(Messages.INVALID_HEX_DIGIT_ERROR.format(new Object[] { String.valueOf(c), Integer.valueOf(i) }));
        }
        // Counted after skipping, so "a1b" throws here. The message gets an empty character and
        // the input length.
        if (digits.length() % 2 != 0)
            throw new IllegalArgumentException(Messages.INVALID_HEX_DIGIT_ERROR.format(new Object[] { "", Integer.valueOf(value.length()) }));
        byte[] result = new byte[digits.length() / 2];
        for (int i = 0; i < result.length; i++)
        {
            // "4f" gives (4 << 4) | 15 = 0x4F.
            result[i] = (byte) ((Character.digit(digits.charAt(2 * i), 16) << 4) | Character.digit(digits.charAt(2 * i + 1), 16));
        }
        return result;
    }

    /**
     * Drops each escape character and keeps the character after it literally, so with '\\'
     * "b\\,c" gives "b,c" and "a\\\\b" gives "a\\b". A trailing escape character is kept.
     */
    public static StringBuilder unescapeString(String value, char escapeChar, StringBuilder sb)
    {
        if (value == null)
            return sb;
        for (int i = 0; i < value.length(); i++)
        {
            char c = value.charAt(i);
            // An escape character in the last position has no character after it, so it is
            // appended as is.
            if (c == escapeChar && i + 1 < value.length())
            {
                i++;
                c = value.charAt(i);
            }
            sb.append(c);
        }
        return sb;
    }
}
