// Stand-in for the common C++ library's Java web-safe base64 coding (ccl4j), which no registry serves.
package com.norbevia.ccl4j.util;

import java.util.Base64;

/**
 * Base64 with the URL and file name safe alphabet ('-' and '_'), without padding, so the text can
 * stand in a cookie or a URL as it is.
 */
public final class CCLWeb64
{
    private CCLWeb64()
    {
    }

    public static String encode(byte[] theData)
    {
        return Base64.getUrlEncoder().withoutPadding().encodeToString(theData);
    }
}
