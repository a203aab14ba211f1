// Stand-in for the BI platform's dataset utilities: writes a dataset's rows to a Parquet file, with its row
// schema and layout version in the file's key-value metadata.
package com.ibm.bi.platform.datasetutils.parquet;

import com.ibm.bi.platform.datasetutils.metadata.ColumnMetadata;
import com.ibm.bi.platform.datasetutils.metadata.RowSchema;
import com.ibm.bi.platform.datasetutils.utils.ReadableRecord;
import java.io.IOException;
import java.time.ZoneOffset;
import java.util.HashMap;
import java.util.Map;
import org.apache.hadoop.conf.Configuration;
import org.apache.hadoop.fs.Path;
import org.apache.parquet.hadoop.ParquetFileWriter;
import org.apache.parquet.hadoop.ParquetWriter;
import org.apache.parquet.hadoop.api.WriteSupport;
import org.apache.parquet.hadoop.metadata.CompressionCodecName;
import org.apache.parquet.io.api.Binary;
import org.apache.parquet.io.api.RecordConsumer;
import org.apache.parquet.schema.LogicalTypeAnnotation;
import org.apache.parquet.schema.MessageType;
import org.apache.parquet.schema.PrimitiveType.PrimitiveTypeName;
import org.apache.parquet.schema.Type.Repetition;
import org.apache.parquet.schema.Types;

public final class DatasetParquetWriterFactory {
    /** Key-value metadata: the layout version, and the row schema as JSON. */
    public static final String VERSION_KEY = "parquet.ca.version";
    public static final String SCHEMA_KEY = "parquet.ca.schema";

    private DatasetParquetWriterFactory() {
    }

    public static ParquetWriter<ReadableRecord> create(Path path, RowSchema schema, ParquetVersionEnum version,
            Map<String, Object> config) throws IOException {
        Map<String, String> extra = new HashMap<>();
        extra.put(VERSION_KEY, version.toString());
        extra.put(SCHEMA_KEY, schema.toJson().toString());
        Configuration conf = new Configuration();
        conf.set("fs.file.impl", "org.apache.hadoop.fs.RawLocalFileSystem");
        Builder builder = new Builder(path, new RecordWriteSupport(schema, extra))
                .withConf(conf).withWriteMode(ParquetFileWriter.Mode.OVERWRITE);
        Object blockSize = config == null ? null : config.get("block_size");
        if (blockSize instanceof Number) {
            builder.withRowGroupSize(((Number) blockSize).longValue());
        }
        Object codec = config == null ? null : config.get("compression_codec");
        if (codec instanceof CompressionCodecName) {
            builder.withCompressionCodec((CompressionCodecName) codec);
        } else if (codec != null) {
            builder.withCompressionCodec(CompressionCodecName.fromConf(codec.toString()));
        }
        return builder.build();
    }

    static MessageType toMessageType(RowSchema schema) {
        Types.MessageTypeBuilder b = Types.buildMessage();
        for (int i = 0; i < schema.getNumOfColumns(); i++) {
            ColumnMetadata c = schema.getColumnMetadata(i);
            Repetition r = c.isNullable() ? Repetition.OPTIONAL : Repetition.REQUIRED;
            switch (c.getType().getIntrinsicType()) {
            case BOOLEAN: b.primitive(PrimitiveTypeName.BOOLEAN, r).named(c.getName()); break;
            case SHORT: b.primitive(PrimitiveTypeName.INT32, r).as(LogicalTypeAnnotation.intType(16, true)).named(c.getName()); break;
            case INT: b.primitive(PrimitiveTypeName.INT32, r).named(c.getName()); break;
            case LONG: b.primitive(PrimitiveTypeName.INT64, r).named(c.getName()); break;
            case FLOAT: b.primitive(PrimitiveTypeName.FLOAT, r).named(c.getName()); break;
            case DOUBLE: b.primitive(PrimitiveTypeName.DOUBLE, r).named(c.getName()); break;
            case DATE: b.primitive(PrimitiveTypeName.INT32, r).as(LogicalTypeAnnotation.dateType()).named(c.getName()); break;
            case TIME: b.primitive(PrimitiveTypeName.INT32, r)
                    .as(LogicalTypeAnnotation.timeType(false, LogicalTypeAnnotation.TimeUnit.MILLIS)).named(c.getName()); break;
            case TIMESTAMP: b.primitive(PrimitiveTypeName.INT64, r)
                    .as(LogicalTypeAnnotation.timestampType(false, LogicalTypeAnnotation.TimeUnit.MILLIS)).named(c.getName()); break;
            default: b.primitive(PrimitiveTypeName.BINARY, r).as(LogicalTypeAnnotation.stringType()).named(c.getName());
            }
        }
        return b.named("dataset");
    }

    static final class Builder extends ParquetWriter.Builder<ReadableRecord, Builder> {
        private final RecordWriteSupport writeSupport;

        Builder(Path path, RecordWriteSupport writeSupport) {
            super(path);
            this.writeSupport = writeSupport;
        }

        @Override
        protected Builder self() {
            return this;
        }

        @Override
        protected WriteSupport<ReadableRecord> getWriteSupport(Configuration conf) {
            return writeSupport;
        }
    }

    static final class RecordWriteSupport extends WriteSupport<ReadableRecord> {
        private final RowSchema schema;
        private final Map<String, String> extra;
        private RecordConsumer consumer;

        RecordWriteSupport(RowSchema schema, Map<String, String> extra) {
            this.schema = schema;
            this.extra = extra;
        }

        @Override
        public WriteContext init(Configuration configuration) {
            return new WriteContext(toMessageType(schema), extra);
        }

        @Override
        public void prepareForWrite(RecordConsumer recordConsumer) {
            this.consumer = recordConsumer;
        }

        @Override
        public void write(ReadableRecord record) {
            consumer.startMessage();
            for (int i = 0; i < schema.getNumOfColumns(); i++) {
                if (record.isNull(i)) {
                    continue;
                }
                ColumnMetadata c = schema.getColumnMetadata(i);
                consumer.startField(c.getName(), i);
                switch (c.getType().getIntrinsicType()) {
                case BOOLEAN: consumer.addBoolean(record.getBoolean(i)); break;
                case SHORT: consumer.addInteger(record.getShort(i)); break;
                case INT: consumer.addInteger(record.getInt(i)); break;
                case LONG: consumer.addLong(record.getLong(i)); break;
                case FLOAT: consumer.addFloat(record.getFloat(i)); break;
                case DOUBLE: consumer.addDouble(record.getDouble(i)); break;
                case DATE: consumer.addInteger((int) record.getDate(i).toEpochDay()); break;
                case TIME: consumer.addInteger((int) (record.getTime(i).toNanoOfDay() / 1_000_000L)); break;
                case TIMESTAMP: consumer.addLong(record.getDateTime(i).toInstant(ZoneOffset.UTC).toEpochMilli()); break;
                case DECIMAL: consumer.addBinary(Binary.fromString(record.getDecimal(i).toPlainString())); break;
                default: consumer.addBinary(Binary.fromString(record.getString(i)));
                }
                consumer.endField(c.getName(), i);
            }
            consumer.endMessage();
        }
    }
}
