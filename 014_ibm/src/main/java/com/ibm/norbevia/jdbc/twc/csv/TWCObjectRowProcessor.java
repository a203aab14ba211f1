/*
 * Turns each parsed CSV row into an array ordered by a CSV schema, with typed values. On the first
 * row it maps each schema field to a parsed header position. From then on it reads each field's
 * cell, turns "NaN" or "N/A" into null, and converts the value by the field's data type. Each
 * finished array is passed to the Avro row writer, or copied into an in-memory list when no writer
 * was given. Successful rows are counted, and any conversion failure is rethrown as a
 * DataProcessingException that carries the raw row.
 */
package com.ibm.norbevia.jdbc.twc.csv;

import com.ibm.norbevia.jdbc.twc.avro.AvroRowWriter;
import com.ibm.norbevia.jdbc.twc.csv.conversions.TWCDateConversion;
import com.ibm.norbevia.jdbc.twc.csv.conversions.TWCDoubleConversion;
import com.ibm.norbevia.jdbc.twc.csv.conversions.TWCIntegerConversion;
import com.univocity.parsers.common.DataProcessingException;
import com.univocity.parsers.common.ParsingContext;
import com.univocity.parsers.common.processor.ObjectRowProcessor;
import com.univocity.parsers.conversions.Conversions;
import com.univocity.parsers.conversions.NullStringConversion;
import com.univocity.parsers.conversions.ToStringConversion;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class TWCObjectRowProcessor extends ObjectRowProcessor {

    private static final NullStringConversion NULL_STRING_CONVERSION = Conversions.toNull("NaN", "N/A");
    private static final TWCDateConversion TWC_DATE_CONVERSION = new TWCDateConversion();
    private static final TWCDoubleConversion TWC_DOUBLE_CONVERSION = new TWCDoubleConversion();
    private static final TWCIntegerConversion TWC_INTEGER_CONVERSION = new TWCIntegerConversion();
    private static final ToStringConversion STRING_CONVERSION = Conversions.string();
    private final AvroRowWriter writer;
    private final CSVSchema schema;
    /**
     * Maps a schema field name to the header name to read it from; fields with no entry are looked
     * up by their own name.
     */
    private final Map<String, String> treatAs;
    private long lines;
    /**
     * Reused for every row, so its contents are overwritten on each call.
     */
    private final Object[] intermediateRow;
    private boolean headersMappingOccured = false;
    /**
     * Holds the header position for each schema field, in schema order; -1 means the header was
     * not found and the field is written as null.
     */
    private final int[] schema2headersIdxs;
    private final List<Object[]> rows;
    private String[] headers = new String[0];

    TWCObjectRowProcessor(AvroRowWriter theWriter, CSVSchema csvSchema, Map<String, String> treatColumnAs,
            boolean isStrictMode) {
        this.writer = theWriter;
        this.schema = csvSchema;
        this.treatAs = (null != treatColumnAs) ? treatColumnAs : Collections.emptyMap();
        this.intermediateRow = new Object[csvSchema.getFieldsSize()];
        this.schema2headersIdxs = new int[csvSchema.getFieldsSize()];
        Arrays.fill(this.schema2headersIdxs, -1);
        this.lines = 0; // no read yet
        // With a writer present this is an immutable empty list, so getRows returns nothing and
        // rows are never buffered.
        this.rows = (null == theWriter) ? new ArrayList<Object[]>(100) : Collections.emptyList();
    }

    @Override
    public void rowProcessed(Object[] row, ParsingContext context) {
        // The mapping is built only once, from the headers known when the first row arrives, so
        // later rows must keep the same column layout.
        if (!headersMappingOccured) {
            int counter = 0;
            headers = context.parsedHeaders();
            List<String> responseHeaders = Arrays.asList(headers);
            for (final CSVSchemaField schemaField : schema.getFields()) {
                String header = treatAs.get(schemaField.getName()); // populate the mapping
                if (null == header)
                    header = schemaField.getName();
                // indexOf takes the first matching header. For example, headers [time, temp] with
                // treatAs {temperature=temp} map the field "temperature" to 1.
                schema2headersIdxs[counter] = responseHeaders.indexOf(header);
                counter++;
            }
            headersMappingOccured = true;
        }
        try {
            int schemaIdx = 0;
            for (final CSVSchemaField schemaField : schema.getFields()) {
                int headerIdx = schema2headersIdxs[schemaIdx];
                if (-1 == headerIdx)
                    intermediateRow[schemaIdx] = null;
                else {
                    Object value = row[headerIdx];
                    // "NaN" and "N/A" become null here, so every typed conversion below sees null
                    // for them.
                    value = NULL_STRING_CONVERSION.execute(value);
                    switch (schemaField.getDataType()) {
                        case DATE:
                            intermediateRow[schemaIdx] = (null != value) ? TWC_DATE_CONVERSION.execute(value
                                    .toString()) : null;
                            break;
                        case FLOAT:
                            intermediateRow[schemaIdx] = (null != value) ? TWC_DOUBLE_CONVERSION.execute(value
                                    .toString()) : null;
                            break;
                        case INTEGER:
                            intermediateRow[schemaIdx] = (null != value) ? TWC_INTEGER_CONVERSION.execute(value
                                    .toString()) : null;
                            break;
                        default:
                            intermediateRow[schemaIdx] = (null != value) ? STRING_CONVERSION.execute(value) : null;
                    }
                }
                schemaIdx++;
            }
            if (null == writer)
                rows.add(Arrays.copyOf(intermediateRow, intermediateRow.length));
            else
                writer.writeArray(intermediateRow);
            // Incremented only after the row was stored or written, so failed rows are not
            // counted.
            this.lines++;
        } catch (Exception e) {
            // The {value} placeholder is filled from the raw row set just below.
            DataProcessingException exception = new DataProcessingException("Cannot process row [record=" + context
                    .currentRecord() + ", row={value}]. Reasons: " + e.getMessage());
            exception.setValue(row);
            throw exception;
        }
    }

    long getNumberOfProcessedLines() {
        return this.lines;
    }

    String[] getHeaders() {
        // Empty until the first row has been processed.
        return this.headers;
    }

    public List<Object[]> getRows() {
        return rows;
    }

    public CSVSchema getCSVSchema() {
        return schema;
    }

}
