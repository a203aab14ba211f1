/*
 * Binds one column of the spec with Jackson. When the spec leaves a field out, a default applies:
 * precision and scale are -1, nullable and visible are true, isKey is false, values is an empty
 * list, and the int ordinal is 0. The boxed fields can still be set to null, by a setter or an
 * explicit JSON null. That is why readers such as TWCResultSetMetaData and CSVParser test them for
 * null. Datatype reads and writes as its lower-case string.
 */
package com.ibm.norbevia.jdbc.twc.metadata.generated;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonValue;
import java.util.ArrayList;
import java.util.List;

/**
 * A column of the spec. A column with values is local (the driver fills it from the values); one
 * without comes from the weather API's answer.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class Column {

    @JsonProperty("name")
    private String name;

    @JsonProperty("ordinal")
    private int ordinal;

    @JsonProperty("datatype")
    private Column.Datatype datatype;

    /**
     * TWCResultSetMetaData also maps a null precision or scale to -1, so a spec with an explicit
     * null and one without the key give the same metadata.
     */
    @JsonProperty("precision")
    private Integer precision = -1;

    @JsonProperty("scale")
    private Integer scale = -1;

    /**
     * CSVParser.toField also treats a null here as nullable. TWCResultSetMetaData marks a column
     * NO_NULLS only on an explicit false.
     */
    @JsonProperty("nullable")
    private Boolean nullable = true;

    @JsonProperty("isKey")
    private Boolean isKey = false;

    @JsonProperty("visible")
    private Boolean visible = true;

    @JsonProperty("values")
    private List<String> values = new ArrayList<>();

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getOrdinal() {
        return ordinal;
    }

    public void setOrdinal(int ordinal) {
        this.ordinal = ordinal;
    }

    public Column.Datatype getDatatype() {
        return datatype;
    }

    public void setDatatype(Column.Datatype datatype) {
        this.datatype = datatype;
    }

    public Integer getPrecision() {
        return precision;
    }

    public void setPrecision(Integer precision) {
        this.precision = precision;
    }

    public Integer getScale() {
        return scale;
    }

    public void setScale(Integer scale) {
        this.scale = scale;
    }

    public Boolean getNullable() {
        return nullable;
    }

    public void setNullable(Boolean nullable) {
        this.nullable = nullable;
    }

    public Boolean getIsKey() {
        return isKey;
    }

    public void setIsKey(Boolean isKey) {
        this.isKey = isKey;
    }

    public Boolean getVisible() {
        return visible;
    }

    public void setVisible(Boolean visible) {
        this.visible = visible;
    }

    public List<String> getValues() {
        return values;
    }

    public void setValues(List<String> values) {
        this.values = values;
    }

    public enum Datatype {

        DATE("date"),
        FLOAT("float"),
        INTEGER("integer"),
        VARCHAR("varchar"),
        SMALLINT("smallint"),
        BIGINT("bigint"),
        BOOLEAN("boolean"),
        NULL("null");

        private final String value;

        Datatype(String value) {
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
         * Matching is exact and case-sensitive: "integer" gives INTEGER, while "INTEGER" or an
         * unknown name throws IllegalArgumentException carrying the value.
         */
        @JsonCreator
        public static Column.Datatype fromValue(String value) {
            for (Column.Datatype d : values()) {
                if (d.value.equals(value)) {
                    return d;
                }
            }
            throw new IllegalArgumentException(value);
        }
    }
}
