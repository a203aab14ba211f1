// Stand-in for the BI platform's dataset utilities: rewrites a dataset Parquet file of an earlier layout in
// the current layout (VERSION_1).
package com.ibm.bi.platform.datasetutils.converters;

import com.ibm.bi.platform.datasetutils.metadata.RowSchema;
import com.ibm.bi.platform.datasetutils.parquet.DatasetParquetReadHelper;
import com.ibm.bi.platform.datasetutils.parquet.DatasetParquetReaderBuilder;
import com.ibm.bi.platform.datasetutils.parquet.DatasetParquetWriterFactory;
import com.ibm.bi.platform.datasetutils.parquet.ParquetVersionEnum;
import com.ibm.bi.platform.datasetutils.utils.ReadableRecord;
import java.io.IOException;
import java.util.Map;
import org.apache.hadoop.conf.Configuration;
import org.apache.hadoop.fs.Path;
import org.apache.parquet.hadoop.ParquetReader;
import org.apache.parquet.hadoop.ParquetWriter;

public class ParquetConverter {
    private final String outputPath;
    private Path input;
    private RowSchema schema;
    private Map<String, Object> config;
    private ParquetReader<ReadableRecord> reader;

    public ParquetConverter(String outputPath) {
        this.outputPath = outputPath;
    }

    public void initialize(String inputPath, Map<String, Object> config) throws IOException {
        this.input = new Path(inputPath);
        this.config = config;
        Configuration conf = new Configuration();
        DatasetParquetReadHelper helper = new DatasetParquetReadHelper();
        helper.readFooter(input, conf);
        schema = helper.getRecordSchema();
        reader = new DatasetParquetReaderBuilder(input).withParquetVersion(ParquetVersionEnum.LEGACY).withConf(conf).build();
    }

    /** @return the number of rows written */
    public long convert() throws IOException {
        long rows = 0;
        try (ParquetWriter<ReadableRecord> writer = DatasetParquetWriterFactory.create(new Path(outputPath), schema,
                ParquetVersionEnum.VERSION_1, config)) {
            for (ReadableRecord r = reader.read(); r != null; r = reader.read()) {
                writer.write(r);
                rows++;
            }
        }
        return rows;
    }

    public void release() throws IOException {
        if (reader != null) {
            reader.close();
            reader = null;
        }
    }
}
