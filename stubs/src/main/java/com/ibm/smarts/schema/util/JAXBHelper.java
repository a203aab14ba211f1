// Stand-in for the semantic analysis (smarts) service's schema (com.ibm.smarts.schema): its beans to and from JSON.
package com.ibm.smarts.schema.util;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import java.io.IOException;
import java.io.InputStream;

public final class JAXBHelper {
    private static final ObjectMapper MAPPER = new ObjectMapper()
            .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);

    private JAXBHelper() {
    }

    public static <T> T unmarshalFromJSON(Class<T> type, InputStream in) throws IOException {
        return MAPPER.readValue(in, type);
    }

    public static String marshalToJSON(Object o) throws IOException {
        return MAPPER.writeValueAsString(o);
    }
}
