package com.ibm.neo.dataimport.storage;

import com.ibm.norbevia.aurora.api.model.value.IValue;
import com.ibm.neo.dataimport.api.WAStorageException;
import com.ibm.neo.dataimport.nodel.storage.Database;
import com.ibm.neo.dataimport.nodel.storage.Table;
import com.ibm.neo.dataimport.storage.connection.IPooledConnection;
import com.ibm.neo.dataimport.storage.util.IdentifierUtil;
import com.ibm.neo.util.ops.AbstractOperation;

import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Time;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.CancellationException;
import java.util.concurrent.TimeUnit;

import org.apache.commons.lang.NullArgumentException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * A generic bulk loader implementation using JDBC. This class must be subclassed to provide more optimal vendor
 * specific implementations.
 */
public class JdbcLoader extends AbstractOperation implements IBulkLoader {

  /**
   * Number of rows queued with addBatch before executeBatch is sent; must parse as an int or the
   * constructor throws NumberFormatException.
   */
  public static final String PROP_INSERT_BATCH_SIZE = "com.ibm.neo.dataimport.storage.insert-batch-size";
  private static final String DEFAULT_INSERT_BATCH_SIZE = "5000";
  /**
   * Milliseconds between progress updates, so progress is reported at most about once a second
   * however fast rows arrive.
   */
  private static final int PROGRESS_UPDATE_INTERVAL = 1000;
  /**
   * Insert and commit shares add up to the total work of 100; inserts alone can only drive
   * progress to 70.
   */
  private static final int INSERT_WORK_UNITS = 70;
  private static final int COMMIT_WORK_UNITS = 30;
  protected static final Logger LOGGER = LoggerFactory.getLogger(JdbcLoader.class);

  protected final IDatabaseAccessor mAccessor;
  protected final SQLExceptionHandler mErrorHandler;
  protected final int mBatchSize;
  protected final Database mDb;
  protected final Table mTable;
  /**
   * Shared key/value context passed to the error handler; "sql" is added only around the statement
   * that may fail and removed afterwards.
   */
  protected final Map<String, Object> mLogContext = new HashMap<String, Object>();

  protected IPooledConnection mConnection = null;
  protected PreparedStatement mPrepStmt = null;
  /**
   * Caller-supplied estimate used only to scale progress; zero or negative leaves insert progress
   * at 0.
   */
  private long mRowCount = 0;
  private long mRowsInserted = 0;

  /**
   * Create a generic JDBC loader.
   *
   * @param accessor
   *          The accessor to perform initialization tasks.
   * @param db
   *          The target database.
   * @param table
   *          The target table.
   * @param configuration
   *          The Properties containing the configuration to be used to drive the operation.
   * @param errorHandler
   *          The handler that converts SQL errors into storage exceptions.
   */
  public JdbcLoader(final IDatabaseAccessor accessor, final Database db, final Table table,
      final Properties configuration, final SQLExceptionHandler errorHandler) throws WAStorageException {
    mAccessor = accessor;
    mErrorHandler = errorHandler;
    // Read before the null check on db, so a bad batch size fails even when db is also null.
    mBatchSize = Integer.parseInt(configuration.getProperty(PROP_INSERT_BATCH_SIZE, DEFAULT_INSERT_BATCH_SIZE));

    // Fails up-front if no database object was passed
    if (db == null) {
      throw new NullArgumentException("db cannot be null.");
    }

    // Stores the database and table objects
    mDb = db;
    mTable = table;

    // Update the log context with table properties
    mLogContext.put("database", db.getJdbcUrl());
    // table is dereferenced here without a check, so a null table fails with NullPointerException
    // rather than NullArgumentException.
    mLogContext.put("schema", table.getSchemaName());
    mLogContext.put("table", table.getTableName());

    // The total work is 100 units: inserting the rows accounts for INSERT_WORK_UNITS of them,
    // committing the transaction for the rest.
    setTotalWork(100);
  }

  /**
   * Sets an approximation of the number of rows to be written.
   *
   * @param rowCount
   *          The approximate row count.
   */
  @Override
  public void setRowCount(final long rowCount) {
    mRowCount = rowCount;
  }

