/*
 * Holds the root of a JSON spec that Jackson binds through the getters and setters, with null
 * fields left out on serialization. The host is a one-constant enum that converts to and from its
 * plain string form.
 */
package com.ibm.norbevia.jdbc.twc.metadata.generated;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonValue;
import java.util.ArrayList;
import java.util.List;

/**
 * The root of the driver's metadata spec (twc_spec.json): the server and its catalogs.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class Server {

    @JsonProperty("name")
    private String name;

    /** How the weather API is reached (http: or https:), put before the JDBC URL's authority. */
    @JsonProperty("scheme")
    private Scheme scheme;

    /** The weather API's host, used when the JDBC URL names none. */
    @JsonProperty("authority")
    private Server.Authority authority;

    /**
     * Starts as an empty list, so a spec with no "catalogs" key still yields an empty list.
     * setCatalogs can replace it with null, which NON_NULL then omits.
     */
    @JsonProperty("catalogs")
    private List<Catalog> catalogs = new ArrayList<>();

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Scheme getScheme() {
        return scheme;
    }

    public void setScheme(Scheme scheme) {
        this.scheme = scheme;
    }

    public Server.Authority getAuthority() {
        return authority;
    }

    public void setAuthority(Server.Authority authority) {
        this.authority = authority;
    }

    public List<Catalog> getCatalogs() {
        return catalogs;
    }

    public void setCatalogs(List<Catalog> catalogs) {
        this.catalogs = catalogs;
    }

    public enum Authority {

        API_WEATHER_COM("api.weather.com");

        private final String value;

        Authority(String value) {
            this.value = value;
        }

        @Override
        public String toString() {
            return this.value;
        }

        /**
         * Jackson writes the host string itself, such as "api.weather.com", instead of the
         * constant name.
         */
        @JsonValue
        public String value() {
            return this.value;
        }

        /**
         * Jackson reads the host with an exact, case-sensitive match, so "API.weather.com" or any
         * unlisted host throws IllegalArgumentException, with that text as the message.
         */
        @JsonCreator
        public static Server.Authority fromValue(String value) {
            for (Server.Authority a : values()) {
                if (a.value.equals(value)) {
                    return a;
                }
            }
            throw new IllegalArgumentException(value);
        }
    }
}
