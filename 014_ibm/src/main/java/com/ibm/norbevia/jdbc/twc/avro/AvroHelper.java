package com.ibm.norbevia.jdbc.twc.avro;

import com.ibm.norbevia.jdbc.twc.csv.CSVSchema;
import com.ibm.norbevia.jdbc.twc.csv.CSVSchemaField;
import org.apache.avro.Schema;
import org.apache.avro.SchemaBuilder;
import org.apache.avro.generic.GenericData;
import org.apache.avro.generic.GenericRecord;

import java.sql.Date;
import java.time.LocalDate;
import java.util.Arrays;

/**
 * Avro schema and record helper methods.
 */
public class AvroHelper {
    /**
     * Names of the record and fields in DATE_SCHEMA; encodeDate and decodeDate use the same names,
     * so they must stay in step.
     */
    private static final String DATE_RECORD = "date";
    private static final String DATE_YEAR_FIELD = "year";
    private static final String DATE_MONTH_FIELD = "month";
    private static final String DATE_DAY_FIELD = "day";
    /**
     * One shared instance, so assembleField can tell the fallback type by identity.
     */
    private static final Schema NULL_SCHEMA = Schema.create(Schema.Type.NULL);

    /**
     * <pre>
     * Our date schema is as follows:
     * {
     *   "type": "record",
     *   "name": "date",
     *   "fields": [
     *     {"name": "year", "type": "int"},
     *     {"name": "month", "type": "int"},
     *     {"name": "day", "type": "int"}
     *   ]
     * }
     * </pre>
     */
    static final Schema DATE_SCHEMA = SchemaBuilder
            .builder()
            .record(DATE_RECORD)
            .fields()
            .requiredInt(DATE_YEAR_FIELD)
            .requiredInt(DATE_MONTH_FIELD)
            .requiredInt(DATE_DAY_FIELD)
            .endRecord();

    private AvroHelper() {}

    /**
     * Converts the CSV schema to an Avro schema.
     * 
     * @param csvSchema target CSV schema
     * @return Avro schema
     */
    public static Schema toAvroSchema(CSVSchema csvSchema) {
        SchemaBuilder.FieldAssembler<Schema> fieldAssembler = SchemaBuilder
                .record("row")
                .fields();
        for (CSVSchemaField field : csvSchema.getFields()) {
            assembleField(field, fieldAssembler);
        }
        return fieldAssembler.endRecord();
    }

    /**
     * Creates an empty record for a date field.
     * 
     * @return record value for date field
     */
    public static GenericRecord createDateRecord() {
        return new GenericData.Record(DATE_SCHEMA);
    }

    /**
     * Encodes {@link java.sql.Date} value as a record.
     * 
     * @param value date to be encoded
     * @return record value for date
     */
    public static GenericRecord encodeDate(Date value) {
        GenericRecord record = createDateRecord();
        // Stores calendar parts, so 2020-03-15 is written as year 2020, month 3, day 15,
        // independent of time zone.
        LocalDate localDate = value.toLocalDate();
        record.put(DATE_YEAR_FIELD, localDate.getYear());
        record.put(DATE_MONTH_FIELD, localDate.getMonthValue());
        record.put(DATE_DAY_FIELD, localDate.getDayOfMonth());
        return record;
    }

    /**
     * Decodes to a {@link java.sql.Date} value from a date record.
     * 
     * @param record date record
     * @return date value
     */
    public static Date decodeDate(GenericRecord record) {
        // Each field must hold an Integer; a missing field gives NullPointerException on unboxing.
        int year = (Integer) record.get(DATE_YEAR_FIELD);
        int month = (Integer) record.get(DATE_MONTH_FIELD);
        int day = (Integer) record.get(DATE_DAY_FIELD);
        return Date.valueOf(LocalDate.of(year, month, day));
    }

    private static void assembleField(CSVSchemaField field, SchemaBuilder.FieldAssembler<Schema> fieldAssembler) {
        SchemaBuilder.FieldBuilder<Schema> fieldBuilder = fieldAssembler.name(field.getName());
        Schema fieldSchema;
        switch (field.getDataType()) {
            case VARCHAR:
                fieldSchema = Schema.create(Schema.Type.STRING);
                break;
            case INTEGER:
                fieldSchema = Schema.create(Schema.Type.INT);
                break;
            case FLOAT:
                fieldSchema = Schema.create(Schema.Type.DOUBLE);
                break;
            case DATE:
                fieldSchema = DATE_SCHEMA;
                break;
            // Types without a mapping become the null type, which can only hold null values.
            default:
                fieldSchema = NULL_SCHEMA;
        }
        // The null schema is not wrapped again, because a union cannot hold the same type twice.
        if (field.isNullable() && fieldSchema != NULL_SCHEMA) {
            fieldSchema = Schema.createUnion(Arrays.asList(fieldSchema, NULL_SCHEMA));
        }
        fieldBuilder.type(fieldSchema).noDefault();
    }
}
