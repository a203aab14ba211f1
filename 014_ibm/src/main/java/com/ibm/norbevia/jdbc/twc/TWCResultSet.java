/*
 * Exposes query rows and database-metadata listings through the JDBC ResultSet interface as a
 * forward-only, read-only cursor over an iterator of row lists. Plain results hand each iterator
 * element to the caller unchanged. When an AvroRowWalker is supplied, next() instead feeds each
 * raw row to a FilterConditionEvaluator, keeps only rows the parser's filter accepts, and copies
 * them into a reused buffer. Literal values are written into that buffer at fixed positions. When
 * the source runs dry or close() is called, the walker is closed and each file id is deregistered
 * with the CacheManager, once at most. The nested factory builds the metadata result sets from
 * catalog, schema, table and column metadata, filtering by JDBC name patterns and ordering rows
 * through TreeMaps.
 */
package com.ibm.norbevia.jdbc.twc;

import com.ibm.norbevia.jdbc.twc.avro.AvroRowWalker;
import com.ibm.norbevia.jdbc.twc.messages.TWCMessageUtil;
import com.ibm.norbevia.jdbc.twc.messages.TWCSQLErrorCode;
import com.ibm.norbevia.jdbc.twc.messages.TWCSQLState;
import com.ibm.norbevia.jdbc.twc.metadata.generated.Catalog;
import com.ibm.norbevia.jdbc.twc.metadata.generated.Column;
import com.ibm.norbevia.jdbc.twc.metadata.generated.Schema;
import com.ibm.norbevia.jdbc.twc.metadata.generated.Table;
import com.ibm.norbevia.jdbc.twc.sqlparser.FilterConditionEvaluator;
import com.ibm.norbevia.jdbc.twc.sqlparser.TWCSQLParserWrapper;
import com.ibm.norbevia.jdbc.twc.util.MetadataUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectOutput;
import java.io.ObjectOutputStream;
import java.io.Reader;
import java.math.BigDecimal;
import java.net.URL;
import java.sql.Array;
import java.sql.Blob;
import java.sql.Clob;
import java.sql.Date;
import java.sql.NClob;
import java.sql.Ref;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.RowId;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.sql.SQLWarning;
import java.sql.SQLXML;
import java.sql.Statement;
import java.sql.Time;
import java.sql.Timestamp;
import java.sql.Types;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.TreeMap;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;
import java.util.stream.Collector;
import java.util.stream.Collectors;

/**
 * Cursor state lives in atomic holders: the current row, the position flags and the row number.
 * Every getter goes through columnValue, which checks that the set is open and positioned on a
 * row, then records wasNull. Navigation other than next(), all update methods and the stream, LOB,
 * array, ref and typed getObject accessors raise SQLFeatureNotSupportedException.
 */
@SuppressWarnings("squid:S1192")
public class TWCResultSet implements ResultSet {

    /**
     * Method names passed to notSupported by several overloads, so each shared name is one
     * constant instead of repeated literals.
     */
    private static final String GET_OBJECT_METHOD = "getObject";
    private static final String UPDATE_OBJECT_METHOD = "updateObject";
    private static final String UPDATE_BLOB_METHOD= "updateBlob";
    private static final String UPDATE_CLOB_METHOD= "updateClob";
    private static final String UPDATE_NCLOB_METHOD = "updateNClob";
    private static final String UPDATE_NCHARACTER_STREAM_METHOD = "updateNCharacterStream";
    private static final String UPDATE_ASCII_STREAM_METHOD = "updateAsciiStream";
    private static final String UPDATE_BINARY_STREAM_METHOD = "updateBinaryStream";
    private static final String UPDATE_CHARACTER_STREAM_METHOD = "updateCharacterStream";

    /**
     * Together with each id in avroIds, queryId and connUUID form the key passed to
     * cacheMgr.deregisterAvroFile on release. Both are null for result sets built by the factory.
     */
    private final String queryId;
    private final String connUUID;
    /**
     * Supplies the column count that bounds index lookups, and the labels from which columnLookup
     * is built.
     */
    private final ResultSetMetaData resultSetMetaData;
    /**
     * Maps each upper-cased column label to its 1-based index, which makes label lookups
     * case-insensitive.
     */
    private final Map<String, Integer> columnLookup;
    /**
     * Consumed exactly once in order, and never rewound.
     */
    private final Iterator<List<Object>> results;
    /**
     * Holds the current row, or null before the first row is delivered and after the source is
     * exhausted. checkValidRow relies on that null to reject getters called off a row.
     */
    private final AtomicReference<List<Object>> row = new AtomicReference<>();
    /**
     * Non-null only in filtered mode, sized to the result column count. Every accepted row is
     * written into this same array, and row holds a list view over it, so the values a caller sees
     * change on each successful next().
     */
    private final Object[] intermediateRow;
    private final Statement statement;
    private final AvroRowWalker avroRowWalker;
    private final TWCSQLParserWrapper parser;
    /**
     * For each result column, taken 0-based, this gives its position in the raw row, or -1 when
     * the column is not copied from the raw row.
     */
    private final int[] rsMd2AvroMd;
    /**
     * A parallel pair: on every accepted row, projectedLiterals[i] is stored at 0-based result
     * position projectedLiteralsOrdinals[i]. Both arrays must be the same length.
     */
    private final Object[] projectedLiterals;
    private final int[] projectedLiteralsOrdinals;
    private final CacheManager cacheMgr;
    private final List<String> avroIds;
    /**
     * Receives each raw row through setRow before parser.evaluateFilterExpression judges it. It is
     * null whenever no walker is supplied.
     */
    private final FilterConditionEvaluator eval;

    /**
     * Written by every columnValue call, so it reflects only the most recent getter.
     */
    private final AtomicBoolean wasNull = new AtomicBoolean(false);
    private final AtomicBoolean closed = new AtomicBoolean(false);
    /**
     * Starts true when there is no walker, which makes releaseResources do nothing for
     * factory-built results whose avroIds and cacheMgr are null. Its compareAndSet lets release
     * happen once, whether exhaustion or close() triggers it first.
     */
    private final AtomicBoolean avroRowWalkerClosed;
    /**
     * beforeFirst turns false only when retrieveNextRow consumes a row. For a source with no rows,
     * next() returns false with beforeFirst still true and afterLast now true.
     */
    private final AtomicBoolean beforeFirst = new AtomicBoolean(true);
    private final AtomicBoolean afterLast = new AtomicBoolean(false);
    /**
     * The 1-based number of the current row, and 0 when there is none. isFirst and getRow both
     * read it.
     */
    private final AtomicInteger rowId = new AtomicInteger(0);

    /**
     * Validates the arguments for the chosen mode before any field is set. A missing required
     * argument fails here with a NullPointerException carrying a message, rather than later inside
     * next().
     */
    TWCResultSet(String id, String connectionId, TWCResultSetMetaData resultMD, Iterator<List<Object>> resultsIterator, Statement theStatement,
            AvroRowWalker avroWalker, TWCSQLParserWrapper twcParser, int[] rsMd2AvroMdMap, Map<String,Integer> csvColsMapping,
            Object[] projectedLiteralValues, int[] projectedLiteralsOrdinalPositions, CacheManager cacheManager, List<String> avroFileIds)
            throws SQLException {
        // With a walker, everything that retrieveNextRow, constructIntermediateRow and
        // releaseResources dereference must be present. This includes the parser, which the
        // evaluator setup below calls.
        if (null != avroWalker) {
            Objects.requireNonNull(twcParser, TWCMessageUtil.getMessage("0007", "twcParser"));
            Objects.requireNonNull(rsMd2AvroMdMap, TWCMessageUtil.getMessage("0007", "rsMd2AvroMdMap"));
            Objects.requireNonNull(csvColsMapping, TWCMessageUtil.getMessage("0007", "csvColsMapping"));
            Objects.requireNonNull(projectedLiteralValues, TWCMessageUtil.getMessage("0007", "projectedLiteralValues"));
            Objects.requireNonNull(projectedLiteralsOrdinalPositions, TWCMessageUtil.getMessage("0007", "projectedLiteralsOrdinalPositions"));
            Objects.requireNonNull(avroFileIds, TWCMessageUtil.getMessage("0007", "avroFileIds"));
        }
        // A cache manager is needed only when there are file ids to deregister. An empty or null
        // list leaves it optional.
        if (null != avroFileIds && !avroFileIds.isEmpty()) {
            Objects.requireNonNull(cacheManager, TWCMessageUtil.getMessage("0007", "cacheManager"));
        }
        this.queryId = id;
        this.connUUID = connectionId;
        this.resultSetMetaData = Objects.requireNonNull(resultMD, TWCMessageUtil.getMessage("0007", "resultMD"));
        this.results = Objects.requireNonNull(resultsIterator, TWCMessageUtil.getMessage("0007", "resultsIterator"));
        this.statement = theStatement;
        // Built once from the metadata, so label lookups never consult the metadata again.
        this.columnLookup = constructColumnLookupMap(resultMD);
        this.avroRowWalker = avroWalker;
        this.parser = twcParser;
        this.rsMd2AvroMd = rsMd2AvroMdMap;
        this.projectedLiterals = projectedLiteralValues;
        this.projectedLiteralsOrdinals = projectedLiteralsOrdinalPositions;
        this.cacheMgr = cacheManager;
        this.avroIds = avroFileIds;
        // This flag doubles as the mode marker for cleanup: true means there is nothing to close.
        this.avroRowWalkerClosed = (null == avroWalker) ? new AtomicBoolean(true) : new AtomicBoolean(false);
        // One buffer slot per result column. Slots that neither the raw-row mapping nor the
        // literals fill stay null.
        this.intermediateRow = (null == avroWalker) ? null : new Object[resultMD.getColumnCount()];
        // The evaluator is given a list view over the same buffer, along with the column mapping
        // and the parser's ignored filter identifiers. The parser is non-null here because of the
        // check at the top.
        this.eval = (null == avroWalker) ? null : new FilterConditionEvaluator(Arrays.asList(intermediateRow), csvColsMapping,
                parser.getIgnoredFilterIdentifiers());
    }

    /**
     * Returns the id given at construction, which is null for metadata result sets.
     */
    public String getQueryId() {
        return queryId;
    }

