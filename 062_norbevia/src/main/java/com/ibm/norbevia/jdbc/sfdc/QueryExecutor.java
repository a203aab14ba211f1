/*
 * Runs one query synchronously and wraps the outcome in a QueryResult whose QueryStatus moves from
 * PENDING to RUNNING and then to COMPLETED or FAILED. executeQuery first refuses work once close
 * has set the shared closed flag, then checks its arguments. It then parses the query for its
 * columns and single table, and describes that table through SForceRequestManager to build
 * result-set metadata before running the query. Failures are caught and recorded on the status
 * rather than thrown, so callers must inspect the status; the result set and metadata are filled
 * only on success.
 */
package com.ibm.norbevia.jdbc.sfdc;

import com.ibm.norbevia.cdms.ds.sforce.introspect.objects.SForceTableColumn;
import com.ibm.norbevia.cdms.ds.sforce.introspect.objects.SForceTableInfo;
import com.ibm.norbevia.cdms.ds.sforce.request.SForceConnectionParams;
import com.ibm.norbevia.cdms.ds.sforce.request.SForceException;
import com.ibm.norbevia.cdms.ds.sforce.request.SForceRequestManager;
import com.ibm.norbevia.cdms.ds.sforce.request.SForceResultSet;
import com.ibm.norbevia.cdms.ds.sforce.soql.parsers.ParseException;
import com.ibm.norbevia.cdms.ds.sforce.soql.parsers.SOQLParser;
import com.ibm.norbevia.cdms.ds.sforce.soql.parsers.TokenMgrError;
import com.ibm.norbevia.jdbc.sfdc.messages.SFDCMessageKeys;
import com.ibm.norbevia.jdbc.sfdc.messages.SFDCMessageUtil;
import com.ibm.norbevia.jdbc.sfdc.messages.SFDCSQLErrorCode;
import com.ibm.norbevia.jdbc.sfdc.messages.SFDCSQLState;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.regex.Pattern;

/**
 * Executes queries against Salesforce and returns the outcome as a
 * {@code QueryResult}.
 *
 */
class QueryExecutor implements SFDCMessageKeys {

	/**
	 * Set by close and read at the start of each executeQuery; being atomic, a close on another
	 * thread is seen by later queries, and nothing shown ever clears it.
	 */
	private final AtomicBoolean closed = new AtomicBoolean();

	/**
	 * Case-insensitive check for the whole word GROUP followed by the whole word BY, separated
	 * only by whitespace.
	 */
	static Pattern groupByPattern = Pattern.compile("(.*)(\\b[Gg][Rr][Oo][Uu][Pp]\\s+[Bb][Yy]\\b)(.*)");

