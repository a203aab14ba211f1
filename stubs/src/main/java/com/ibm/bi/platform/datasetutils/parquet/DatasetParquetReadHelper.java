// Stand-in for the BI platform's dataset utilities: reads a dataset Parquet file's footer (key-value
// metadata and row schema).
package com.ibm.bi.platform.datasetutils.parquet;

import com.ibm.bi.platform.datasetutils.metadata.Column;
import com.ibm.bi.platform.datasetutils.metadata.RowSchema;
import com.ibm.bi.platform.datasetutils.metadata.TabularRowSchema;
import com.ibm.bi.platform.datasetutils.metadata.types.TypeFactory;
import com.ibm.bi.platform.datasetutils.metadata.types.EIntrinsicType;
import com.ibm.json.java.JSONObject;
import java.io.IOException;
import java.util.Collections;
import java.util.Map;
import org.apache.hadoop.conf.Configuration;
import org.apache.hadoop.fs.Path;
import org.apache.parquet.hadoop.ParquetFileReader;
import org.apache.parquet.hadoop.metadata.FileMetaData;
import org.apache.parquet.hadoop.util.HadoopInputFile;
import org.apache.parquet.schema.LogicalTypeAnnotation;
import org.apache.parquet.schema.MessageType;
import org.apache.parquet.schema.PrimitiveType;
import org.apache.parquet.schema.Type;

public class DatasetParquetReadHelper {
    private Map<String, String> keyValueMetadata = Collections.emptyMap();
    private RowSchema recordSchema;

    public void readFooter(Path path, Configuration conf) throws IOException {
        try (ParquetFileReader reader = ParquetFileReader.open(HadoopInputFile.fromPath(path, conf))) {
            FileMetaData meta = reader.getFooter().getFileMetaData();
            keyValueMetadata = meta.getKeyValueMetaData();
            recordSchema = schemaOf(meta.getSchema(), keyValueMetadata);
        }
    }

    public Map<String, String> getKeyValueMetadata() {
        return keyValueMetadata;
    }

    public RowSchema getRecordSchema() {
        return recordSchema;
    }

    /** The row schema kept in the metadata, else the one the Parquet schema gives. */
    static RowSchema schemaOf(MessageType fileSchema, Map<String, String> keyValue) {
        String json = keyValue.get(DatasetParquetWriterFactory.SCHEMA_KEY);
        if (json != null) {
            try {
                return TabularRowSchema.fromJson(JSONObject.parse(json));
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        TabularRowSchema schema = new TabularRowSchema();
        for (Type t : fileSchema.getFields()) {
            schema.appendColumn(new Column(t.getName(), t.getRepetition() != Type.Repetition.REQUIRED,
                    TypeFactory.forIntrinsicType(intrinsicTypeOf(t.asPrimitiveType()))));
        }
        return schema;
    }

    private static EIntrinsicType intrinsicTypeOf(PrimitiveType t) {
        LogicalTypeAnnotation a = t.getLogicalTypeAnnotation();
        switch (t.getPrimitiveTypeName()) {
        case BOOLEAN: return EIntrinsicType.BOOLEAN;
        case INT32:
            if (a instanceof LogicalTypeAnnotation.DateLogicalTypeAnnotation) return EIntrinsicType.DATE;
            if (a instanceof LogicalTypeAnnotation.TimeLogicalTypeAnnotation) return EIntrinsicType.TIME;
            return EIntrinsicType.INT;
        case INT64:
            return a instanceof LogicalTypeAnnotation.TimestampLogicalTypeAnnotation ? EIntrinsicType.TIMESTAMP : EIntrinsicType.LONG;
        case FLOAT: return EIntrinsicType.FLOAT;
        case DOUBLE: return EIntrinsicType.DOUBLE;
        default: return EIntrinsicType.STRING;
        }
    }
}
