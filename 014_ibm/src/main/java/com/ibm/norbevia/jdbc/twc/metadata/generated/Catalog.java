/*
 * Binds a catalog of the driver's metadata spec with Jackson: its name, relative path and schemas.
 * Fields left null are omitted when the catalog is written back out. Both nested enums read and
 * write only their exact strings, so "v3" is a valid RelativePath but not a valid Name, which
 * needs "V3". Any other string throws IllegalArgumentException.
 */
package com.ibm.norbevia.jdbc.twc.metadata.generated;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonValue;
import java.util.ArrayList;
import java.util.List;

/**
 * A catalog of the spec: a version of the weather API, with its schemas.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class Catalog {

    @JsonProperty("name")
    private Catalog.Name name;

    @JsonProperty("relativePath")
    private Catalog.RelativePath relativePath;

    /**
     * Starting from an empty list means a catalog read without "schemas" iterates as empty instead
     * of null, though setSchemas can still store null.
     */
    @JsonProperty("schemas")
    private List<Schema> schemas = new ArrayList<>();

    public Catalog.Name getName() {
        return name;
    }

    public void setName(Catalog.Name name) {
        this.name = name;
    }

    public Catalog.RelativePath getRelativePath() {
        return relativePath;
    }

    public void setRelativePath(Catalog.RelativePath relativePath) {
        this.relativePath = relativePath;
    }

    public List<Schema> getSchemas() {
        return schemas;
    }

    public void setSchemas(List<Schema> schemas) {
        this.schemas = schemas;
    }

    public enum RelativePath {

        V_3("v3");

        private final String value;

        RelativePath(String value) {
            this.value = value;
        }

        @Override
        public String toString() {
            return this.value;
        }

        /**
         * Jackson writes each enum as the same string that fromValue accepts, so a catalog read
         * and written again keeps its values.
         */
        @JsonValue
        public String value() {
            return this.value;
        }

        @JsonCreator
        public static Catalog.RelativePath fromValue(String value) {
            for (Catalog.RelativePath p : values()) {
                if (p.value.equals(value)) {
                    return p;
                }
            }
            throw new IllegalArgumentException(value);
        }
    }

    public enum Name {

        V_3("V3");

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

        @JsonCreator
        public static Catalog.Name fromValue(String value) {
            for (Catalog.Name p : values()) {
                if (p.value.equals(value)) {
                    return p;
                }
            }
            throw new IllegalArgumentException(value);
        }
    }
}