  /**
   * Sets a set of audit tags to trace the operation for security, compliance, debugging, etc.
   *
   * @param tags
   *          The audit tags. Each entry defines a key/value pair of strings.
   */
  @Override
  public void setAuditTags(final Map<String, String> tags) {
    mLogContext.putAll(tags);
  }

  /**
   * If true, the loader assumes that the data will be inserted in sorted order, and will take advantage of this
   * knowledge to provide optimal performance.
   * If false, no assumptions about the insertion order will be made.
   */
  @Override
  public void setAppendHint(final boolean isAppend) {
    // This hint is currently ignored
  }

  /**
   * Does nothing; cancellation is checked before and while rows are written.
   */
  protected void cancelImpl() {}

  /**
   * Starts the load operation.
   *
   * @param srw
   *          A streaming rows writer that will write the rows to be loaded. The writer has been declared with the same
   *          columns that will accept them thru the loader's write operation.
   */
  @Override
  public final void start(final IStreamingRowWriter srw) throws WAStorageException {
    // Marked started before any resource is taken, so a failure in prepareConnection still reaches
    // markAsFailed.
    markAsStarted();
    try {
      // Get a connection from the pool
      prepareConnection();

      // Prepare the insert statement
      prepareStatement();

      // Checked after the lock and statement are ready so a cancel issued during setup stops
      // before any row is sent; the finally below still releases the statement and connection.
      if (isCanceled()) {
        throw new CancellationException();
      }

      // The streaming rows writer handles streaming the rows to the loader
      final RowWriter writer = new RowWriter();
      try {
        // Checked storage exceptions pass through unchanged; anything else, including runtime
        // exceptions, is wrapped so the caller sees a single exception type.
        srw.write(writer);
      } catch (WAStorageException ex) {
        writer.mNeedsRollback = true;
        throw ex;
      } catch (Exception ex) {
        writer.mNeedsRollback = true;
        throw new WAStorageException(ex);
      } finally {
        // Close the writer. This causes pending batches to be flushed
        writer.close();
      }
      // Reached only when the writer closed without error, i.e. after the commit succeeded.
      markAsFinished();
    } catch (WAStorageException ex) {
      markAsFailed(ex);
      throw ex;
    } catch (RuntimeException ex) {
      markAsFailed(ex);
      throw ex;
    } finally {
      // Runs on success and failure alike; the statement is closed before the connection goes back
      // to the pool.
      if (null != mPrepStmt) {
        try {
          mPrepStmt.close();
        } catch (SQLException ex) {
          LOGGER.error("An error occured while closing PreparedStatement", ex);
        }
      }
      if (null != mConnection) {
        mConnection.returnToPool();
      }
    }
  }

  /**
   * Gets a connection from the accessor, sets the auto commit attribute to false and acquires an exclusive lock on the
   * table.
   *
   * @throws WAStorageException
   *           If an unexpected error occurs while interacting with the database or connection pool.
   */
  protected void prepareConnection() throws WAStorageException {
    // Get a connection from the pooler
    mConnection = mAccessor.borrowConnectionTo(mDb);

    // Change auto commit to false
    try {
      // Auto commit is turned off so every batch forms one transaction that RowWriter.close
      // commits or rolls back as a whole.
      mConnection.getSqlConnection().setAutoCommit(false);
    } catch (SQLException ex) {
      throw mErrorHandler.handleSQLException(mConnection, ex, mLogContext, mTable.getDatabaseId(), LOGGER);
    }

    // Lock the table exclusively
    lockTableInExclusiveMode();
  }