	/**
	 * Synchronously executes a query and return the {@code QueryResult}
	 *
	 * @param queryId
	 *            A unique request id for this query. @NotNull
	 * @param connectionId
	 *            The id of the SFDCConnection connection to a Salesforce
	 *            Service. @NotNull
	 * @param query
	 *            The SQL query. @NotNull
	 * @param statement
	 *            The statement executing the query. @NotNull
	 * @param sfdcConnParams
	 *            salesforce connection parameters. @NotNull
	 * @return A {@code QueryResult}. @NotNull
	 */
	QueryResult executeQuery(final String queryId, final String connectionId, final String query,
			final SFDCStatement statement, final SForceConnectionParams sfdcConnParams) {
		// Created before any check so that every return path, including the closed and
		// invalid-argument cases, carries a status.
		final QueryStatus queryStatus = new QueryStatus(queryId);

		if (closed.get()) {
			// start must come before fail, because fail only changes a RUNNING status; skipping it
			// would leave the status PENDING with no error recorded.
			queryStatus.start();
			queryStatus.fail(new SQLException(SFDCMessageUtil.getMessage("0042"),
					SFDCSQLState.TRANSACTION_STATE.getState(), SFDCSQLErrorCode.QUERY_EXECUTOR_CLOSED.getErrorCode()));

			return new QueryResult(queryStatus, null, null);
		}
		// Runs after the closed check, so a closed executor reports the closed error even when
		// arguments are also null.
		final SQLException validationException = validateQueryExecute(queryId, connectionId, query, statement,
				sfdcConnParams);

		if (null != validationException) {
			queryStatus.start();
			queryStatus.fail(validationException);

			return new QueryResult(queryStatus, null, null);
		}
		SFDCResultSet result = null;
		SFDCResultSetMetaData resultSetMetaData = null;
		try {
			queryStatus.start();

			// Lexer and parser errors surface as TokenMgrError or ParseException and are reported
			// below with message 0072.
			SOQLParser parser = new SOQLParser(query);
			parser.parse();
			ArrayList<String> columnList = parser.getColumnsList();
			ArrayList<String> tableList = parser.getInnerTableList();

			// Exactly one table is accepted; zero or two tables both throw here and end up in the
			// RuntimeException handler, reported with message 0045.
			if (tableList.isEmpty() || 1 < tableList.size()) {
				throw new IllegalStateException(SFDCMessageUtil.getMessage("0086", 1, tableList.size()));
			}
			// Describe and query calls use the parameters of the statement's connection; the
			// sfdcConnParams argument is only null-checked.
			SForceConnectionParams params = ((SFDCConnection) statement.getConnection()).getConnectionParams();
			SForceTableInfo tableInfo = SForceRequestManager.getInstance().describeSObject(params,
					tableList.get(0));

			List<SForceTableColumn> columns = new ArrayList<>();
			for (String column : columnList) {
				boolean allColumnBounded = false;
				// Drops everything up to the first dot, so Account.Name becomes Name; a column
				// with no dot is kept whole because indexOf returns -1 and substring starts at 0.
				String columnName = column.substring(column.indexOf(".") + 1, column.length());
				SForceTableColumn[] fields = tableInfo.getFields();
				int length = fields.length;
				SForceTableColumn field;
				// Exact, case-sensitive name search; because each found field is appended in turn,
				// the metadata columns follow the order of the parsed column list.
				for (int i = 0; i < length; i++) {
					field = fields[i];
					if (columnName.equals(field.getName())) {
						columns.add(field);
						allColumnBounded = true;
						break;
					}
				}
				// A selected column missing from the described table aborts the whole query with
				// message 0017.
				if (false == allColumnBounded) {
					throw new IllegalStateException(SFDCMessageUtil.getMessage("0017", (Object) 1, column));
				}
			}

			resultSetMetaData = new SFDCResultSetMetaData(columns);

			boolean retrieveAllBatches = true;

			// A query containing GROUP BY passes false for retrieveAllBatches; every other query
			// passes true.
			if (groupByPattern.matcher(query).matches()) {
				retrieveAllBatches = false;
			}
			SForceResultSet sForceResult = SForceRequestManager.getInstance().query(params, query,
					retrieveAllBatches);
			result = new SFDCResultSet(statement, sForceResult, resultSetMetaData);
			// Marked COMPLETED only after the result set is built, so a failure while building it
			// still leaves the status RUNNING for the handlers to fail.
			queryStatus.complete();
			return new QueryResult(queryStatus, result, resultSetMetaData);
		} catch (TokenMgrError e) {
			// The guard skips statuses already in a final state; fail itself also ignores anything
			// not RUNNING.
			if (queryStatus.isPendingOrRunning()) {
				queryStatus.fail(new SQLException(SFDCMessageUtil.getMessage("0072"),
						SFDCSQLState.TRANSACTION_STATE.getState(), SFDCSQLErrorCode.QUERY_ERROR.getErrorCode(), e));
			}

		} catch (ParseException e) {
			if (queryStatus.isPendingOrRunning()) {
				queryStatus.fail(new SQLException(SFDCMessageUtil.getMessage("0072"),
						SFDCSQLState.TRANSACTION_STATE.getState(), SFDCSQLErrorCode.QUERY_ERROR.getErrorCode(), e));
			}

		} catch (SForceException e) {
			if (queryStatus.isPendingOrRunning()) {
				queryStatus.fail(new SQLException(SFDCMessageUtil.getMessage("0048"),
						SFDCSQLState.TRANSACTION_STATE.getState(), SFDCSQLErrorCode.QUERY_ERROR.getErrorCode(), e));
			}
		} catch (RuntimeException e) {
			if (queryStatus.isPendingOrRunning()) {
				queryStatus.fail(new SQLException(SFDCMessageUtil.getMessage("0045"),
						SFDCSQLState.TRANSACTION_STATE.getState(), SFDCSQLErrorCode.QUERY_ERROR.getErrorCode(), e));
			}
		} catch (Exception e) {
			if (queryStatus.isPendingOrRunning()) {
				queryStatus.fail(new SQLException(SFDCMessageUtil.getMessage("0048"),
						SFDCSQLState.TRANSACTION_STATE.getState(), SFDCSQLErrorCode.QUERY_ERROR.getErrorCode(), e));
			}
		}

		// Reached only after a caught failure: the status holds the SQLException, and the result
		// set and metadata are null.
		return new QueryResult(queryStatus, null, null);
	}

	/**
	 * Cancellation is not supported; this is a no-op.
	 *
	 * @param queryId
	 *            A query id.
	 */
	void cancelQuery(final String queryId) throws SQLException {
	}

	/**
	 * Close this executor. This will not terminate tasks that are currently
	 * running to completion, but will prevent additional queries from being
	 * executed.
	 */
	void close() {
		// Only the first call flips the flag; later or concurrent calls find it already true and
		// do nothing.
		if (closed.compareAndSet(false, true)) {
		}
	}

	/**
	 * Checks arguments in parameter order and returns an SQLException for the first null one, or
	 * null when none is null; only a null query uses the INVALID_SQL state.
	 */
	private SQLException validateQueryExecute(final String queryId, final String connectionId, final String query,
			final SFDCStatement statement, final SForceConnectionParams sfdcConnParams) {
		SQLException error = null;
		if (null == queryId) {
			error = new SQLException(SFDCMessageUtil.getMessage("0007", "queryId"),
					SFDCSQLState.TRANSACTION_STATE.getState(), SFDCSQLErrorCode.NULL_QUERY_ID.getErrorCode());
		} else if (null == connectionId) {
			error = new SQLException(SFDCMessageUtil.getMessage("0007", "connectionId"),
					SFDCSQLState.TRANSACTION_STATE.getState(), SFDCSQLErrorCode.NULL_CONNECTION_ID.getErrorCode());
		} else if (null == query) {
			error = new SQLException(SFDCMessageUtil.getMessage("0007", "SQL query"),
					SFDCSQLState.INVALID_SQL.getState(), SFDCSQLErrorCode.NULL_SQL_STATEMENT.getErrorCode());
		} else if (null == statement) {
			error = new SQLException(SFDCMessageUtil.getMessage("0007", "statement"),
					SFDCSQLState.TRANSACTION_STATE.getState(), SFDCSQLErrorCode.NULL_STATEMENT.getErrorCode());
		} else if (null == sfdcConnParams) {
			error = new SQLException(SFDCMessageUtil.getMessage("0007", "sfdcConnParams"),
					SFDCSQLState.TRANSACTION_STATE.getState(), SFDCSQLErrorCode.NULL_CONNECTION_STRING.getErrorCode());
		}
		return error;
	}
}
