// Stand-in for the REST connector SDK: JSON and text helpers.
package com.ibm.norbevia.autorestphoenix.api.core;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class JsonUtil
{
    public static final ObjectMapper MAPPER = new ObjectMapper();
    public static final ObjectMapper mapper = MAPPER;
    public static final ObjectMapper NODE_FACTORY = MAPPER;
    public static final Charset CHARSET = StandardCharsets.UTF_8;

    public static boolean isEmpty(String s) { return s == null || s.isEmpty(); }
    public static boolean isNullOrEmpty(String s) { return isEmpty(s); }
    public static boolean isBlank(String s) { return s == null || s.trim().isEmpty(); }

    /** The text of a member, or null when it is missing or null. */
    public static String getText(JsonNode node, String name)
    {
        JsonNode value = node == null ? null : node.get(name);
        return value == null || value.isNull() ? null : value.asText();
    }

    /** The digits collected, or -1 when there are none. */
    public static int parseInt(CharSequence digits) { return digits.length() == 0 ? -1 : Integer.parseInt(digits.toString()); }

    public static String[] split(CharSequence s, char separator)
    {
        List<String> parts = new ArrayList<>();
        int start = 0;
        for (int i = 0; i <= s.length(); i++)
            if (i == s.length() || s.charAt(i) == separator) {
                parts.add(s.subSequence(start, i).toString());
                start = i + 1;
            }
        return parts.toArray(new String[0]);
    }

    /** All of a stream, closed after; at most limit bytes when a limit is given. */
    public static byte[] readBytes(InputStream in, Integer limit) throws IOException
    {
        try (InputStream stream = in; ByteArrayOutputStream out = new ByteArrayOutputStream()) {
            byte[] buffer = new byte[8192];
            for (int n; (n = stream.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
                if (limit != null && out.size() >= limit)
                    break;
            }
            return out.toByteArray();
        }
    }

    public static void closeQuietly(AutoCloseable closeable)
    {
        try {
            if (closeable != null)
                closeable.close();
        }
        catch (Exception e) {
            // closing is best effort
        }
    }
}
