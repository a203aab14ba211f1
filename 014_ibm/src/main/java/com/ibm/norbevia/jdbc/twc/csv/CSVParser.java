package com.ibm.norbevia.jdbc.twc.csv;

import com.ibm.norbevia.jdbc.twc.avro.AvroRowWriter;
import com.ibm.norbevia.jdbc.twc.metadata.generated.Column;
import com.ibm.norbevia.jdbc.twc.metadata.generated.Table;
import com.ibm.norbevia.jdbc.twc.sqlparser.BoundedTable;
import com.univocity.parsers.csv.CsvParser;
import com.univocity.parsers.csv.CsvParserSettings;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * Reads a CSV answer (a header line, then rows) into typed rows of a CSV schema: each row goes to
 * the Avro writer, or is kept in memory when there is none.
 */
public class CSVParser {

    private final TWCObjectRowProcessor processor;
    private final CsvParser parser;

    public CSVParser(CSVSchema schema, Map<String, String> treatColumnsAs, AvroRowWriter writer, boolean strictMode) {
        Objects.requireNonNull(schema, "schema");
        this.processor = new TWCObjectRowProcessor(writer, schema, treatColumnsAs, strictMode);
        final CsvParserSettings settings = new CsvParserSettings();
        // The first line is taken as the header, so it never becomes a row and is not counted by
        // getRowCount().
        settings.setHeaderExtractionEnabled(true);
        settings.setProcessor(this.processor);
        // -1 lifts the parser's per-value length limit, so a long value is read whole rather than
        // failing the parse.
        settings.setMaxCharsPerColumn(-1);
        // The line ending (\n, \r\n or \r) is detected from the input, so any of them is accepted.
        settings.setLineSeparatorDetectionEnabled(true);
        this.parser = new CsvParser(settings);
    }

    /** Parses the whole answer; the stream is read to its end and closed. */
    public void parse(InputStream in, String encoding) throws UnsupportedEncodingException {
        // An unknown encoding name throws here, before anything is read.
        this.parser.parse(new InputStreamReader(in, encoding));
    }

    public List<Object[]> getRows() {
        return this.processor.getRows();
    }

    public long getRowCount() {
        return this.processor.getNumberOfProcessedLines();
    }

    /** A schema of the given columns, in their order. */
    public static CSVSchema toCSVSchema(List<Column> columns) {
        final List<CSVSchemaField> fields = new ArrayList<>();
        for (Column c : columns) {
            fields.add(toField(c));
        }
        return new CSVSchema(fields);
    }

    /**
     * A schema of the columns common to every answer of the schema (first, as named in the spec),
     * then the other columns of each bound table, each name once.
     */
    public static CSVSchema toCSVSchema(List<String> commonColumns, Map<String, BoundedTable> boundedTables) {
        final Map<String, Column> byName = new LinkedHashMap<>();
        final Collection<BoundedTable> tables = boundedTables.values();
        // With no common columns, the schema holds only the bound tables' columns.
        if (null != commonColumns) {
            for (String name : commonColumns) {
                for (BoundedTable bt : tables) {
                    Column c = find(bt.getTable(), name);
                    if (null != c) {
                        // Keys are upper-cased so names differing only in case share one entry.
                        // The first table that has the column supplies its Column (and so its
                        // datatype). A common column found in no table is left out.
                        byName.putIfAbsent(name.toUpperCase(), c);
                        break;
                    }
                }
            }
        }
        for (BoundedTable bt : tables) {
            for (Column c : bt.getTable().getColumns()) {
                // Each table's columns follow in the map's iteration order. A name already
                // present, in any case, is skipped, so the common columns keep their place first.
                byName.putIfAbsent(c.getName().toUpperCase(), c);
            }
        }
        return toCSVSchema(new ArrayList<>(byName.values()));
    }

    private static Column find(Table table, String name) {
        for (Column c : table.getColumns()) {
            if (c.getName().equalsIgnoreCase(name)) {
                return c;
            }
        }
        return null;
    }

    private static CSVSchemaField toField(Column c) {
        // A nullable left unset (null) counts as nullable.
        return new CSVSchemaField(c.getName(), c.getDatatype(), null == c.getNullable() || c.getNullable());
    }
}
