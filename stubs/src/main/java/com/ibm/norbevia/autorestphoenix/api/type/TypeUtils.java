// Stand-in for the REST connector SDK: type helpers.
package com.ibm.norbevia.autorestphoenix.api.type;

public class TypeUtils
{
    /** 8-4-4-4-12 hexadecimal digits, as in 123e4567-e89b-12d3-a456-426614174000. */
    public static boolean isGuid(CharSequence s)
    {
        if (s == null || s.length() != 36)
            return false;
        for (int i = 0; i < 36; i++) {
            char c = s.charAt(i);
            if (i == 8 || i == 13 || i == 18 || i == 23) {
                if (c != '-')
                    return false;
            }
            else if (Character.digit(c, 16) < 0)
                return false;
        }
        return true;
    }
}