    /**
     * Succeeds for any interface or class this object is an instance of, such as ResultSet or
     * TWCResultSet, and returns this object itself. Other types raise an SQLException with the
     * invalid-unwrap code.
     */
    @Override
    public <T> T unwrap(Class<T> iface) throws SQLException {
        if (isWrapperFor(iface)) {
            return (T) this;
        }

        throw new SQLException(TWCMessageUtil.getMessage("0009", iface), TWCSQLState.JAVA_FUNCTION.getState(), TWCSQLErrorCode.INVALID_UNWRAP.getErrorCode());
    }

    @Override
    public boolean isWrapperFor(Class<?> iface) throws SQLException {
        return iface.isInstance(this);
    }

    /**
     * Advances one row, returning true when a row is now current. The checkOpen call sits outside
     * the try, so a closed-set error reaches the caller unwrapped.
     */
    @Override
    public boolean next() throws SQLException {
        checkOpen();
        try {
            // When the source is exhausted, the row is cleared and the number reset, so getRow()
            // reads 0 and any getter fails checkValidRow. The walker is left for close() in this
            // branch.
            if (!results.hasNext()) {
                row.set(null);
                afterLast.set(true);
                rowId.set(0);
                return false;
            }
            else {
                return retrieveNextRow();
            }
        }
        catch(Exception e) {
            // Any runtime failure raised by the iterator, evaluator or parser during retrieval is
            // rethrown as an SQLException flagged as an unknown cursor state.
            throw new SQLException(TWCMessageUtil.getMessage("0024"), TWCSQLState.INCONSISTENT_CURSOR.getState(), TWCSQLErrorCode.UNKNOWN_CURSOR_STATE.getErrorCode(), e);
        }
    }

    /**
     * Returns false only in filtered mode, when no remaining raw row passes the filter. In
     * passthrough mode the caller's hasNext check guarantees a row exists.
     */
    private boolean retrieveNextRow() {
        if (null != intermediateRow) {
            // A one-element array lets the lambda report the outcome, since a lambda cannot assign
            // a local variable.
            boolean[] success = { true };
            // The previous row is ignored. The lambda's result, either the new buffer view or
            // null, becomes the current row.
            row.getAndUpdate(previousRow -> {
                List<Object> avroRow = results.next();
                eval.setRow(avroRow);
                boolean passesCondition = parser.evaluateFilterExpression(eval);
                // while some tuples remain and the last row has not yet passed
                while (!passesCondition && results.hasNext()) {
                    avroRow = results.next();
                    eval.setRow(avroRow);
                    passesCondition = parser.evaluateFilterExpression(eval);
                }
                if (passesCondition) {
                    success[0] = true;
                    // The buffer is filled only after the filter accepts, so rejected rows never
                    // overwrite the previous row's values.
                    constructIntermediateRow(avroRow);
                    beforeFirst.set(false);
                    rowId.getAndIncrement();
                    return Arrays.asList(intermediateRow);
                }
                // The remaining rows all failed the filter. Cursor state moves past the end just
                // as next() does on an empty source, and the walker is released right away instead
                // of waiting for close().
                success[0] = false;
                beforeFirst.set(false);
                afterLast.set(true);
                rowId.set(0);
                releaseResources();
                return null;
            });
            return success[0];
        }
        // no projections, passthrough
        row.set(results.next());
        beforeFirst.set(false);
        rowId.getAndIncrement();
        return true;
    }

    /**
     * Copies mapped raw values into the buffer, then overlays literals. For example, with
     * rsMd2AvroMd {2, -1, 0}, literal ordinals {1}, literals {"X"} and raw row [a, b, c], the
     * buffer becomes [c, "X", a]. Slots mapped to -1 keep whatever they held, so their value comes
     * only from the literal loop.
     */
    private void constructIntermediateRow(List<Object> avroRow) {
        for (int i = 0; i < intermediateRow.length; i++) {
            if (-1 != rsMd2AvroMd[i]) {
                intermediateRow[i] = avroRow.get(rsMd2AvroMd[i]);
            }
        }
        // Literals are written after the mapped values, so a literal position also present in the
        // mapping ends up holding the literal.
        for (int i = 0; i < projectedLiteralsOrdinals.length; i++) {
            intermediateRow[projectedLiteralsOrdinals[i]] = projectedLiterals[i];
        }
    }

    /**
     * Idempotent: only the first call releases resources. Later calls do nothing, and all other
     * checked methods then raise the closed-set error.
     */
    @Override
    public void close() throws SQLException {
        if (closed.compareAndSet(false, true)) {
            releaseResources();
        }
    }

    /**
     * Closes the walker and deregisters each file id, at most once per result set. A failure while
     * closing the walker is swallowed, so deregistration still runs for every id.
     */
    private void releaseResources() {
        if (avroRowWalkerClosed.compareAndSet(false, true)) {
            try {
                avroRowWalker.close();
            }
            catch(Exception e) {
                // just ignore
            }
            for (String avroId : avroIds) {
                cacheMgr.deregisterAvroFile(connUUID, queryId, avroId);
            }
        }
    }

    /**
     * Reports whether the last value read by any getter was null. It must be called after that
     * getter, on an open set.
     */
    @Override
    public boolean wasNull() throws SQLException {
        checkOpen();
        return wasNull.get();
    }

    /**
     * Uses the value's own toString, so a Double 1.0 reads as "1.0". A null value gives null.
     */
    @Override
    public String getString(int columnIndex) throws SQLException {
        Object value = columnValue(columnIndex);
        return null != value ? value.toString() : null;
    }

    /**
     * Delegates to toBoolean: a null value reads as false, while wasNull tells the two apart.
     */
    @Override
    public boolean getBoolean(int columnIndex) throws SQLException {
        Object value = columnValue(columnIndex);
        return toBoolean(value);
    }

    /**
     * Narrowing follows Number.byteValue, so an Integer 300 reads as 44, which is 300 minus 256.
     * Non-numeric values other than Boolean raise a conversion SQLException.
     */
    @Override
    public byte getByte(int columnIndex) throws SQLException {
        return toNumber(columnValue(columnIndex)).byteValue();
    }

    @Override
    public short getShort(int columnIndex) throws SQLException {
        return toNumber(columnValue(columnIndex)).shortValue();
    }

    @Override
    public int getInt(int columnIndex) throws SQLException {
        // A null value reads as 0 through toNumber, and wasNull then returns true.
        return toNumber(columnValue(columnIndex)).intValue();
    }

    @Override
    public long getLong(int columnIndex) throws SQLException {
        return toNumber(columnValue(columnIndex)).longValue();
    }

    @Override
    public float getFloat(int columnIndex) throws SQLException {
        return toNumber(columnValue(columnIndex)).floatValue();
    }

    @Override
    public double getDouble(int columnIndex) throws SQLException {
        return toNumber(columnValue(columnIndex)).doubleValue();
    }

    /**
     * Rounds half up after the unscaled conversion, so a value of 2.345 with scale 2 reads as
     * 2.35. A null value stays null.
     */
    @Override
    @SuppressWarnings("squid:CallToDeprecatedMethod")
    public BigDecimal getBigDecimal(int columnIndex, int scale) throws SQLException {
        BigDecimal bigDecimalValue;
        bigDecimalValue = getBigDecimal(columnIndex);
        if (null != bigDecimalValue) {
            bigDecimalValue = bigDecimalValue.setScale(scale, BigDecimal.ROUND_HALF_UP);
        }
        return bigDecimalValue;
    }

