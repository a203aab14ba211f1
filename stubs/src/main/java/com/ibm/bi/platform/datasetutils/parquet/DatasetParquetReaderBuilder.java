// Stand-in for the BI platform's dataset utilities: reads a dataset Parquet file's rows as ReadableRecords.
package com.ibm.bi.platform.datasetutils.parquet;

import com.ibm.bi.platform.datasetutils.metadata.RowSchema;
import com.ibm.bi.platform.datasetutils.utils.ReadableRecord;
import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.ZoneOffset;
import java.util.Map;
import org.apache.hadoop.conf.Configuration;
import org.apache.hadoop.fs.Path;
import org.apache.parquet.example.data.Group;
import org.apache.parquet.example.data.simple.convert.GroupRecordConverter;
import org.apache.parquet.hadoop.ParquetReader;
import org.apache.parquet.hadoop.api.InitContext;
import org.apache.parquet.hadoop.api.ReadSupport;
import org.apache.parquet.io.api.GroupConverter;
import org.apache.parquet.io.api.RecordMaterializer;
import org.apache.parquet.schema.MessageType;

public class DatasetParquetReaderBuilder extends ParquetReader.Builder<ReadableRecord> {
    private ParquetVersionEnum version = ParquetVersionEnum.VERSION_1;

    public DatasetParquetReaderBuilder(Path path) {
        super(path);
    }

    public DatasetParquetReaderBuilder withParquetVersion(ParquetVersionEnum version) {
        this.version = version;
        return this;
    }

    public ParquetVersionEnum getParquetVersion() {
        return version;
    }

    @Override
    protected ReadSupport<ReadableRecord> getReadSupport() {
        return new ReadSupport<ReadableRecord>() {
            @Override
            public ReadContext init(InitContext context) {
                return new ReadContext(context.getFileSchema());
            }

            @Override
            public RecordMaterializer<ReadableRecord> prepareForRead(Configuration configuration,
                    Map<String, String> keyValueMetaData, MessageType fileSchema, ReadContext readContext) {
                RowSchema schema = DatasetParquetReadHelper.schemaOf(fileSchema, keyValueMetaData);
                GroupRecordConverter groups = new GroupRecordConverter(readContext.getRequestedSchema());
                return new RecordMaterializer<ReadableRecord>() {
                    @Override
                    public ReadableRecord getCurrentRecord() {
                        return new GroupRecord(groups.getCurrentRecord(), schema);
                    }

                    @Override
                    public GroupConverter getRootConverter() {
                        return groups.getRootConverter();
                    }
                };
            }
        };
    }

    /** One row read back; values are read as the writer stored them. */
    static final class GroupRecord implements ReadableRecord {
        private final Group group;
        private final RowSchema schema;

        GroupRecord(Group group, RowSchema schema) {
            this.group = group;
            this.schema = schema;
        }

        private int field(int i) {
            return group.getType().getFieldIndex(schema.getColumnMetadata(i).getName());
        }

        @Override
        public boolean isNull(int i) {
            return group.getFieldRepetitionCount(field(i)) == 0;
        }

        @Override
        public boolean getBoolean(int i) {
            return group.getBoolean(field(i), 0);
        }

        @Override
        public LocalDate getDate(int i) {
            return LocalDate.ofEpochDay(group.getInteger(field(i), 0));
        }

        @Override
        public LocalDateTime getDateTime(int i) {
            return LocalDateTime.ofEpochSecond(0, 0, ZoneOffset.UTC).plusNanos(group.getLong(field(i), 0) * 1_000_000L);
        }

        @Override
        public BigDecimal getDecimal(int i) {
            return new BigDecimal(group.getString(field(i), 0));
        }

        @Override
        public double getDouble(int i) {
            return group.getDouble(field(i), 0);
        }

        @Override
        public float getFloat(int i) {
            return group.getFloat(field(i), 0);
        }

        @Override
        public int getInt(int i) {
            return group.getInteger(field(i), 0);
        }

        @Override
        public long getLong(int i) {
            return group.getLong(field(i), 0);
        }

        @Override
        public String getString(int i) {
            return group.getString(field(i), 0);
        }

        @Override
        public short getShort(int i) {
            return (short) group.getInteger(field(i), 0);
        }

        @Override
        public LocalTime getTime(int i) {
            return LocalTime.ofNanoOfDay(group.getInteger(field(i), 0) * 1_000_000L);
        }
    }
}
