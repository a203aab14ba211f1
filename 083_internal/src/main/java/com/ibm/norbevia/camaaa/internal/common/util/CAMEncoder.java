package com.ibm.norbevia.camaaa.internal.common.util;

/**
 * Provides encoding and decoding of XML special characters and quotes.
 */
public final class CAMEncoder {

    private static final String QUOTE_CHAR = "\"";
    private static final String[][] QUOTE_MAP1 = { {QUOTE_CHAR, "&quot;" } };
    private static final String[][] QUOTE_MAP2 = { {QUOTE_CHAR, "&amp;quot;" } };

    /**
     * Encoding walks this map forward so "&" is replaced first; otherwise the "&" of "&lt;" would
     * be encoded again. Decoding walks it backward so "&amp;" is restored last.
     */
    private static final String[][] SPECIAL_CHARS_MAP = { {"&", "&amp;" }, {"'", "&apos;" }, {"<", "&lt;" },
            {">", "&gt;" } };

    // implement a private constructor to disallow instantiation
    private CAMEncoder() {
    };

    /**
     * Decode a string encoded with form 1: {@literal &gt;} -> &gt;, {@literal &lt;} -> &lt;,
     * {@literal &apos;} -> ', {@literal &amp;} -> &amp;, then {@literal &quot;} -> ".
     *
     * @param s encoded using form 1
     * @return decoded
     */
    public static String decode1(String s) {
        String tmp = s;
        for (int i = SPECIAL_CHARS_MAP.length - 1; i >= 0; --i) {
            // replaceAll treats the pattern as a regular expression; the entries contain no regex
            // metacharacters, so they match literally.
            tmp = tmp.replaceAll(SPECIAL_CHARS_MAP[i][1], SPECIAL_CHARS_MAP[i][0]);
        }
        // Quotes are restored after the other characters, mirroring encode1, which encodes them
        // last.
        return tmp.replaceAll(QUOTE_MAP1[0][1], QUOTE_MAP1[0][0]);
    }

    /**
     * Decode a string encoded with form 2: {@literal &gt;} -> &gt;, {@literal &lt;} -> &lt;,
     * {@literal &apos;} -> ', {@literal &amp;} -> &amp;, then {@literal &amp;quot;} -> ".
     *
     * @param s encoded using form 2
     * @return decoded
     */
    public static String decode2(String s) {
        // Form 2 nests the quote entity as "&amp;quot;", and decode1 turns "&amp;" into "&"
        // before it restores quotes, so the remaining quote entity is matched there as "&quot;".
        return decode1(s);
    }

    /**
     * Replace encoded quotes in a string without decoding anything else: {@literal &quot;} -> "
     * @param s - input string
     * @return decoded string
     */
    public static String decodeQuote(String s) {
        return s.replaceAll(QUOTE_MAP1[0][1], QUOTE_MAP1[0][0]);
    }

    /**
     * Encode a string with form 1: &amp; -> {@literal &amp;}, ' -> {@literal &apos;}, &lt; -> {@literal &lt;},
     * &gt; -> {@literal &gt;}, then " -> {@literal &quot;}.
     * @param s input string
     * @return encoded string
     */
    public static String encode1(String s) {
        String tmp = s;
        for (int i = 0; i < SPECIAL_CHARS_MAP.length; ++i) {
            tmp = tmp.replaceAll(SPECIAL_CHARS_MAP[i][0], SPECIAL_CHARS_MAP[i][1]);
        }
        // Quotes are encoded after "&", so the "&" of "&quot;" is not escaped again. Example:
        // a"b<c becomes a&quot;b&lt;c.
        return tmp.replaceAll(QUOTE_MAP1[0][0], QUOTE_MAP1[0][1]);
    }

    /**
     * Encode a string with form 2: &amp; -> {@literal &amp;}, ' -> {@literal &apos;}, &lt; -> {@literal &lt;},
     * &gt; -> {@literal &gt;}, then " -> {@literal &amp;quot;}.
     * @param s input string
     * @return encoded string
     */
    public static String encode2(String s) {
        String tmp = s;
        for (int i = 0; i < SPECIAL_CHARS_MAP.length; ++i) {
            tmp = tmp.replaceAll(SPECIAL_CHARS_MAP[i][0], SPECIAL_CHARS_MAP[i][1]);
        }
        // Here the quote becomes "&amp;quot;", one escape level deeper than the other characters.
        return tmp.replaceAll(QUOTE_MAP2[0][0], QUOTE_MAP2[0][1]);
    }

    /**
     * Replace unencoded quotes in a string with encoded quotes: " -> {@literal &quot;}
     * @param s input string
     * @return output string
     */
    public static String encodeQuote(String s) {
        return s.replaceAll(QUOTE_MAP1[0][0], QUOTE_MAP1[0][1]);
    }
}
