// Stand-in for the dispatcher SDK's URLEncoderDecoder: URL (percent) encoding of paths and values.
package com.norbevia.pogo.util;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;

public class URLEncoderDecoder
{
    /**
     * Percent-encodes the text in the given encoding. Slashes are kept unless encodeSlashes is
     * set; spaces become %20 unless spaceAsPlus is set.
     */
    public static String encode(String s, String encoding, boolean encodeSlashes, boolean spaceAsPlus)
        throws UnsupportedEncodingException
    {
        if (s == null)
            return null;
        String e = URLEncoder.encode(s, encoding);
        if (!spaceAsPlus)
            e = e.replace("+", "%20");
        if (!encodeSlashes)
            e = e.replace("%2F", "/");
        return e;
    }

    public static String decode(String s, String encoding) throws UnsupportedEncodingException
    {
        return s == null ? null : URLDecoder.decode(s, encoding);
    }
}