    /**
     * Returns the Java-serialized form of the column value, so the bytes start with the object
     * stream header rather than raw contents. A value whose class is not serializable raises
     * NotSerializableException, an IOException, which is rethrown as an SQLException.
     */
    @Override
    public byte[] getBytes(int columnIndex) throws SQLException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        try {
            ObjectOutput out = new ObjectOutputStream(bos);   
            out.writeObject(columnValue(columnIndex));
        }
        catch(IOException e) {
            throw new SQLException(e);
        }
        return bos.toByteArray(); 
    }

    /**
     * Parses the value's text in ISO yyyy-MM-dd form. Any other text, or a value whose toString
     * differs from that form, raises a conversion SQLException carrying the offending value.
     */
    @Override
    public Date getDate(int columnIndex) throws SQLException {
        Object value = columnValue(columnIndex);
        if (null == value) {
            return null;
        }
        try {
            return Date.valueOf(LocalDate.parse(value.toString(), DateTimeFormatter.ISO_LOCAL_DATE));
        }
        catch (Exception e) {
            throw new SQLException(TWCMessageUtil.getMessage("0026", value), TWCSQLState.DATA_CONVERSION_ERROR.getState(), TWCSQLErrorCode.INVALID_DATE.getErrorCode(), e);
        }
    }

    /**
     * Accepts ISO local time text, HH:mm with optional seconds and fraction. Time.valueOf keeps
     * whole seconds only.
     */
    @Override
    public Time getTime(int columnIndex) throws SQLException {
        Object value = columnValue(columnIndex);
        if (null == value) {
            return null;
        }
        try {
            return Time.valueOf(LocalTime.parse(value.toString(), DateTimeFormatter.ISO_LOCAL_TIME));
        }
        catch (Exception e) {
            throw new SQLException(TWCMessageUtil.getMessage("0027", value), TWCSQLState.DATA_CONVERSION_ERROR.getState(), TWCSQLErrorCode.INVALID_TIME.getErrorCode(), e);
        }
    }

    /**
     * Requires the ISO form with a 'T' between date and time, so text using a space separator
     * fails to parse and raises a conversion SQLException.
     */
    @Override
    public Timestamp getTimestamp(int columnIndex) throws SQLException {
        Object value = columnValue(columnIndex);
        if (null == value) {
            return null;
        }
        try {
            return  Timestamp.valueOf(LocalDateTime.parse(value.toString(), DateTimeFormatter.ISO_LOCAL_DATE_TIME));
        }
        catch (Exception e) {
            throw new SQLException(TWCMessageUtil.getMessage("0028", value), TWCSQLState.DATA_CONVERSION_ERROR.getState(), TWCSQLErrorCode.INVALID_TIMESTAMP.getErrorCode(), e);
        }
    }

    /**
     * All byte and character stream accessors raise SQLFeatureNotSupportedException. Callers must
     * read such columns with getString or getObject instead.
     */
    @Override
    public InputStream getAsciiStream(int columnIndex) throws SQLException {
        throw notSupported("getAsciiStream");
    }

    @Override
    @SuppressWarnings("squid:CallToDeprecatedMethod")
    public InputStream getUnicodeStream(int columnIndex) throws SQLException {
        throw notSupported("getUnicodeStream");
    }

    @Override
    public InputStream getBinaryStream(int columnIndex) throws SQLException {
        throw notSupported("getBinaryStream");
    }

    /**
     * The label variants mirror the index variants. They resolve the label through
     * columnValue(String), so an unknown label raises an invalid-column SQLException.
     */
    @Override
    public String getString(String columnLabel) throws SQLException {
        Object value = columnValue(columnLabel);
        return null != value ? value.toString() : null;
    }

    @Override
    public boolean getBoolean(String columnLabel) throws SQLException {
        Object value = columnValue(columnLabel);
        return toBoolean(value);
    }

    @Override
    public byte getByte(String columnLabel) throws SQLException {
        return toNumber(columnValue(columnLabel)).byteValue();
    }

    @Override
    public short getShort(String columnLabel) throws SQLException {
        return toNumber(columnValue(columnLabel)).shortValue();
    }

    @Override
    public int getInt(String columnLabel) throws SQLException {
        return toNumber(columnValue(columnLabel)).intValue();
    }

    @Override
    public long getLong(String columnLabel) throws SQLException {
        return toNumber(columnValue(columnLabel)).longValue();
    }

    @Override
    public float getFloat(String columnLabel) throws SQLException {
        return toNumber(columnValue(columnLabel)).floatValue();
    }

    @Override
    public double getDouble(String columnLabel) throws SQLException {
        return toNumber(columnValue(columnLabel)).doubleValue();
    }

    /**
     * Resolves the label to an index first, so the unknown-label error arises before the open and
     * row checks run.
     */
    @Override
    @SuppressWarnings("squid:CallToDeprecatedMethod")
    public BigDecimal getBigDecimal(String columnLabel, int scale) throws SQLException {
        return getBigDecimal(columnLabel2columnIndex(columnLabel), scale);
    }

    @Override
    public byte[] getBytes(String columnLabel) throws SQLException {
        // Same serialization as the index form, with the value looked up by label.
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        try {
            ObjectOutput out = new ObjectOutputStream(bos);   
            out.writeObject(columnValue(columnLabel));
        }
        catch(IOException e) {
            throw new SQLException(e);
        }
        return bos.toByteArray(); 
    }

    @Override
    public Date getDate(String columnLabel) throws SQLException {
        return getDate(columnLabel2columnIndex(columnLabel));
    }

    @Override
    public Time getTime(String columnLabel) throws SQLException {
        return getTime(columnLabel2columnIndex(columnLabel));
    }

    @Override
    public Timestamp getTimestamp(String columnLabel) throws SQLException {
        return getTimestamp(columnLabel2columnIndex(columnLabel));
    }

    @Override
    public InputStream getAsciiStream(String columnLabel) throws SQLException {
        throw notSupported("getAsciiStream");
    }

    @Override
    @SuppressWarnings("squid:CallToDeprecatedMethod")
    public InputStream getUnicodeStream(String columnLabel) throws SQLException {
        throw notSupported("getUnicodeStream");
    }

    @Override
    public InputStream getBinaryStream(String columnLabel) throws SQLException {
        throw notSupported("getBinaryStream");
    }

    /**
     * No warnings are ever collected, so this returns null on an open set.
     */
    @Override
    public SQLWarning getWarnings() throws SQLException {
        checkOpen();
        return null;
    }

    /**
     * Only checks that the set is open, since there are no warnings to clear.
     */
    @Override
    public void clearWarnings() throws SQLException {
        checkOpen();
        // Do nothing
    }

    @Override
    public String getCursorName() throws SQLException {
        throw notSupported("getCursorName");
    }

    /**
     * Unlike most getters it does not check for closure, so metadata stays readable after close().
     */
    @Override
    public ResultSetMetaData getMetaData() throws SQLException {
        return resultSetMetaData;
    }

    /**
     * Returns the stored element with no conversion, so its Java type is whatever the iterator or
     * the literals supplied.
     */
    @Override
    public Object getObject(int columnIndex) throws SQLException {
        return columnValue(columnIndex);
    }

    @Override
    public Object getObject(String columnLabel) throws SQLException {
        return columnValue(columnLabel);
    }

    /**
     * Matching is case-insensitive because both the stored labels and the argument are
     * upper-cased.
     */
    @Override
    public int findColumn(String columnLabel) throws SQLException {
        checkOpen();
        return columnLabel2columnIndex(columnLabel);
    }

    @Override
    public Reader getCharacterStream(int columnIndex) throws SQLException {
        throw notSupported("getCharacterStream");
    }

    @Override
    public Reader getCharacterStream(String columnLabel) throws SQLException {
        throw notSupported("getCharacterStream");
    }

    /**
     * Converts through the value's text, so a Double 0.1 becomes exactly 0.1 rather than its
     * binary expansion. The text must be a valid BigDecimal literal.
     */
    @Override
    public BigDecimal getBigDecimal(int columnIndex) throws SQLException {
        Object value = columnValue(columnIndex);
        if (null == value) {
            return null;
        }
        return new BigDecimal(String.valueOf(value));
    }

    @Override
    public BigDecimal getBigDecimal(String columnLabel) throws SQLException {
        return getBigDecimal(columnLabel2columnIndex(columnLabel));
    }

    /**
     * True until the first row is consumed, as described at the beforeFirst field.
     */
    @Override
    public boolean isBeforeFirst() throws SQLException {
        checkOpen();
        return beforeFirst.get();
    }

    @Override
    public boolean isAfterLast() throws SQLException {
        checkOpen();
        return afterLast.get();
    }

    /**
     * True only while the first delivered row is current. After the end is reached, rowId is 0 and
     * this returns false.
     */
    @Override
    public boolean isFirst() throws SQLException {
        checkOpen();
        return 1 == rowId.get();
    }

    /**
     * Only next() moves the cursor. Every other positioning or position query here raises
     * SQLFeatureNotSupportedException.
     */
    @Override
    public boolean isLast() throws SQLException {
        throw notSupported("isLast");
    }

    @Override
    public void beforeFirst() throws SQLException {
        throw notSupported("beforeFirst");
    }

    @Override
    public void afterLast() throws SQLException {
        throw notSupported("afterLast");
    }

    @Override
    public boolean first() throws SQLException {
        throw notSupported("first");
    }

    @Override
    public boolean last() throws SQLException {
        throw notSupported("last");
    }

    /**
     * Returns 0 both before the first row and after the end.
     */
    @Override
    public int getRow() throws SQLException {
        checkOpen();
        return rowId.get();
    }

    @Override
    public boolean absolute(int row) throws SQLException {
        throw notSupported("absolute");
    }

    @Override
    public boolean relative(int rows) throws SQLException {
        throw notSupported("relative");
    }

    @Override
    public boolean previous() throws SQLException {
        throw notSupported("previous");
    }

    /**
     * Only forward fetching is offered; getFetchDirection always reports FETCH_FORWARD.
     */
    @Override
    public void setFetchDirection(int direction) throws SQLException {
        throw notSupported("setFetchDirection");
    }

    @Override
    public int getFetchDirection() throws SQLException {
        checkOpen();
        return ResultSet.FETCH_FORWARD;  // return FORWARD by default.
    }

    /**
     * Rejects negative sizes and otherwise ignores the hint. getFetchSize keeps reporting 0.
     */
    @Override
    public void setFetchSize(int rows) throws SQLException {
        checkOpen();
        if (rows < 0) {
            throw new SQLException(TWCMessageUtil.getMessage("0011", rows),
                        TWCSQLState.JAVA_FUNCTION.getState(), TWCSQLErrorCode.NEGATIVE_VALUE_NOT_ALLOWED.getErrorCode());
        }
    }

    @Override
    public int getFetchSize() throws SQLException {
        checkOpen();
        return 0;
    }

    /**
     * These fixed answers match the cursor's behaviour: it moves forward only and every updater is
     * unsupported.
     */
    @Override
    public int getType() throws SQLException {
        checkOpen();
        return ResultSet.TYPE_FORWARD_ONLY;
    }

    @Override
    public int getConcurrency() throws SQLException {
        checkOpen();
        return ResultSet.CONCUR_READ_ONLY;
    }

    /**
     * Row change detection and every update, insert and delete operation below raise
     * SQLFeatureNotSupportedException, whatever their arguments.
     */
    @Override
    public boolean rowUpdated() throws SQLException {
        throw notSupported("rowUpdated");
    }

    @Override
    public boolean rowInserted() throws SQLException {
        throw notSupported("rowInserted");
    }

    @Override
    public boolean rowDeleted() throws SQLException {
        throw notSupported("rowDeleted");
    }

    /**
     * The message names the method through notSupported. Index and label overloads share the same
     * names.
     */
    @Override
    public void updateNull(int columnIndex) throws SQLException {
        throw notSupported("updateNull");
    }

    @Override
    public void updateBoolean(int columnIndex, boolean x) throws SQLException {
        throw notSupported("updateBoolean");
    }

    @Override
    public void updateByte(int columnIndex, byte x) throws SQLException {
        throw notSupported("updateByte");
    }

    @Override
    public void updateShort(int columnIndex, short x) throws SQLException {
        throw notSupported("updateShort");
    }

    @Override
    public void updateInt(int columnIndex, int x) throws SQLException {
        throw notSupported("updateInt");
    }

    @Override
    public void updateLong(int columnIndex, long x) throws SQLException {
        throw notSupported("updateLong");
    }

    @Override
    public void updateFloat(int columnIndex, float x) throws SQLException {
        throw notSupported("updateFloat");
    }

    @Override
    public void updateDouble(int columnIndex, double x) throws SQLException {
        throw notSupported("updateDouble");
    }

    @Override
    public void updateBigDecimal(int columnIndex, BigDecimal x) throws SQLException {
        throw notSupported("updateDecimal");
        
    }

    @Override
    public void updateString(int columnIndex, String x) throws SQLException {
        throw notSupported("updateString");
        
    }

    @Override
    public void updateBytes(int columnIndex, byte[] x) throws SQLException {
        throw notSupported("updateBytes");
        
    }

    @Override
    public void updateDate(int columnIndex, Date x) throws SQLException {
        throw notSupported("updateDate");
        
    }

    @Override
    public void updateTime(int columnIndex, Time x) throws SQLException {
        throw notSupported("updateTime");
        
    }

    @Override
    public void updateTimestamp(int columnIndex, Timestamp x) throws SQLException {
        throw notSupported("updateTimestamp");
        
    }

    @Override
    public void updateAsciiStream(int columnIndex, InputStream x, int length) throws SQLException {
        throw notSupported("updateAsciiStream");
        
    }

    @Override
    public void updateBinaryStream(int columnIndex, InputStream x, int length) throws SQLException {
        throw notSupported("updateBinaryStream");
        
    }

    @Override
    public void updateCharacterStream(int columnIndex, Reader x, int length) throws SQLException {
        throw notSupported("updateCharacterStream");
        
    }

    @Override
    public void updateObject(int columnIndex, Object x, int scaleOrLength) throws SQLException {
        throw notSupported("updateObject");
        
    }

    @Override
    public void updateObject(int columnIndex, Object x) throws SQLException {
        throw notSupported("updateObject");
        
    }

    @Override
    public void updateNull(String columnLabel) throws SQLException {
        throw notSupported("updateNull");
        
    }

    @Override
    public void updateBoolean(String columnLabel, boolean x) throws SQLException {
        throw notSupported("updateBoolean");
        
    }

    @Override
    public void updateByte(String columnLabel, byte x) throws SQLException {
        throw notSupported("updateByte");
        
    }

    @Override
    public void updateShort(String columnLabel, short x) throws SQLException {
        throw notSupported("updateShort");
        
    }

    @Override
    public void updateInt(String columnLabel, int x) throws SQLException {
        throw notSupported("updateInt");
        
    }

    @Override
    public void updateLong(String columnLabel, long x) throws SQLException {
        throw notSupported("updateLong");
        
    }

    @Override
    public void updateFloat(String columnLabel, float x) throws SQLException {
        throw notSupported("updateFloat");
        
    }

    @Override
    public void updateDouble(String columnLabel, double x) throws SQLException {
        throw notSupported("updateDouble");
        
    }

    @Override
    public void updateBigDecimal(String columnLabel, BigDecimal x) throws SQLException {
        throw notSupported("updateBigDecimal");
        
    }

    @Override
    public void updateString(String columnLabel, String x) throws SQLException {
        throw notSupported("updateString");
        
    }

    @Override
    public void updateBytes(String columnLabel, byte[] x) throws SQLException {
        throw notSupported("updateBytes");
        
    }

    @Override
    public void updateDate(String columnLabel, Date x) throws SQLException {
        throw notSupported("updateDate");
        
    }

    @Override
    public void updateTime(String columnLabel, Time x) throws SQLException {
        throw notSupported("updateTime");
        
    }

    @Override
    public void updateTimestamp(String columnLabel, Timestamp x) throws SQLException {
        throw notSupported("updateTimestamp");
        
    }

    @Override
    public void updateAsciiStream(String columnLabel, InputStream x, int length) throws SQLException {
        throw notSupported("updateAsciiStream");
        
    }

    @Override
    public void updateBinaryStream(String columnLabel, InputStream x, int length) throws SQLException {
        throw notSupported("updateBinaryStream");
        
    }

    @Override
    public void updateCharacterStream(String columnLabel, Reader reader, int length) throws SQLException {
        throw notSupported("updateCharacterStream");
        
    }

    @Override
    public void updateObject(String columnLabel, Object x, int scaleOrLength) throws SQLException {
        throw notSupported("updateObject");
        
    }

    @Override
    public void updateObject(String columnLabel, Object x) throws SQLException {
        throw notSupported("updateObject");
        
    }

    /**
     * Row-level write and refresh operations, including insert-row positioning, are likewise
     * unsupported.
     */
    @Override
    public void insertRow() throws SQLException {
        throw notSupported("insertRow");
        
    }

    @Override
    public void updateRow() throws SQLException {
        throw notSupported("updateRow");
        
    }

    @Override
    public void deleteRow() throws SQLException {
        throw notSupported("deleteRow");
        
    }

    @Override
    public void refreshRow() throws SQLException {
        throw notSupported("refreshRow");
        
    }

    @Override
    public void cancelRowUpdates() throws SQLException {
        throw notSupported("cancelRowUpdates");
        
    }

    @Override
    public void moveToInsertRow() throws SQLException {
        throw notSupported("moveToInsertRow");
        
    }

    @Override
    public void moveToCurrentRow() throws SQLException {
        throw notSupported("moveToCurrentRow");
        
    }

    /**
     * Returns the statement given at construction, which is null for every result set built by the
     * factory.
     */
    @Override
    public Statement getStatement() throws SQLException {
        checkOpen();
        return statement;
    }

    /**
     * Type-map and typed getObject variants raise an error; only the plain getObject forms return
     * values.
     */
    @Override
    public Object getObject(int columnIndex, Map<String, Class<?>> map) throws SQLException {
        throw notSupported(GET_OBJECT_METHOD);
    }

    /**
     * Ref, Blob, Clob and Array values cannot be read from this cursor.
     */
    @Override
    public Ref getRef(int columnIndex) throws SQLException {
        throw notSupported("getRef");
    }

    @Override
    public Blob getBlob(int columnIndex) throws SQLException {
        throw notSupported("getBlob");
    }

    @Override
    public Clob getClob(int columnIndex) throws SQLException {
        throw notSupported("getClob");
    }

    @Override
    public Array getArray(int columnIndex) throws SQLException {
        throw notSupported("getArray");
    }

    @Override
    public Object getObject(String columnLabel, Map<String, Class<?>> map) throws SQLException {
        throw notSupported(GET_OBJECT_METHOD);
    }

    @Override
    public Ref getRef(String columnLabel) throws SQLException {
        throw notSupported("getRef");
    }

    @Override
    public Blob getBlob(String columnLabel) throws SQLException {
        throw notSupported("getBlob");
    }

    @Override
    public Clob getClob(String columnLabel) throws SQLException {
        throw notSupported("getClob");
    }

    @Override
    public Array getArray(String columnLabel) throws SQLException {
        throw notSupported("getArray");
    }

    /**
     * The Calendar argument is not consulted. Parsing and conversion are exactly those of the
     * variant without a calendar.
     */
    @Override
    public Date getDate(int columnIndex, Calendar cal) throws SQLException {
       return getDate(columnIndex);
    }

    @Override
    public Date getDate(String columnLabel, Calendar cal) throws SQLException {
        return getDate(columnLabel);
    }

    @Override
    public Time getTime(int columnIndex, Calendar cal) throws SQLException {
        return getTime(columnIndex);
    }

    @Override
    public Time getTime(String columnLabel, Calendar cal) throws SQLException {
        return getTime(columnLabel);
    }

    @Override
    public Timestamp getTimestamp(int columnIndex, Calendar cal) throws SQLException {
        return getTimestamp(columnIndex);
    }

    @Override
    public Timestamp getTimestamp(String columnLabel, Calendar cal) throws SQLException {
        return getTimestamp(columnLabel);
    }

    /**
     * URL values are not offered; read such columns as strings.
     */
    @Override
    public URL getURL(int columnIndex) throws SQLException {
        throw notSupported("getURL");
    }

    @Override
    public URL getURL(String columnLabel) throws SQLException {
        throw notSupported("getURL");
    }

    @Override
    public void updateRef(int columnIndex, Ref x) throws SQLException {
        throw notSupported("updateRef");
    }

    @Override
    public void updateRef(String columnLabel, Ref x) throws SQLException {
        throw notSupported("updateRef");
    }

    @Override
    public void updateBlob(int columnIndex, Blob x) throws SQLException {
        throw notSupported("updateBlob");
    }

    @Override
    public void updateBlob(String columnLabel, Blob x) throws SQLException {
        throw notSupported("updateBlob");
    }

    @Override
    public void updateClob(int columnIndex, Clob x) throws SQLException {
        throw notSupported("updateClob");
    }

    @Override
    public void updateClob(String columnLabel, Clob x) throws SQLException {
        throw notSupported("updateClob");
    }

    @Override
    public void updateArray(int columnIndex, Array x) throws SQLException {
        throw notSupported("updateArray");
    }

    @Override
    public void updateArray(String columnLabel, Array x) throws SQLException {
        throw notSupported("updateArray");
    }

    /**
     * Row ids are not offered in either read or update form.
     */
    @Override
    public RowId getRowId(int columnIndex) throws SQLException {
        throw notSupported("getRowId");
    }

    @Override
    public RowId getRowId(String columnLabel) throws SQLException {
        throw notSupported("getRowId");
    }

    @Override
    public void updateRowId(int columnIndex, RowId x) throws SQLException {
        throw notSupported("updateRowId");
    }

    @Override
    public void updateRowId(String columnLabel, RowId x) throws SQLException {
        throw notSupported("updateRowId");
    }

    /**
     * Holdability cannot be queried.
     */
    @Override
    public int getHoldability() throws SQLException {
        throw notSupported("getHoldability");
    }

    /**
     * Deliberately skips checkOpen, so it can be called at any time, including after close().
     */
    @Override
    public boolean isClosed() throws SQLException {
        return closed.get();
    }

    @Override
    public void updateNString(int columnIndex, String nString) throws SQLException {
        throw notSupported("updateNString");
    }

    @Override
    public void updateNString(String columnLabel, String nString) throws SQLException {
        throw notSupported("updateNString");
    }

    @Override
    public void updateNClob(int columnIndex, NClob nClob) throws SQLException {
        throw notSupported("updateNClob");
    }

    @Override
    public void updateNClob(String columnLabel, NClob nClob) throws SQLException {
        throw notSupported("updateNClob");
    }

    /**
     * National-character and XML accessors are unsupported, while getString returns the same text
     * columns.
     */
    @Override
    public NClob getNClob(int columnIndex) throws SQLException {
        throw notSupported("getNClob");
    }

    @Override
    public NClob getNClob(String columnLabel) throws SQLException {
        throw notSupported("getNClob");
    }

    @Override
    public SQLXML getSQLXML(int columnIndex) throws SQLException {
        throw notSupported("getSQLXML");
    }

    @Override
    public SQLXML getSQLXML(String columnLabel) throws SQLException {
        throw notSupported("getSQLXML");
    }

    @Override
    public void updateSQLXML(int columnIndex, SQLXML xmlObject) throws SQLException {
        throw notSupported("updateSQLXML");
    }

    @Override
    public void updateSQLXML(String columnLabel, SQLXML xmlObject) throws SQLException {
        throw notSupported("updateSQLXML");
    }

    @Override
    public String getNString(int columnIndex) throws SQLException {
        throw notSupported("getNString");
    }

    @Override
    public String getNString(String columnLabel) throws SQLException {
        throw notSupported("getNString");
    }

    @Override
    public Reader getNCharacterStream(int columnIndex) throws SQLException {
        throw notSupported("getNCharacterStream");
    }

    @Override
    public Reader getNCharacterStream(String columnLabel) throws SQLException {
        throw notSupported("getNCharacterStream");
    }

    /**
     * The long-length and length-free stream and LOB updaters share the method-name constants in
     * their messages.
     */
    @Override
    public void updateNCharacterStream(int columnIndex, Reader x, long length) throws SQLException {
        throw notSupported(UPDATE_NCHARACTER_STREAM_METHOD);
    }

    @Override
    public void updateNCharacterStream(String columnLabel, Reader reader, long length) throws SQLException {
        throw notSupported(UPDATE_NCHARACTER_STREAM_METHOD);
    }

    @Override
    public void updateAsciiStream(int columnIndex, InputStream x, long length) throws SQLException {
        throw notSupported(UPDATE_ASCII_STREAM_METHOD);
    }

    @Override
    public void updateBinaryStream(int columnIndex, InputStream x, long length) throws SQLException {
        throw notSupported(UPDATE_BINARY_STREAM_METHOD);
    }

    @Override
    public void updateCharacterStream(int columnIndex, Reader x, long length) throws SQLException {
        throw notSupported(UPDATE_CHARACTER_STREAM_METHOD);
    }

    @Override
    public void updateAsciiStream(String columnLabel, InputStream x, long length) throws SQLException {
        throw notSupported(UPDATE_ASCII_STREAM_METHOD);
    }

    @Override
    public void updateBinaryStream(String columnLabel, InputStream x, long length) throws SQLException {
        throw notSupported(UPDATE_BINARY_STREAM_METHOD);
    }

    @Override
    public void updateCharacterStream(String columnLabel, Reader reader, long length) throws SQLException {
        throw notSupported(UPDATE_CHARACTER_STREAM_METHOD);
    }

    @Override
    public void updateBlob(int columnIndex, InputStream inputStream, long length) throws SQLException {
        throw notSupported(UPDATE_BLOB_METHOD);
    }

    @Override
    public void updateBlob(String columnLabel, InputStream inputStream, long length) throws SQLException {
        throw notSupported(UPDATE_BLOB_METHOD);
    }

    @Override
    public void updateClob(int columnIndex, Reader reader, long length) throws SQLException {
        throw notSupported(UPDATE_CLOB_METHOD);
    }

    @Override
    public void updateClob(String columnLabel, Reader reader, long length) throws SQLException {
        throw notSupported(UPDATE_CLOB_METHOD);
    }

    @Override
    public void updateNClob(int columnIndex, Reader reader, long length) throws SQLException {
        throw notSupported(UPDATE_NCLOB_METHOD);
    }

    @Override
    public void updateNClob(String columnLabel, Reader reader, long length) throws SQLException {
        throw notSupported(UPDATE_NCLOB_METHOD);
    }

    @Override
    public void updateNCharacterStream(int columnIndex, Reader x) throws SQLException {
        throw notSupported(UPDATE_NCHARACTER_STREAM_METHOD);
    }

    @Override
    public void updateNCharacterStream(String columnLabel, Reader reader) throws SQLException {
        throw notSupported(UPDATE_NCHARACTER_STREAM_METHOD);
    }

    @Override
    public void updateAsciiStream(int columnIndex, InputStream x) throws SQLException {
        throw notSupported(UPDATE_ASCII_STREAM_METHOD);
    }

    @Override
    public void updateBinaryStream(int columnIndex, InputStream x) throws SQLException {
        throw notSupported(UPDATE_BINARY_STREAM_METHOD);
    }

    @Override
    public void updateCharacterStream(int columnIndex, Reader x) throws SQLException {
        throw notSupported(UPDATE_CHARACTER_STREAM_METHOD);
    }

    @Override
    public void updateAsciiStream(String columnLabel, InputStream x) throws SQLException {
        throw notSupported(UPDATE_ASCII_STREAM_METHOD);
    }

    @Override
    public void updateBinaryStream(String columnLabel, InputStream x) throws SQLException {
        throw notSupported(UPDATE_BINARY_STREAM_METHOD);
    }

    @Override
    public void updateCharacterStream(String columnLabel, Reader reader) throws SQLException {
        throw notSupported(UPDATE_CHARACTER_STREAM_METHOD);
    }

    @Override
    public void updateBlob(int columnIndex, InputStream inputStream) throws SQLException {
        throw notSupported(UPDATE_BLOB_METHOD);
    }

    @Override
    public void updateBlob(String columnLabel, InputStream inputStream) throws SQLException {
        throw notSupported(UPDATE_BLOB_METHOD);
    }

    @Override
    public void updateClob(int columnIndex, Reader reader) throws SQLException {
        throw notSupported(UPDATE_CLOB_METHOD);
    }

    @Override
    public void updateClob(String columnLabel, Reader reader) throws SQLException {
        throw notSupported(UPDATE_CLOB_METHOD);
    }

    @Override
    public void updateNClob(int columnIndex, Reader reader) throws SQLException {
        throw notSupported(UPDATE_NCLOB_METHOD);
    }

    @Override
    public void updateNClob(String columnLabel, Reader reader) throws SQLException {
        throw notSupported(UPDATE_NCLOB_METHOD);
    }

    /**
     * Typed getObject raises an error; callers convert the result of the plain getObject
     * themselves.
     */
    @Override
    public <T> T getObject(int columnIndex, Class<T> type) throws SQLException {
        throw notSupported(GET_OBJECT_METHOD);
    }

    @Override
    public <T> T getObject(String columnLabel, Class<T> type) throws SQLException {
        throw notSupported(GET_OBJECT_METHOD);
    }

    // Common methods.
    private void checkOpen() throws SQLException {
        // Every data and state accessor except getMetaData and isClosed calls this first.
        if (isClosed()) {
            throw new SQLException(TWCMessageUtil.getMessage("0022"), TWCSQLState.JAVA_FUNCTION.getState(), TWCSQLErrorCode.RESULTSET_CLOSED.getErrorCode());
        }
    }

    /**
     * Returns the 1-based index for a label, case-insensitively. A null label and an unknown label
     * raise distinct invalid-column errors.
     */
    private int columnLabel2columnIndex(String columnLabel) throws SQLException {
        if (null == columnLabel) {
            throw new SQLException(TWCMessageUtil.getMessage("0018"), TWCSQLState.INVALID_COLUMN.getState(), TWCSQLErrorCode.NULL_NOT_VALID_COLUMN_NAME.getErrorCode());
        }
        Integer index = columnLookup.get(columnLabel.toUpperCase());
        if (null == index) {
            throw new SQLException(TWCMessageUtil.getMessage("0017"), TWCSQLState.INVALID_COLUMN.getState(), TWCSQLErrorCode.NULL_NOT_VALID_COLUMN_INDEX.getErrorCode());
        }
        return index;
    }	

    /**
     * Order matters: closure is checked, then row position, and only then the label, so a closed
     * set reports closure even for a bad label. The lookup map only holds indexes from 1 to the
     * column count, so no bounds check is needed.
     */
    private Object columnValue(String columnLabel) throws SQLException {
        checkOpen();
        checkValidRow();
        int index = columnLabel2columnIndex(columnLabel);
        Object value = row.get().get(index - 1);
        wasNull.set(null == value);
        return value;
    }

    /**
     * Enforces 1-based bounds against the metadata's column count. For three columns, indexes 1 to
     * 3 are read and 0 or 4 raise an out-of-bounds SQLException.
     */
    private Object columnValue(int index) throws SQLException {
        checkOpen();
        checkValidRow();
        if (index > 0 && index <= resultSetMetaData.getColumnCount()) {
            // The row list must hold at least as many elements as the metadata has columns,
            // otherwise the list itself throws.
            Object value = row.get().get(index - 1);
            wasNull.set(null == value);
            return value;
        }
        throw new SQLException(TWCMessageUtil.getMessage("0016", index), TWCSQLState.INVALID_COLUMN.getState(), TWCSQLErrorCode.OUT_OF_BOUNDS_COLUMN_INDEX.getErrorCode());
    }

    /**
     * Rejects reads when no row is current, which covers both before the first next() and after
     * the end.
     */
    private void checkValidRow() throws SQLException {
        if (null == row.get()) {
            throw new SQLException(TWCMessageUtil.getMessage("0021"), TWCSQLState.INVALID_CURSOR_POSITION.getState(), TWCSQLErrorCode.INVALID_CURSOR_ROW.getErrorCode());
        }		
    }

    /**
     * Numbers pass through unchanged for the caller to narrow, and Booleans map to 1 or 0. A null
     * value reads as 0 to match JDBC's rule for primitive getters. Anything else, including
     * numeric text, raises a conversion SQLException naming the value and its class.
     */
    private static Number toNumber(Object value) throws SQLException {
        if (null == value) {
            return 0;
        }
        else if (value instanceof Number) {
            return (Number) value;
        }
        else if (value instanceof Boolean) {
            return ((Boolean) value) ? 1 : 0;
        }
        else {
            throw new SQLException(TWCMessageUtil.getMessage("0020", value, value.getClass().getCanonicalName()), TWCSQLState.DATA_CONVERSION_ERROR.getState(), TWCSQLErrorCode.INVALID_NUMBER.getErrorCode());
        }
    }

    /**
     * Only exact 0 or 1 values convert. This applies to the strings "0" and "1" and to Byte,
     * Short, Integer and Long; text such as "true" and other numbers or types fall through to a
     * conversion SQLException. Null is handled first, so the class lookup in the final error never
     * sees null.
     */
    private static Boolean toBoolean(Object value) throws SQLException {
        if (null == value) {
            return false;
        }
        else if (value instanceof Boolean) {
            return (Boolean) value;
        }
        else if (value instanceof String) {
            if ("1".equals(value)) {
                return true;
            }
            else if ("0".equals(value)) {
                return false;
            }
        }
        else if (value instanceof Byte) {
            Byte byteValue = (Byte) value;
            if (1 == byteValue) {
                return true;
            }
            else if (0 == byteValue) {
                return false;
            }
        }
        else if (value instanceof Short) {
            Short shortValue = (Short) value;
            if (1 == shortValue) {
                return true;
            }
            else if (0 == shortValue) {
                return false;
            }
        }
        else if (value instanceof Integer) {
            Integer integerValue = (Integer) value;
            if (1 == integerValue) {
                return true;
            }
            else if (0 == integerValue) {
                return false;
            }
        }
        else if (value instanceof Long) {
            Long longValue = (Long) value;
            if (1 == longValue) {
                return true;
            }
            else if (0 == longValue) {
                return false;
            }
        }
        // Reached when none of the branches above returned, for example for the Integer 2 or the
        // String "yes".
        throw new SQLException(TWCMessageUtil.getMessage("0082", value, value.getClass().getCanonicalName()), TWCSQLState.DATA_CONVERSION_ERROR.getState(), TWCSQLErrorCode.INVALID_BOOLEAN.getErrorCode());
    }

    /**
     * Labels are upper-cased before insertion, so labels differing only in case share one key. The
     * later column wins, so labels "id" and "ID" both resolve to 2. The returned map cannot be
     * modified.
     */
    private static Map<String, Integer> constructColumnLookupMap(TWCResultSetMetaData resultMD) throws SQLException {
        Map<String,Integer> result = new HashMap<>();
        for (int i=1; i<=resultMD.getColumnCount(); i++) {
            result.put(resultMD.getColumnLabel(i).toUpperCase(), i);
        }
        return Collections.unmodifiableMap(result);
    }

    /**
     * Builds the metadata result sets from the supplied catalog list. Each method groups names
     * into TreeMaps so catalogs, schemas and tables come out sorted by case-sensitive string
     * order, filters with JDBC patterns, and fills fixed positions of the standard JDBC metadata
     * column layout. Each produced set runs in passthrough mode.
     */
    abstract static class TWCResultSetFactory {
        private static final String TABLE_STR = "TABLE";

        /**
         * Flattens the columns of every table in a group into one copied list. Tables grouped
         * under the same name therefore contribute all their columns, and later sorting never
         * touches the metadata's own lists.
         */
        @SuppressWarnings("squid:S1194")
        private static final
                Collector<Table, List<Column>, List<Column>> columnListCollector =
                        Collector.of(
                                ArrayList::new,
                                (ll, t) -> ll.addAll(new ArrayList<>(new ArrayList<>(t.getColumns()))),
                                (ll1, ll2) -> {
                                    ll1.addAll(ll2);
                                    return ll1;
                                });

        /**
         * Collects the table names of every schema in a group into one list. Schemas sharing a
         * name within a catalog contribute all their tables.
         */
        @SuppressWarnings("squid:S1194")
        private static final
                Collector<Schema, List<String>, List<String>> tableListCollector =
                        Collector.of(
                                ArrayList::new,
                                (ll, s) -> ll.addAll(new ArrayList<>(s.getTables().stream().map(Table::getName).collect(Collectors.toList()))),
                                (ll1, ll2) -> {
                                    ll1.addAll(ll2);
                                    return ll1;
                                });

        /**
         * Collects schema names for the catalogs grouped under one name, keeping duplicates.
         */
        @SuppressWarnings("squid:S1194")
        private static final
                Collector<Catalog, List<String>, List<String>> schemaListCollector =
                        Collector.of(
                                ArrayList::new,
                                (ll, c) -> ll.addAll(c.getSchemas().stream().map(s -> s.getName().value()).collect(Collectors.toList())),
                                (ll1, ll2) -> {
                                    ll1.addAll(ll2);
                                    return ll1;
                                });

        /**
         * Maps table name to columns for the schemas in a group. When two same-named schemas hold
         * the same table name, putAll lets the later schema's entry replace the earlier one.
         */
        @SuppressWarnings("squid:S1194")
        private static final
                Collector<Schema, Map<String, List<Column>>, Map<String, List<Column>>> tableGroupingColumnListCollector =
                        Collector.of(
                                TreeMap::new,
                                (map, s) -> map.putAll(new TreeMap<>(s.getTables().stream().collect(Collectors.groupingBy(Table::getName, columnListCollector)))),
                                (map1, map2) -> {
                                    map1.putAll(map2);
                                    return map1;
                                });

        /**
         * Per catalog, maps each schema name to its sorted-key table listing.
         */
        @SuppressWarnings("squid:S1194")
        private static final
                Collector<Catalog, Map<String, List<String>>, Map<String, List<String>>> schemaGroupingTableListCollector =
                        Collector.of(
                                TreeMap::new,
                                (map, c) -> map.putAll(new TreeMap<>(c.getSchemas().stream().collect(Collectors.groupingBy(s -> s.getName().value(), tableListCollector)))),
                                (map1, map2) -> {
                                    map1.putAll(map2);
                                    return map1;
                                });
        
        /**
         * Builds the full catalog-to-schema-to-table-to-columns nesting that the column, privilege
         * and key listings walk.
         */
        @SuppressWarnings("squid:S1194")
        private static final
        Collector<Catalog, Map<String, Map<String, List<Column>>>, Map<String, Map<String, List<Column>>>> schemaGroupingTableGroupingColumnListCollector =
                Collector.of(
                        TreeMap::new,
                        (map, c) -> map.putAll(new TreeMap<>(c.getSchemas().stream().collect(Collectors.groupingBy(s -> s.getName().value(), tableGroupingColumnListCollector)))),
                        (map1, map2) -> {
                            map1.putAll(map2);
                            return map1;
                        });

        /**
         * Returns true when a row should be skipped. An absent pattern keeps everything and an
         * empty pattern skips everything. Otherwise the value must fully match the regex
         * case-insensitively, so the pattern ".*" keeps all and "ORD.R" keeps "order".
         */
        private static boolean filterNotMatching(String value, Optional<String> pattern) {
            return pattern.isPresent() && (0 == pattern.get().length() || !value.toUpperCase().matches(pattern.get().toUpperCase()));
        }

        @SuppressWarnings("unused")
        private static boolean filterNotMatching(String value, List<String> patterns) {
            return !patterns.isEmpty() && !patterns.contains(value);
        }

        /**
         * Groups the catalogs by name into a sorted map of schema-name lists.
         */
        private static Map<String, List<String>> generateCatalogs2SchemasMap(List<Catalog> mdCatalogs) {
            return new TreeMap<>(mdCatalogs.stream().collect(Collectors.groupingBy(c -> c.getName().value(), schemaListCollector)));
        }

        /**
         * The sorted outer map fixes catalog order; the nested collectors order the schemas.
         */
        private static Map<String, Map<String, List<String>>> generateCatalogs2Schemas2TablesMap(List<Catalog> mdCatalogs) {
            return new TreeMap<>(mdCatalogs.stream().collect(Collectors.groupingBy(c -> c.getName().value(), schemaGroupingTableListCollector)));
        }
        
        /**
         * Groups catalogs by name into the nested map that the column-level listings iterate.
         */
        private static Map<String, Map<String, Map<String, List<Column>>>> generateCatalogs2Schemas2Tables2ColumnsMap(List<Catalog> mdCatalogs) {
            return new TreeMap<>(mdCatalogs.stream().collect(Collectors.groupingBy(c -> c.getName().value(), schemaGroupingTableGroupingColumnListCollector)));
        }

        /**
         * Turns JDBC pattern wildcards into regex: "_" becomes "." and "%" becomes ".*". So
         * "ORD_%" becomes "ORD..*", which matches "ORDERS". Null passes through, which later means
         * no filter.
         */
        private static String convertJDBCMetachars(String input) {
            if (null == input)
                return null;
            return input.replaceAll("_", ".").replaceAll("%", ".*");
        }

        /**
         * The result has the given columns but no rows, so the first next() returns false.
         */
        static TWCResultSet constructEmptyResultSet(ColumnInfo[] columns) throws SQLException {
            TWCResultSetMetaData resultSetMeta = new TWCResultSetMetaData(Arrays.asList(columns));
            Iterator<List<Object>> resultsIterator = Collections.emptyIterator();
            return new TWCResultSet(null, null, resultSetMeta, resultsIterator, null, null, null, null, null, null, null, null, null);
        }

        @SuppressWarnings("boxing")
        static TWCResultSet constructTableTypesResultSet(ColumnInfo[] columns) throws SQLException {
            TWCResultSetMetaData resultSetMeta = new TWCResultSetMetaData(Arrays.asList(columns));
            List<List<Object>> rows = new ArrayList<>();
            rows.add(Collections.singletonList(TABLE_STR));
            Iterator<List<Object>> resultsIterator = rows.iterator();
            return new TWCResultSet(null, null, resultSetMeta, resultsIterator, null, null, null, null, null, null, null, null, null);
        }

        /**
         * The catalog pattern is used as a regex as given, while the schema, table and column
         * patterns have their JDBC wildcards translated first. Every matching column gets one row
         * granting SELECT to ALL.
         */
        static TWCResultSet constructColumnPrivilegesResultSet(ColumnInfo[] columns, List<Catalog> mdCatalogs, String catalogPattern, 
                                                                           String schemaPattern, String tableNamePattern, String columnNamePattern) throws SQLException {
            Optional<String> catalogPatternOptional = Optional.ofNullable(catalogPattern);
            Optional<String> schemaPatternOptional = Optional.ofNullable(convertJDBCMetachars(schemaPattern));
            Optional<String> tableNamePatternOptional = Optional.ofNullable(convertJDBCMetachars(tableNamePattern));
            Optional<String> columnNamePatternOptional = Optional.ofNullable(convertJDBCMetachars(columnNamePattern));
            Map<String, Map<String, Map<String, List<Column>>>> catalogs2schemas2tables2columns = generateCatalogs2Schemas2Tables2ColumnsMap(mdCatalogs);
                    
            List<List<Object>> rows = new ArrayList<>();
            for (Map.Entry<String, Map<String, Map<String, List<Column>>>> catalogEntry : catalogs2schemas2tables2columns.entrySet()) {
                if (filterNotMatching(catalogEntry.getKey(), catalogPatternOptional))
                    continue;
                for (Map.Entry<String, Map<String, List<Column>>> schemaEntry : catalogEntry.getValue().entrySet()) {
                    if (filterNotMatching(schemaEntry.getKey(), schemaPatternOptional))
                        continue;
                    for (Map.Entry<String, List<Column>> tableEntry : schemaEntry.getValue().entrySet()) {
                        if (filterNotMatching(tableEntry.getKey(), tableNamePatternOptional))
                            continue;
                        // Sorts a list built for this call, so rows within a table follow each
                        // column's ordinal rather than metadata order.
                        tableEntry.getValue().sort(Comparator.comparingInt(Column::getOrdinal));
                        for (Column column : tableEntry.getValue()) {
                            if (filterNotMatching(column.getName(), columnNamePatternOptional))
                                continue;

                            // Positions follow the JDBC column-privileges layout: catalog, schema,
                            // table and column at 0 to 3, grantor left null at 4, grantee at 5 and
                            // privilege at 6. The given columns must therefore number at least
                            // seven.
                            Object[] currentRowAsArray = new Object[columns.length];
                            Arrays.fill(currentRowAsArray, null);
                            currentRowAsArray[0] = catalogEntry.getKey();
                            currentRowAsArray[1] = schemaEntry.getKey();
                            currentRowAsArray[2] = tableEntry.getKey();
                            currentRowAsArray[3] = column.getName();
                            currentRowAsArray[5] = "ALL";
                            currentRowAsArray[6] = "SELECT";
                            rows.add(Arrays.asList(currentRowAsArray));
                        }
                    }
                }
            }
            Iterator<List<Object>> resultsIterator = rows.iterator();
            TWCResultSetMetaData resultSetMeta = new TWCResultSetMetaData(Arrays.asList(columns));
            return new TWCResultSet(null, null, resultSetMeta, resultsIterator, null, null, null, null, null, null, null, null, null);
        }

        /**
         * Lists one row per key column of every table that matches. There is no column pattern,
         * and rows hold exactly six values whatever the length of the columns array.
         */
        @SuppressWarnings("boxing")
        static TWCResultSet constructPrimaryKeyResultSet(ColumnInfo[] columns, List<Catalog> mdCatalogs, String catalogPattern, 
                                                                      String schemaPattern, String tableNamePattern) throws SQLException {
            Optional<String> catalogPatternOptional = Optional.ofNullable(catalogPattern);
            Optional<String> schemaPatternOptional = Optional.ofNullable(convertJDBCMetachars(schemaPattern));
            Optional<String> tableNamePatternOptional = Optional.ofNullable(convertJDBCMetachars(tableNamePattern));
            Map<String, Map<String, Map<String, List<Column>>>> catalogs2schemas2tables2columns = generateCatalogs2Schemas2Tables2ColumnsMap(mdCatalogs);

            List<List<Object>> rows = new ArrayList<>();
            for (Map.Entry<String, Map<String, Map<String, List<Column>>>> catalogEntry : catalogs2schemas2tables2columns.entrySet()) {
                if (filterNotMatching(catalogEntry.getKey(), catalogPatternOptional))
                    continue;
                for (Map.Entry<String, Map<String, List<Column>>> schemaEntry : catalogEntry.getValue().entrySet()) {
                    if (filterNotMatching(schemaEntry.getKey(), schemaPatternOptional))
                        continue;
                    for (Map.Entry<String, List<Column>> tableEntry : schemaEntry.getValue().entrySet()) {
                        if (filterNotMatching(tableEntry.getKey(), tableNamePatternOptional))
                            continue;
                        tableEntry.getValue().sort(Comparator.comparingInt(Column::getOrdinal));
                        // The key sequence restarts at 1 for each table and counts key columns
                        // only. If a table's key columns sit at ordinals 2 and 5, they get
                        // sequence 1 and 2.
                        int seqNo = 0;
                        for (Column column : tableEntry.getValue()) {
                            if (!column.getIsKey())
                                continue;
                            
                            ArrayList<Object> currentRowAsArray = new ArrayList<>();
                            currentRowAsArray.add(0, catalogEntry.getKey());
                            currentRowAsArray.add(1, schemaEntry.getKey());
                            currentRowAsArray.add(2, tableEntry.getKey());
                            currentRowAsArray.add(3, column.getName());
                            seqNo++;
                            currentRowAsArray.add(4, seqNo);
                            // The key name is derived from the table name, so table T gets "T_PK".
                            currentRowAsArray.add(5, tableEntry.getKey() + "_PK");
                            rows.add(currentRowAsArray);
                        }
                    }
                }
            }
            Iterator<List<Object>> resultsIterator = rows.iterator();
            TWCResultSetMetaData resultSetMeta = new TWCResultSetMetaData(Arrays.asList(columns));
            return new TWCResultSet(null, null, resultSetMeta, resultsIterator, null, null, null, null, null, null, null, null, null);
        }

        /**
         * Produces one row per matching column, following the JDBC getColumns layout of 24
         * positions, 0 to 23. The given columns must be at least that long.
         */
        @SuppressWarnings("boxing")
        static TWCResultSet constructColumnsResultSet(ColumnInfo[] columns, List<Catalog> mdCatalogs, String catalogPattern, 
                                                                      String schemaPattern, String tableNamePattern, String columnNamePattern) throws SQLException {
            Optional<String> catalogPatternOptional = Optional.ofNullable(catalogPattern);
            Optional<String> schemaPatternOptional = Optional.ofNullable(convertJDBCMetachars(schemaPattern));
            Optional<String> tableNamePatternOptional = Optional.ofNullable(convertJDBCMetachars(tableNamePattern));
            Optional<String> columnNamePatternOptional = Optional.ofNullable(convertJDBCMetachars(columnNamePattern));
            Map<String, Map<String, Map<String, List<Column>>>> catalogs2schemas2tables2columns = generateCatalogs2Schemas2Tables2ColumnsMap(mdCatalogs);

            List<List<Object>> rows = new ArrayList<>();
            for (Map.Entry<String, Map<String, Map<String, List<Column>>>> catalogEntry : catalogs2schemas2tables2columns.entrySet()) {
                if (filterNotMatching(catalogEntry.getKey(), catalogPatternOptional))
                    continue;
                for (Map.Entry<String, Map<String, List<Column>>> schemaEntry : catalogEntry.getValue().entrySet()) {
                    if (filterNotMatching(schemaEntry.getKey(), schemaPatternOptional))
                        continue;
                    for (Map.Entry<String, List<Column>> tableEntry : schemaEntry.getValue().entrySet()) {
                        if (filterNotMatching(tableEntry.getKey(), tableNamePatternOptional))
                            continue;
                        tableEntry.getValue().sort(Comparator.comparingInt(Column::getOrdinal));
                        // Incremented before the column filter, so ordinal positions count every
                        // column in the table. With columns A, B and C and pattern "C", column C
                        // reports position 3.
                        int ordinal = 0;
                        for (Column column : tableEntry.getValue()) {
                            ordinal++;
                            if (filterNotMatching(column.getName(), columnNamePatternOptional))
                                continue;

                            Object[] currentRowAsArray = new Object[columns.length];
                            Arrays.fill(currentRowAsArray, null);

                            // The inferred JDBC type code drives both the DATA_TYPE value and the
                            // radix choice below.
                            int jdbcType = MetadataUtils.inferDatatypeAsJDBC(column.getDatatype());
                            currentRowAsArray[0] = catalogEntry.getKey();
                            currentRowAsArray[1] = schemaEntry.getKey();
                            currentRowAsArray[2] = tableEntry.getKey();
                            currentRowAsArray[3] = column.getName();
                            currentRowAsArray[4] = jdbcType;
                            // The precision is passed twice, as the second and fourth arguments of
                            // inferDatatypeName.
                            currentRowAsArray[5] = MetadataUtils.inferDatatypeName(column.getDatatype(), column.getPrecision(), column.getScale(), column.getPrecision());
                            currentRowAsArray[6] = column.getPrecision();
                            // NUM_PREC_RADIX, at position 9, is 10 for INTEGER and 2 for DOUBLE.
                            // Other types leave it null.
                            switch (jdbcType) {
                                case Types.INTEGER:
                                    currentRowAsArray[9] = 10;
                                    break;
                                case Types.DOUBLE:
                                    currentRowAsArray[9] = 2;
                                    break;
                                default:
                                    break;
                            }
                            // Position 10 carries the numeric nullability constant, and position
                            // 17 below carries the matching "YES" or "NO" text.
                            currentRowAsArray[10] = column.getNullable() ? ColumnInfo.NullConstraint.NULLABLE.getNullConstraint() : ColumnInfo.NullConstraint.NO_NULLS.getNullConstraint();
                            // Only VARCHAR columns report a maximum octet length, taken as their
                            // precision. All others leave it null.
                            currentRowAsArray[15] = (Column.Datatype.VARCHAR.equals(column.getDatatype())) ? column.getPrecision() : null;
                            currentRowAsArray[16] = ordinal;
                            currentRowAsArray[17] = column.getNullable() ? "YES" : "NO";
                            // The two flags at positions 22 and 23 report no auto-increment and no
                            // generated columns.
                            currentRowAsArray[22] = "NO";
                            currentRowAsArray[23] = "NO";
                            rows.add(Arrays.asList(currentRowAsArray));
                        }
                    }
                }
            }
            Iterator<List<Object>> resultsIterator = rows.iterator();
            TWCResultSetMetaData resultSetMeta = new TWCResultSetMetaData(Arrays.asList(columns));
            return new TWCResultSet(null, null, resultSetMeta, resultsIterator, null, null, null, null, null, null, null, null, null);
        }

        /**
         * Produces one row per matching table granting SELECT to ALL, using the table-privileges
         * layout: grantor at 3 stays null, grantee at 4 and privilege at 5.
         */
        static TWCResultSet constructTablePrivilegesResultSet(ColumnInfo[] columns, List<Catalog> mdCatalogs, String catalogPattern,
                                                                          String schemaPattern, String tableNamePattern) throws SQLException {
            Optional<String> catalogPatternOptional = Optional.ofNullable(catalogPattern);
            Optional<String> schemaPatternOptional = Optional.ofNullable(convertJDBCMetachars(schemaPattern));
            Optional<String> tableNamePatternOptional = Optional.ofNullable(convertJDBCMetachars(tableNamePattern));
            Map<String, Map<String, List<String>>> catalogs2Schemas2Tables = generateCatalogs2Schemas2TablesMap(mdCatalogs);

            List<List<Object>> rows = new ArrayList<>();
            for (Map.Entry<String, Map<String, List<String>>> catalogEntry : catalogs2Schemas2Tables.entrySet()) {
                if (filterNotMatching(catalogEntry.getKey(), catalogPatternOptional))
                    continue;
                for (Map.Entry<String, List<String>> schemaEntry : catalogEntry.getValue().entrySet()) {
                    if (filterNotMatching(schemaEntry.getKey(), schemaPatternOptional))
                        continue;
                    // Sorts the per-call name list, so tables come out alphabetically within each
                    // schema.
                    schemaEntry.getValue().sort(Comparator.naturalOrder());
                    for (String tableName: schemaEntry.getValue()) {
                        if (filterNotMatching(tableName, tableNamePatternOptional))
                            continue;

                        Object[] currentRowAsArray = new Object[columns.length];
                        Arrays.fill(currentRowAsArray, null);

                        currentRowAsArray[0] = catalogEntry.getKey();
                        currentRowAsArray[1] = schemaEntry.getKey();
                        currentRowAsArray[2] = tableName;
                        currentRowAsArray[4] = "ALL";
                        currentRowAsArray[5] = "SELECT";
                        rows.add(Arrays.asList(currentRowAsArray));
                    }
                }
            }
            Iterator<List<Object>> resultsIterator = rows.iterator();
            TWCResultSetMetaData resultSetMeta = new TWCResultSetMetaData(Arrays.asList(columns));
            return new TWCResultSet(null, null, resultSetMeta, resultsIterator, null, null, null, null, null, null, null, null, null);
        }

        /**
         * Every table is reported with type TABLE. The types filter therefore either keeps all
         * rows or drops all of them, depending on whether the list contains exactly "TABLE".
         */
        @SuppressWarnings("boxing")
        static TWCResultSet constructTablesResultSet(ColumnInfo[] columns, List<Catalog> mdCatalogs, String catalogPattern, 
                                                                   String schemaPattern, String tableNamePattern, String[] types) throws SQLException {
            Optional<String> catalogPatternOptional = Optional.ofNullable(catalogPattern);
            Optional<String> schemaPatternOptional = Optional.ofNullable(convertJDBCMetachars(schemaPattern));
            Optional<String> tableNamePatternOptional = Optional.ofNullable(convertJDBCMetachars(tableNamePattern));
            
            // Null or empty types become an empty list, which means no type filtering.
            List<String> typesPatterns = (null != types && types.length > 0) ? Arrays.asList(types) : new ArrayList<>();

            Map<String, Map<String, List<String>>> catalogs2Schemas2Tables = generateCatalogs2Schemas2TablesMap(mdCatalogs);

            List<List<Object>> rows = new ArrayList<>();
            for (Map.Entry<String, Map<String, List<String>>> catalogEntry : catalogs2Schemas2Tables.entrySet()) {
                if (filterNotMatching(catalogEntry.getKey(), catalogPatternOptional))
                    continue;
                for (Map.Entry<String, List<String>> schemaEntry : catalogEntry.getValue().entrySet()) {
                    if (filterNotMatching(schemaEntry.getKey(), schemaPatternOptional))
                        continue;
                    schemaEntry.getValue().sort(Comparator.naturalOrder());
                    for (String tableName: schemaEntry.getValue()) {
                        // The type check uses the constant, not the table, so it gives the same
                        // answer for every row.
                        if (filterNotMatching(tableName, tableNamePatternOptional) || filterNotMatching(TABLE_STR, typesPatterns))
                            continue;

                        Object[] currentRowAsArray = new Object[columns.length];
                        Arrays.fill(currentRowAsArray, null);
                        currentRowAsArray[0] = catalogEntry.getKey();
                        currentRowAsArray[1] = schemaEntry.getKey();
                        currentRowAsArray[2] = tableName;
                        currentRowAsArray[3] = TABLE_STR;
                        rows.add(Arrays.asList(currentRowAsArray));
                    }
                }
            }
            Iterator<List<Object>> resultsIterator = rows.iterator();
            TWCResultSetMetaData resultSetMeta = new TWCResultSetMetaData(Arrays.asList(columns));
            return new TWCResultSet(null, null, resultSetMeta, resultsIterator, null, null, null, null, null, null, null, null, null);
        }

        /**
         * Catalog names are sorted but not deduplicated, so a name appearing twice yields two
         * rows. No pattern filtering applies here.
         */
        @SuppressWarnings("boxing")
        static TWCResultSet constructCatalogsResultSet(ColumnInfo[] columns, List<Catalog> mdCatalogs) throws SQLException {
            List<String> catalogs = mdCatalogs.stream()
                .map(c -> c.getName().value())
                .sorted(Comparator.naturalOrder())
                .collect(Collectors.toList());

            List<List<Object>> rows = new ArrayList<>();
            for (String catalogName: catalogs){
                rows.add(Collections.singletonList(catalogName));
            }
            Iterator<List<Object>> resultsIterator = rows.iterator();
            TWCResultSetMetaData resultSetMeta = new TWCResultSetMetaData(Arrays.asList(columns));
            return new TWCResultSet(null, null, resultSetMeta, resultsIterator, null, null, null, null, null, null, null, null, null);
        }

        /**
         * The catalog pattern is a plain regex, while the schema pattern gets wildcard
         * translation. Schemas are sorted within each catalog.
         */
        @SuppressWarnings("boxing")
        static TWCResultSet constructSchemasResultSet(ColumnInfo[] columns, List<Catalog> mdCatalogs, String catalogPattern, 
                                                                    String schemaPattern) throws SQLException {
            Optional<String> catalogPatternOptional = Optional.ofNullable(catalogPattern);
            Optional<String> schemaPatternOptional = Optional.ofNullable(convertJDBCMetachars(schemaPattern));
            Map<String, List<String>> catalogs2Schemas = generateCatalogs2SchemasMap(mdCatalogs);

            List<List<Object>> rows = new ArrayList<>();
            for (Map.Entry<String, List<String>> catalogEntry : catalogs2Schemas.entrySet()) {
                if (filterNotMatching(catalogEntry.getKey(), catalogPatternOptional))
                    continue;
                catalogEntry.getValue().sort(Comparator.naturalOrder());
                for (String schema: catalogEntry.getValue()) {
                    if (filterNotMatching(schema, schemaPatternOptional))
                        continue;
                    // The JDBC schema listing puts the schema name first and the catalog second.
                    List<Object> currentRow = Arrays.asList(schema, catalogEntry.getKey());
                    rows.add(currentRow);
                }
            }
            Iterator<List<Object>> resultsIterator = rows.iterator();
            TWCResultSetMetaData resultSetMeta = new TWCResultSetMetaData(Arrays.asList(columns));
            return new TWCResultSet(null, null, resultSetMeta, resultsIterator, null, null, null, null, null, null, null, null, null);
        }

        /**
         * Lists the JDBC type codes inferred for the four supported column datatypes, one row
         * each, following the getTypeInfo layout of 18 positions.
         */
        @SuppressWarnings("boxing")
        static TWCResultSet constructTypeInfoResultSet(ColumnInfo[] columns) throws SQLException {
            List<Integer> supportedSQLDataTypes = Arrays.asList(
                MetadataUtils.inferDatatypeAsJDBC(Column.Datatype.DATE),
                MetadataUtils.inferDatatypeAsJDBC(Column.Datatype.FLOAT),
                MetadataUtils.inferDatatypeAsJDBC(Column.Datatype.INTEGER),
                MetadataUtils.inferDatatypeAsJDBC(Column.Datatype.VARCHAR));
            // Sorting by type code gives the row order; the list from Arrays.asList allows an
            // in-place sort.
            supportedSQLDataTypes.sort(Comparator.naturalOrder());

            List<List<Object>> rows = new ArrayList<>();
            for (Integer sqlType: supportedSQLDataTypes) {
                Object[] currentRow = new Object[columns.length];
                Arrays.fill(currentRow, null);
                
                currentRow[0] = MetadataUtils.convertSupportedSQLTypeToString(sqlType);
                currentRow[1] = sqlType;
                // Every type is reported as nullable, case-insensitive, searchable code 0, signed,
                // not fixed-scale and not auto-increment, with minimum and maximum scale 0.
                currentRow[6] = ColumnInfo.NullConstraint.NULLABLE.getNullConstraint();
                currentRow[7] = false;
                currentRow[8] = 0;
                currentRow[9] = false;
                currentRow[10] = false;
                currentRow[11] = false;
                currentRow[13] = 0;
                currentRow[14] = 0;
                // Precision and radix depend on the inferred code. Codes not listed here leave
                // precision and radix null.
                switch(sqlType) {
                    case Types.INTEGER:
                        currentRow[2] = 0;  // precision
                        currentRow[17] = 10;
                        break;
                    case Types.DOUBLE:
                        currentRow[2] = 0;  // precision
                        currentRow[17] = 2;
                        break;
                    case Types.VARCHAR:
                        currentRow[2] = 1024;   // precision
                        break;
                    case Types.DATE:
                        currentRow[2] = 0;  // precision
                        break;
                    default:
                        break;
                }
                rows.add(Arrays.asList(currentRow));
            }
            Iterator<List<Object>> resultsIterator = rows.iterator();
            TWCResultSetMetaData resultSetMeta = new TWCResultSetMetaData(Arrays.asList(columns));
            return new TWCResultSet(null, null, resultSetMeta, resultsIterator, null, null, null, null, null, null, null, null, null);
        }
    }

    /**
     * Builds the exception rather than throwing it, so each caller writes throw itself and the
     * compiler sees that the method ends there.
     */
    private static SQLFeatureNotSupportedException notSupported(String s) {
        return new SQLFeatureNotSupportedException(TWCMessageUtil.getMessage("0023", s), TWCSQLState.FEATURE_NOT_SUPPORTED.getState(), TWCSQLErrorCode.JDBC_FEATURE_NOT_SUPPORTED.getErrorCode());
    }
}
