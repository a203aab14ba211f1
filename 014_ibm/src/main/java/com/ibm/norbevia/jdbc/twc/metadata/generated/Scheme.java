package com.ibm.norbevia.jdbc.twc.metadata.generated;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;

/**
 * Where a schema's data is read from: the driver's own class path, or the weather API over HTTP(S).
 */
public enum Scheme {

    /**
     * The values keep the trailing colon, as in a URI scheme prefix. "https" without it is
     * rejected.
     */
    CLASSPATH("classpath:"),
    HTTP("http:"),
    HTTPS("https:");

    private final String value;

    Scheme(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return this.value;
    }

    @JsonValue
    public String value() {
        return this.value;
    }

    @JsonCreator
    public static Scheme fromValue(String value) {
        for (Scheme s : values()) {
            if (s.value.equals(value)) {
                return s;
            }
        }
        throw new IllegalArgumentException(value);
    }
}
