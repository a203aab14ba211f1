package com.ibm.norbevia.jdbc.sfdc;

import com.ibm.norbevia.jdbc.sfdc.messages.SFDCMessageUtil;

import java.util.Objects;

class QueryResult {

	private final QueryStatus queryStatus;

	private final SFDCResultSet rs;

	private final SFDCResultSetMetaData rsMetaData;

	/**
	 * Only the status is required; the result set and metadata are null for every failed or
	 * rejected query.
	 */
	QueryResult(QueryStatus status, SFDCResultSet resultSet, SFDCResultSetMetaData resultSetMetaData) {

		Objects.requireNonNull(status, SFDCMessageUtil.getMessage("0007", "status"));

		this.queryStatus = status;

		this.rs = resultSet;

		this.rsMetaData = resultSetMetaData;
	}

	/**
	 * Get the status of this query.
	 * <p>
	 * WARNING: This may return mutable internal state.
	 * </p>
	 *
	 * @return A QueryStatus. @NotNull
	 */
	QueryStatus getQueryStatus() {
		return queryStatus;
	}

	/**
	 * Get a resultset for the query that was executed.
	 * <p>
	 * WARNING: This may return mutable internal state.
	 * </p>
	 *
	 * @return A SFDCResultSet. @Nullable
	 */
	SFDCResultSet getResultSet() {
		return rs;
	}

	/**
	 * Null whenever the result set is null.
	 */
	SFDCResultSetMetaData getResultSetMetaData() {
		return rsMetaData;
	}
}
