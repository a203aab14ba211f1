/*
 * Walks the rows of a SOQL query as flat arrays of column values. The constructor runs the query
 * through SForceRequestManager with all batches retrieved. Each call to next takes one result
 * record when needed and has the subclass's processRecord fill the query's record tree. It then
 * steps through the flattened rows of that tree before fetching another record.
 */
package com.ibm.norbevia.cdms.ds.sforce.soql.cursors;

import com.ibm.norbevia.cdms.ds.sforce.request.SForceConnectionParams;
import com.ibm.norbevia.cdms.ds.sforce.request.SForceException;
import com.ibm.norbevia.cdms.ds.sforce.request.SForceRequestManager;
import com.ibm.norbevia.cdms.ds.sforce.request.SForceResultSet;
import com.ibm.norbevia.cdms.ds.sforce.request.resultset.ISForceQueryResultRecord;
import com.ibm.norbevia.cdms.ds.sforce.soql.parsers.ISForceSOQLQuery;

/**
 * This class represents a result set for the SOQL select clause. While going
 * over the result from the query select clause, sub objects create new
 * TableRecords and add them to the parent.
 */
public abstract class SForceSOQLCursor {

	protected ISForceSOQLQuery query;
	private SForceResultSet queryResult;
	protected SForceConnectionParams connectionParams;
	private volatile boolean closed = Boolean.FALSE;
	private SForceTableRecordCursor currentCursor;

	protected SForceSOQLCursor(SForceConnectionParams connectionParams,
			ISForceSOQLQuery query) {
		this.connectionParams = connectionParams;
		this.query = query;
		this.queryResult = SForceRequestManager.getInstance().query(this.connectionParams,
				this.query.getSOQL(), true);
		if (isClosed()) {
			queryResult.close();
		}
	}

	public boolean isClosed() {
		return this.closed;
	}

	public ISForceColumnValue[] next() {

		try {

			// A new cursor is made only once the current one is used up; if that new cursor has no
			// rows, this call returns null even if the query result still holds records.
			if (currentCursor == null || !currentCursor.hasNext()) {
				currentCursor = getNextCursor();
			}
			if (currentCursor != null) {
				if (currentCursor.hasNext()) {
					return currentCursor.next();
				}
			}
		} catch (Throwable t) {
			// Every failure, checked or unchecked, is handed to SForceException.rethrow.
			SForceException.rethrow(t);
		}
		return null;
	}

	private SForceTableRecordCursor getNextCursor() throws Throwable {
		if (!queryResult.hasNext()) {
			return null;
		}

		ISForceQueryResultRecord record = queryResult.next();
		ISForceRecord tableRecord = query.getTableRecord();
		// Gives the top table one row and resets its direct column arrays to one slot each before
		// processRecord fills them.
		tableRecord.initialize(1);
		processRecord(record, query, query.getOuterTableName(), tableRecord);
		return new SForceTableRecordCursor(tableRecord);
	}


	protected abstract void processRecord(ISForceQueryResultRecord record,
			ISForceSOQLQuery query, String tableName, ISForceRecord tableRecord);

	public void close() {
		if (queryResult != null) {
			queryResult.close();
		}
	}

	private class SForceTableRecordCursor {
		private ISForceRecord record;
		int recordSize = 0;
		int currentPosition = 0;

		SForceTableRecordCursor(ISForceRecord record) {
			this.record = record;
			this.recordSize = record.getSize();
		}

		public boolean hasNext() {

			return currentPosition < recordSize;
		}

		public ISForceColumnValue[] next() {

			return record.getRecord(currentPosition++);
		}

	}

}