  /**
   * Prepares the loader by creating a prepared statement to be used in the write() method.
   *
   * @throws WAStorageException
   *           If an error occurs.
   */
  protected void prepareStatement() throws WAStorageException {
    // Prepares the INSERT SQL
    final StringBuilder sql = new StringBuilder();
    // Identifiers are double quoted, so schema and table names are matched case-sensitively as
    // stored in the table definition.
    sql.append("INSERT INTO \"").append(mTable.getSchemaName()).append("\"").append(".");
    // No column list is given, so the placeholders must match the table's columns in count and
    // declared order; a Table with 3 columns yields VALUES (?, ?, ?).
    sql.append("\"").append(mTable.getTableName()).append("\" VALUES (");
    for (int i = 0; i < mTable.getColumns().size(); i++) {
      if (i > 0) {
        sql.append(", ");
      }
      sql.append("?");
    }
    sql.append(")");

    // Create the prepared statement
    final Connection sqlConn = mConnection.getSqlConnection();
    // Exposed to the error handler only while preparing; the finally removes it so later errors do
    // not report this SQL.
    mLogContext.put("sql", sql.toString());
    try {
      mPrepStmt = sqlConn.prepareStatement(sql.toString());
    } catch (SQLException ex) {
      throw mErrorHandler.handleSQLException(mConnection, ex, mLogContext, mDb.getId(), LOGGER);
    } finally {
      mLogContext.remove("sql");
    }
    return;
  }

  /**
   * Runs inside the transaction opened with auto commit off, so the lock is held until the commit
   * or rollback in RowWriter.close.
   */
  private void lockTableInExclusiveMode() throws WAStorageException {
    // Issue the lock SQL
    final String tableQName = IdentifierUtil.makeQualifiedName(mTable.getSchemaName(), mTable.getTableName());
    final String sql = "LOCK TABLE " + tableQName + " IN EXCLUSIVE MODE";
    mLogContext.put("sql", sql);
    try {
      final Statement stat = mConnection.getSqlConnection().createStatement();
      try {
        // Lock the table
        stat.executeUpdate(sql);
      } finally {
        // Closed in its own finally so the statement is released even if the lock fails.
        stat.close();
      }
    } catch (SQLException ex) {
      throw mErrorHandler.handleSQLException(mConnection, ex, mLogContext, mTable.getDatabaseId(), LOGGER);
    } finally {
      mLogContext.remove("sql");
    }
    return;
  }

  // Handles streaming the rows to the loader
  private class RowWriter implements IRowWriter {
    /**
     * Rows added since the last executeBatch; reset to 0 before executing so a failed batch is not
     * resent on close.
     */
    private int mInsertsPending = 0;
    private boolean mClosed = false;
    /**
     * Set by any failed batch or a failed row write so close rolls back instead of committing a partial load.
     */
    private boolean mNeedsRollback = false;
    private long mLastProgressUpdateNanos = System.nanoTime();

    public RowWriter() {}

