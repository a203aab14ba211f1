/*
 * Binds one schema of a catalog with Jackson: its name, where its data comes from, its relative
 * path, the columns its tables share, and its tables. TWCQueryTask picks the processor from this
 * object. The FORECAST and HISTORICAL names go through the CSV-to-Avro cache whatever the scheme.
 * Otherwise a CLASSPATH scheme reads local Avro, and anything else is answered in memory over
 * HTTP. CSVParser lays out a CSV answer with the schema's resultColumns first, then each bound
 * table's other columns.
 */
package com.ibm.norbevia.jdbc.twc.metadata.generated;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonValue;
import java.util.ArrayList;
import java.util.List;

/**
 * A schema of the spec: the forecast, historical or system data of a catalog, with its tables.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class Schema {

    @JsonProperty("name")
    private Schema.Name name;

    /**
     * There is no default here, so a schema read without a scheme holds null. In TWCQueryTask a
     * null scheme fails the CLASSPATH test, so a schema that is neither FORECAST nor HISTORICAL
     * goes to the in-memory HTTP processor.
     */
    @JsonProperty("scheme")
    private Scheme scheme;

    @JsonProperty("relativePath")
    private Schema.RelativePath relativePath;

    /** The products API below the schema's path; only schemas with one filter their tables. */
    @JsonProperty("filterPath")
    private String filterPath;

    /** The columns every product of the schema answers with. */
    @JsonProperty("resultColumns")
    private List<String> resultColumns = new ArrayList<>();

    /** The columns every table of the schema has, that become the request's parameters. */
    @JsonProperty("globalColumns")
    private List<Column> globalColumns = new ArrayList<>();

    @JsonProperty("tables")
    private List<Table> tables = new ArrayList<>();

    public Schema.Name getName() {
        return name;
    }

    public void setName(Schema.Name name) {
        this.name = name;
    }

    public Scheme getScheme() {
        return scheme;
    }

    public void setScheme(Scheme scheme) {
        this.scheme = scheme;
    }

    public Schema.RelativePath getRelativePath() {
        return relativePath;
    }

    public void setRelativePath(Schema.RelativePath relativePath) {
        this.relativePath = relativePath;
    }

    public String getFilterPath() {
        return filterPath;
    }

    public void setFilterPath(String filterPath) {
        this.filterPath = filterPath;
    }

    public List<String> getResultColumns() {
        return resultColumns;
    }

    public void setResultColumns(List<String> resultColumns) {
        this.resultColumns = resultColumns;
    }

    public List<Column> getGlobalColumns() {
        return globalColumns;
    }

    public void setGlobalColumns(List<Column> globalColumns) {
        this.globalColumns = globalColumns;
    }

    public List<Table> getTables() {
        return tables;
    }

    public void setTables(List<Table> tables) {
        this.tables = tables;
    }

    /**
     * Name and RelativePath have the same three members but are spelled in different cases: the
     * name is upper-case ("FORECAST"), the path lower-case ("forecast"). Each fromValue accepts
     * only its own spelling.
     */
    public enum Name {

        FORECAST("FORECAST"),
        HISTORICAL("HISTORICAL"),
        SYSTEM("SYSTEM");

        private final String value;

        Name(String value) {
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

        /**
         * Values are compared as exact strings, so an unknown or differently cased name throws
         * IllegalArgumentException with the value as its message.
         */
        @JsonCreator
        public static Schema.Name fromValue(String value) {
            for (Schema.Name n : values()) {
                if (n.value.equals(value)) {
                    return n;
                }
            }
            throw new IllegalArgumentException(value);
        }
    }

    public enum RelativePath {

        FORECAST("forecast"),
        HISTORICAL("historical"),
        SYSTEM("system");

        private final String value;

        RelativePath(String value) {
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
        public static Schema.RelativePath fromValue(String value) {
            for (Schema.RelativePath p : values()) {
                if (p.value.equals(value)) {
                    return p;
                }
            }
            throw new IllegalArgumentException(value);
        }
    }
}
