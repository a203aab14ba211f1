package com.ibm.bi.platform.moser.common.utils;

import com.ibm.json.java.JSONObject;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Which connection and signon of a data source to use, with vendor settings, as the modelling
 * service's clients give it: {"dataSource": …, "connection": …, "signon": …, "vendor": {…}}.
 */
public class MoserConnectionSpec {

    private static final String DATA_SOURCE = "dataSource";
    private static final String CONNECTION = "connection";
    private static final String SIGNON = "signon";
    private static final String VENDOR = "vendor";

    private final String dataSource;
    private final String connection;
    private final String signon;
    private final Map<String, String> vendor = new LinkedHashMap<String, String>();

    public MoserConnectionSpec(String dataSource, String connection, String signon) {
        this.dataSource = dataSource;
        this.connection = connection;
        this.signon = signon;
    }

    /**
     * From the JSON text of a connection spec; the given data source name wins over one in the
     * text.
     */
    public MoserConnectionSpec(String dataSource, String connectionSpecJSON) {
        JSONObject json;
        try {
            // Null text gives an empty object, so every field below comes out null instead of
            // failing. Text that is not valid JSON becomes an IllegalArgumentException that quotes
            // the text.
            json = connectionSpecJSON == null ? new JSONObject() : JSONObject.parse(connectionSpecJSON);
        } catch (IOException e) {
            throw new IllegalArgumentException("Invalid connection spec: " + connectionSpecJSON, e);
        }
        // A non-null argument always wins, even when the text has its own "dataSource".
        this.dataSource = dataSource != null ? dataSource : (String) json.get(DATA_SOURCE);
        this.connection = (String) json.get(CONNECTION);
        this.signon = (String) json.get(SIGNON);
        // "vendor" must be a JSON object or absent; any other value fails this cast.
        addVendor((JSONObject) json.get(VENDOR));
    }

    public String getDataSource() {
        return dataSource;
    }

    public String getConnection() {
        return connection;
    }

    public String getSignon() {
        return signon;
    }

    /** The vendor settings (name to value). */
    public Map<String, String> getVendor() {
        // This is the live map, not a copy: changes made through it show up in toJSON().
        return vendor;
    }

    /** Adds the vendor settings of a JSON object, values as text. */
    public void addVendor(JSONObject ven) {
        if (ven == null) {
            return;
        }
        for (Object k : ven.keySet()) {
            Object v = ven.get(k);
            // Values are stored as text, e.g. the number 5 becomes "5". A JSON null stays null
            // rather than "null". A key added again overwrites the earlier value.
            vendor.put(String.valueOf(k), v == null ? null : String.valueOf(v));
        }
    }

    @SuppressWarnings("unchecked")
    public JSONObject toJSON() {
        JSONObject json = new JSONObject();
        // Null fields are left out, and so is an empty vendor map, so a spec parsed from JSON
        // writes back only the keys it had.
        if (dataSource != null) {
            json.put(DATA_SOURCE, dataSource);
        }
        if (connection != null) {
            json.put(CONNECTION, connection);
        }
        if (signon != null) {
            json.put(SIGNON, signon);
        }
        if (!vendor.isEmpty()) {
            JSONObject v = new JSONObject();
            v.putAll(vendor);
            json.put(VENDOR, v);
        }
        return json;
    }

    @Override
    public String toString() {
        return toJSON().toString();
    }
}
