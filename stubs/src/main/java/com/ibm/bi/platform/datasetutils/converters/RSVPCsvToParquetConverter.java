// Stand-in for the BI platform's dataset utilities: turns a report service result (its column metadata as
// XML, then its rows as CSV) into a dataset Parquet file.
package com.ibm.bi.platform.datasetutils.converters;

import com.ibm.bi.platform.datasetutils.metadata.Column;
import com.ibm.bi.platform.datasetutils.metadata.TabularRowSchema;
import com.ibm.bi.platform.datasetutils.metadata.types.EIntrinsicType;
import com.ibm.bi.platform.datasetutils.metadata.types.TypeFactory;
import com.ibm.bi.platform.datasetutils.parquet.DatasetParquetWriterFactory;
import com.ibm.bi.platform.datasetutils.parquet.ParquetVersionEnum;
import com.ibm.bi.platform.datasetutils.utils.ReadableRecord;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.math.BigDecimal;
import java.nio.charset.Charset;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import org.apache.commons.csv.CSVFormat;
import org.apache.commons.csv.CSVRecord;
import org.apache.hadoop.fs.Path;
import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;

public class RSVPCsvToParquetConverter {
    private final String outputFile;
    private final ParquetVersionEnum version;
    private TabularRowSchema schema;
    private Map<String, Object> config;

    private RSVPCsvToParquetConverter(Builder b) {
        this.outputFile = b.outputFile;
        this.version = b.version;
    }

    /**
     * Reads the column metadata: each element with a {@code name} attribute below the root's first
     * level is a column, its {@code type} attribute (an intrinsic type name) giving its type (string
     * when absent).
     *
     * @return the number of columns
     */
    @SuppressWarnings("unchecked")
    public int initialize(InputStream xml, Map<String, Object> config) throws DocumentException {
        this.config = config;
        Document doc = new SAXReader().read(xml);
        schema = new TabularRowSchema();
        for (Element e : (List<Element>) doc.getRootElement().selectNodes("//*[@name]")) {
            String type = e.attributeValue("type");
            EIntrinsicType it = type == null ? EIntrinsicType.STRING : EIntrinsicType.valueOf(type.toUpperCase());
            schema.appendColumn(new Column(e.attributeValue("name"), true, TypeFactory.forIntrinsicType(it)));
        }
        return schema.getNumOfColumns();
    }

    /** @return the number of rows written */
    public int convert(InputStream csv, Charset charset) throws IOException {
        int rows = 0;
        try (org.apache.parquet.hadoop.ParquetWriter<ReadableRecord> writer =
                DatasetParquetWriterFactory.create(new Path(outputFile), schema, version, config)) {
            Iterator<CSVRecord> it = CSVFormat.DEFAULT.parse(new InputStreamReader(csv, charset)).iterator();
            while (it.hasNext()) {
                writer.write(new CsvRecord(it.next(), schema));
                rows++;
            }
        }
        return rows;
    }

    /** Forgets the schema; the output file stays. */
    public void release() {
        schema = null;
        config = null;
    }

    public static class Builder {
        private final String outputFile;
        private ParquetVersionEnum version = ParquetVersionEnum.VERSION_1;

        public Builder(String outputFile) {
            this.outputFile = outputFile;
        }

        public Builder setOutputFilePQVersion(ParquetVersionEnum version) {
            this.version = version;
            return this;
        }

        public RSVPCsvToParquetConverter build() {
            return new RSVPCsvToParquetConverter(this);
        }
    }

    /** A CSV row read by the schema's types; an empty cell is null. */
    private static final class CsvRecord implements ReadableRecord {
        private final CSVRecord r;

        CsvRecord(CSVRecord r, TabularRowSchema schema) {
            this.r = r;
        }

        private String s(int i) {
            return r.get(i);
        }

        public boolean isNull(int i) { return i >= r.size() || s(i).isEmpty(); }
        public boolean getBoolean(int i) { return Boolean.parseBoolean(s(i)); }
        public LocalDate getDate(int i) { return LocalDate.parse(s(i)); }
        public LocalDateTime getDateTime(int i) { return LocalDateTime.parse(s(i).replace(' ', 'T')); }
        public BigDecimal getDecimal(int i) { return new BigDecimal(s(i)); }
        public double getDouble(int i) { return Double.parseDouble(s(i)); }
        public float getFloat(int i) { return Float.parseFloat(s(i)); }
        public int getInt(int i) { return Integer.parseInt(s(i)); }
        public long getLong(int i) { return Long.parseLong(s(i)); }
        public String getString(int i) { return s(i); }
        public short getShort(int i) { return Short.parseShort(s(i)); }
        public LocalTime getTime(int i) { return LocalTime.parse(s(i)); }
    }
}
