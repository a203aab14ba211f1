// Stand-in for the common C++ library's Java CAM passport cookie (ccl4j), which no registry serves.
package com.norbevia.ccl4j.bibus;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

/**
 * Reads a cam_passport cookie value: the bare passport ID, or the web-safe base64 of
 * "version;passportID;logging;generation;canLogon;" (flags as 1/0).
 */
public final class CAMCookieFactory
{
    private CAMCookieFactory()
    {
    }

    public static CAMCookie createCAMCookie(String value)
    {
        CAMCookieImpl cookie = new CAMCookieImpl();
        cookie.setPassportID(value);
        String[] fields = decode(value);
        if (fields != null && fields.length >= 5) {
            try {
                cookie.setVersion(Integer.parseInt(fields[0]));
                cookie.setPassportID(fields[1]);
                cookie.setLoggingEnabled("1".equals(fields[2]));
                cookie.setPassportGeneration(Integer.parseInt(fields[3]));
                cookie.setCanCurrentUserCallLogon("1".equals(fields[4]));
            } catch (NumberFormatException bare) {
                cookie.setPassportID(value);
            }
        }
        return cookie;
    }

    private static String[] decode(String value)
    {
        if (value == null) {
            return null;
        }
        try {
            String text = new String(Base64.getUrlDecoder().decode(value),
                    StandardCharsets.UTF_8);
            return text.indexOf(';') < 0 ? null : text.split(";");
        } catch (IllegalArgumentException notEncoded) {
            return null;
        }
    }
}
