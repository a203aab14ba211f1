/*
 * Writes rows to a Snappy-compressed Avro container whose record schema comes from the CSV schema.
 * Each call to writeArray maps positional values to the named fields and appends one record. Date
 * values are encoded as year/month/day records, and other values are stored as given. close must
 * be called to finish the output.
 */
package com.ibm.norbevia.jdbc.twc.avro;

import com.ibm.norbevia.jdbc.twc.csv.CSVSchema;
import com.ibm.norbevia.jdbc.twc.csv.CSVSchemaField;
import com.ibm.norbevia.jdbc.twc.messages.TWCMessageKeys;
import com.ibm.norbevia.jdbc.twc.messages.TWCMessageUtil;
import org.apache.avro.Schema;
import org.apache.avro.file.CodecFactory;
import org.apache.avro.file.DataFileWriter;
import org.apache.avro.generic.GenericData;
import org.apache.avro.generic.GenericRecord;
import com.ibm.norbevia.jdbc.twc.util.RowWriter;

import java.io.IOException;
import java.io.OutputStream;
import java.sql.Date;
import java.util.List;

/**
 * Provides functionality for writing processed data as rows in Avro file.
 */
public class AvroRowWriter implements RowWriter, TWCMessageKeys {
    private final List<CSVSchemaField> csvSchemaFields;
    private final Schema avroSchema;
    private final DataFileWriter<GenericRecord> writer;

    private boolean closed = false;

    /**
     * Creates an instance for a CSV schema and an output stream for Avro file.
     * 
     * @param schema schema for output
     * @param out output stream for Avro file
     * @throws IOException if an I/O error occurs
     */
    public AvroRowWriter(CSVSchema schema, OutputStream out) throws IOException {
        avroSchema = AvroHelper.toAvroSchema(schema);
        csvSchemaFields = schema.getFields();

        writer = new DataFileWriter<>(GenericData.get().createDatumWriter(avroSchema));
        writer
                .setCodec(CodecFactory.snappyCodec())
                .create(avroSchema, out);

    }

    @Override
    public void writeArray(Object[] source) throws IOException {
        // The length is checked before the closed state, so a wrongly sized row fails with
        // IllegalArgumentException even after close.
        if (source.length != csvSchemaFields.size()) {
            throw new IllegalArgumentException("source.length != csvSchema.getFieldsSize()");
        }
        expectNotClosed();
        // A new record is built for each row because DataFileWriter may buffer the appended
        // object.
        GenericRecord record = new GenericData.Record(avroSchema);

        int index = 0;
        for (CSVSchemaField field : this.csvSchemaFields) {
            if (source[index] == null) {
                // A null in a non-nullable field aborts the row before append, so nothing is
                // written for it.
                if (!field.isNullable()) {
                    throw new IllegalArgumentException(TWCMessageUtil.getMessage("0007", field.getName()));
                }
                record.put(field.getName(), null);
            } else {
                switch (field.getDataType()) {
                    case DATE:
                        /*
                         * Set date value as GenericRecord
                         */
                        record.put(field.getName(), AvroHelper.encodeDate((Date) source[index]));

                        break;
                    default:
                        // The value must already match the Avro type: String for VARCHAR, Integer
                        // for INTEGER, Double for FLOAT.
                        record.put(field.getName(), source[index]);
                        break;
                }
            }
            index++;
        }
        // The record may stay in the writer's buffer until flush or close.
        writer.append(record);
    }

    @Override
    public void flush() throws IOException {
        expectNotClosed();
        writer.flush();
    }

    /** Closes all the resources associated with this row writer. */
    @Override
    public void close() throws IOException {
        // The flag makes repeated close calls harmless, while flush and writeArray throw
        // IOException after close.
        if (!closed) {
            closed = true;
            writer.close();
        }
    }

    private void expectNotClosed() throws IOException {
        if (closed) {
            throw new IOException(TWCMessageUtil.getMessage("0069"));
        }
    }
}
