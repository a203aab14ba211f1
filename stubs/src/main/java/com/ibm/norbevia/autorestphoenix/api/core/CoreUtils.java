// Stand-in for the REST connector SDK: helpers shared by the REST adapters.
package com.ibm.norbevia.autorestphoenix.api.core;

import com.fasterxml.jackson.databind.ObjectMapper;
import org.apache.http.Header;
import org.apache.http.message.BasicHeader;

public class CoreUtils
{
    public static final Header ACCEPT_HEADER = new BasicHeader("Accept", "application/json");
    public static final Header CONTENT_TYPE_HEADER = new BasicHeader("Content-Type", "application/json");
    public static final ObjectMapper JSON_MAPPER = JsonUtil.MAPPER;

    public static boolean isEmpty(String s) { return JsonUtil.isEmpty(s); }

    public static String[] split(CharSequence s, char separator) { return JsonUtil.split(s, separator); }

    public static void closeQuietly(AutoCloseable closeable) { JsonUtil.closeQuietly(closeable); }
}