    @Override
    public void write(final IValue[] data) throws WAStorageException {
      if (null == mPrepStmt) {
        throw new IllegalStateException("Batch insert was not started");
      }
      try {
        if (isCanceled()) {
          throw new CancellationException();
        }

        // Copy the data to the prepared statement
        for (int index = 0; index < data.length; index++) {
          // A null entry becomes an SQL NULL typed as VARCHAR, since no value type is available to
          // choose a better one.
          if (null == data[index]) {
            mPrepStmt.setNull(index + 1, Types.VARCHAR);
          } else {
            // Values that are present but not OK are written as NULL of the matching SQL type.
            switch (data[index].getType().getBaseType()) {
              case BOOLEAN:
                if (data[index].isOK()) {
                  mPrepStmt.setBoolean(index + 1, data[index].booleanValue());
                } else {
                  mPrepStmt.setNull(index + 1, Types.BOOLEAN);
                }
                break;
              case DECIMAL:
                if (data[index].isOK()) {
                  mPrepStmt.setBigDecimal(index + 1, data[index].bigDecimalValue());
                } else {
                  mPrepStmt.setNull(index + 1, Types.DECIMAL);
                }
                break;
              case DOUBLE:
                if (data[index].isOK()) {
                  mPrepStmt.setDouble(index + 1, data[index].doubleValue());
                } else {
                  mPrepStmt.setNull(index + 1, Types.DOUBLE);
                }
                break;
              case FLOAT:
                if (data[index].isOK()) {
                  mPrepStmt.setFloat(index + 1, data[index].floatValue());
                } else {
                  mPrepStmt.setNull(index + 1, Types.FLOAT);
                }
                break;
              case INTEGER:
                if (data[index].isOK()) {
                  mPrepStmt.setInt(index + 1, data[index].intValue());
                } else {
                  mPrepStmt.setNull(index + 1, Types.INTEGER);
                }
                break;
              case LONG:
                if (data[index].isOK()) {
                  mPrepStmt.setLong(index + 1, data[index].longValue());
                } else {
                  mPrepStmt.setNull(index + 1, Types.BIGINT);
                }
                break;
              case STRING:
                if (data[index].isOK()) {
                  mPrepStmt.setString(index + 1, data[index].stringValue());
                } else {
                  mPrepStmt.setNull(index + 1, Types.VARCHAR);
                }
                break;
              case TIMESTAMP:
                if (data[index].isOK()) {
                  // The long value is taken as epoch milliseconds for timestamps, dates and times
                  // alike.
                  mPrepStmt.setTimestamp(index + 1, new Timestamp(data[index].longValue()));
                } else {
                  mPrepStmt.setNull(index + 1, Types.TIMESTAMP);
                }
                break;
              case DATE:
                if (data[index].isOK()) {
                  mPrepStmt.setDate(index + 1, new Date(data[index].longValue()));
                } else {
                  mPrepStmt.setNull(index + 1, Types.DATE);
                }
                break;
              case TIME:
                if (data[index].isOK()) {
                  mPrepStmt.setTime(index + 1, new Time(data[index].longValue()));
                } else {
                  mPrepStmt.setNull(index + 1, Types.TIME);
                }
                break;
              // Unmatched base types bind nothing, leaving that parameter at whatever the previous
              // row set or unset.
              default:
                break;
            }
          }
        }

        // Add the current data to the batch
        mPrepStmt.addBatch();

        // Track the total number of rows and number of rows pending insertion
        ++mRowsInserted;
        mInsertsPending++;

        if (mInsertsPending >= mBatchSize) {
          // Execute the current batch
          mInsertsPending = 0;
          mPrepStmt.executeBatch();
        }

        if (TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - mLastProgressUpdateNanos) > PROGRESS_UPDATE_INTERVAL) {
          mLastProgressUpdateNanos = System.nanoTime();
          updateProgress();
        }
      } catch (SQLException ex) {
        mNeedsRollback = true;
        // A null log context is passed, so errors from a write carry no table or SQL details.
        throw mErrorHandler.handleSQLException(mConnection, ex, null, mDb.getId(), LOGGER);
      }
    }

    @Override
    public void close() throws WAStorageException {
      // Guards against a second flush and commit if close is called again.
      if (mClosed) {
        return;
      }
      mClosed = true;
      try {

        // Flush any pending inserts from the batches in the prepared statement
        try {
          if (mInsertsPending > 0) {
            mInsertsPending = 0;
            mPrepStmt.executeBatch();
          }
        } catch (SQLException ex) {
          mNeedsRollback = true;
          throw mErrorHandler.handleSQLException(mConnection, ex, null, mDb.getId(), LOGGER);
        }
      } finally {
        // Commit or rollback the transaction
        try {
          if (mNeedsRollback) {
            mConnection.getSqlConnection().rollback();
          } else {
            mConnection.getSqlConnection().commit();
          }
        } catch (SQLException ex) {
          throw mErrorHandler.handleSQLException(mConnection, ex, null, mDb.getId(), LOGGER);
        }
      }
    }
  }

  private void updateProgress() {
    // Updates progress for the load phase
    if (isRunning()) {
      double insertProgress = 0.0;
      if (mRowCount > 0) {
        // Capped at 1.0 because the row count is only an estimate; e.g. 1200 rows against an
        // estimate of 1000 still gives 70 units.
        insertProgress = Math.min(1.0, (double) mRowsInserted / (double) mRowCount);
      }
      setCompletedWork((int) Math.round(insertProgress * INSERT_WORK_UNITS));
    }
  }
}
