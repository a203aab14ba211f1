package com.ibm.norbevia.jdbc.twc.avro;

import com.ibm.norbevia.jdbc.twc.csv.CSVSchema;
import com.ibm.norbevia.jdbc.twc.csv.CSVSchemaField;
import com.ibm.norbevia.jdbc.twc.messages.TWCMessageUtil;
import org.apache.avro.Schema;
import org.apache.avro.file.DataFileStream;
import org.apache.avro.generic.GenericData;
import org.apache.avro.generic.GenericRecord;
import com.ibm.norbevia.jdbc.twc.util.RowReader;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

/**
 * Provides functionality for reading data from Avro file and expose as rows.
 */
public class AvroRowReader implements RowReader {
    private final DataFileStream<GenericRecord> reader;
    private final List<CSVSchemaField> csvSchemaFields;

    private GenericRecord record;

    private boolean closed = false;

    /**
     * Creates an instance for a CSV schema and an Avro file.
     * 
     * @param schema target CSV schema that determines which fields to be read from the input
     * @param in Input stream for Avro file
     * @throws IOException if an I/O error occurs when opening the stream
     */
    public AvroRowReader(CSVSchema schema, InputStream in) throws IOException {
        if (null == schema) {
            throw new IllegalArgumentException(TWCMessageUtil.getMessage("0007", "schema"));
        }
        this.csvSchemaFields = schema.getFields();
        Schema avroSchema = AvroHelper.toAvroSchema(schema);
        // Reads with a schema built from the CSV schema, so only those fields are taken from the
        // file.
        reader = new DataFileStream<>(in, GenericData.get().createDatumReader(avroSchema));
        /*
         * reuse the record object
         */
        record = new GenericData.Record(avroSchema);
    }

    /**
     * Returns whether there are more rows to be read.
     * 
     * @return True if there are more rows, false otherwise.
     * @throws IOException if an I/O error occurs or if this is already closed
     */
    @Override
    public boolean hasMore() throws IOException {
        expectNotClosed();
        return reader.hasNext();
    }

    @Override
    public Object[] readArray(Object[] reuse) throws IOException {
        int numFields = csvSchemaFields.size();
        Object[] row;
        // A reuse array that is longer than the field count is used as is; its extra slots keep
        // their old values.
        if (null == reuse || reuse.length < numFields) {
            row = new Object[numFields];
        } else {
            row = reuse;
        }
        expectNotClosed();
        // Reads into the shared record, so any value taken out of it must be copied before the
        // next call.
        reader.next(record);
        int index = 0;
        for (CSVSchemaField field : this.csvSchemaFields) {
            Object recordValue = record.get(field.getName());
            if (recordValue == null) {
                row[index] = null;
            } else {
                switch (field.getDataType()) {
                    case VARCHAR:
                        /*
                         * For varchar, the value will be one of Utf8Types
                         */
                        row[index] = recordValue.toString();
                        break;
                    case INTEGER:
                        /*
                         * For integer, the value will be Integer
                         */
                        row[index] = recordValue;
                        break;
                    case FLOAT:
                        /*
                         * For float, the value will be Double
                         */
                        row[index] = recordValue;
                        break;
                    case DATE:
                        /*
                         * For date, the value will be GenericRecord
                         */
                        row[index] = AvroHelper.decodeDate((GenericRecord) recordValue);
                        break;
                    default:
                        row[index] = recordValue.toString();
                        break;
                }
            }
            index++;
        }
        return row;
    }

    /**
     * Close all resources used by this.
     * 
     * @throws IOException if an I/O error occurs
     */
    @Override
    public void close() throws IOException {
        if (!closed) {
            closed = true;
            reader.close();
        }
    }

    private void expectNotClosed() throws IOException {
        if (closed) {
            throw new IOException(TWCMessageUtil.getMessage("0068"));
        }
    }
}
