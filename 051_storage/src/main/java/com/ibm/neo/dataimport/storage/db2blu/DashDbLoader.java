/*
 * Streams rows from a caller-supplied writer as a CSV file uploaded over HTTP into a home-relative
 * folder on the database server, then runs the load utility on that file through a
 * stored-procedure call while reporting progress as an operation. start drives the sequence:
 * upload once, wait until fewer load jobs run than the configured limit, load, read and then
 * remove the utility's messages, and retry after resource exhaustion with a fixed delay. Once the
 * upload has returned, the remote file is deleted whatever the outcome. Each row written during
 * the upload bumps a volatile counter that feeds the upload share of progress.
 */
package com.ibm.neo.dataimport.storage.db2blu;

import com.ibm.norbevia.aurora.api.model.value.IValue;
import com.ibm.json.java.JSONArray;
import com.ibm.json.java.JSONObject;
import com.ibm.neo.dataimport.api.WAStorageException;
import com.ibm.neo.dataimport.nodel.storage.Database;
import com.ibm.neo.dataimport.nodel.storage.EOrganizedBy;
import com.ibm.neo.dataimport.nodel.storage.Table;
import com.ibm.neo.dataimport.storage.CallParameter;
import com.ibm.neo.dataimport.storage.IBulkLoader;
import com.ibm.neo.dataimport.storage.IDatabaseAccessor;
import com.ibm.neo.dataimport.storage.IResultSetHandler;
import com.ibm.neo.dataimport.storage.IRowReader;
import com.ibm.neo.dataimport.storage.IStreamingRowWriter;
import com.ibm.neo.messages.exceptions.NeoImportError;
import com.ibm.neo.util.ops.AbstractOperation;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.UUID;
import java.util.concurrent.CancellationException;
import java.util.concurrent.TimeUnit;

import org.apache.commons.codec.binary.Base64;
import org.apache.commons.io.output.CloseShieldOutputStream;
import org.apache.commons.io.output.CountingOutputStream;
import org.apache.commons.lang.ArrayUtils;
import org.apache.commons.lang.NullArgumentException;
import org.apache.commons.lang.builder.ToStringBuilder;
import org.apache.commons.lang.builder.ToStringStyle;
import org.apache.commons.lang.math.RandomUtils;
import org.apache.commons.lang.mutable.MutableObject;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.utils.HttpClientUtils;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.AbstractContentBody;
import org.apache.http.util.EntityUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Bulk loads data into dashDB using the load utility.
 */
public class DashDbLoader extends AbstractOperation implements IBulkLoader {
	/**
	 * Retries allowed after resource exhaustion; with 2, the load runs at most three times before
	 * ResourceExhaustion is thrown.
	 */
	private static final int MAX_RESTART_ATTEMPTS = 2;
	/**
	 * Fixed pause of 10 seconds before each retry.
	 */
	private static final int RESTART_DELAY_MILLIS = 10 * 1000;
	/**
	 * Minimum milliseconds between progress updates, so streaming many rows does not report
	 * progress on every row.
	 */
	private static final int PROGRESS_UPDATE_INTERVAL = 1000;
	/**
	 * Upload share of the work total; 200 plus the 800 running units gives the 1000 passed to
	 * setTotalWork.
	 */
	private static final int UPLOAD_WORK_UNITS = 200;
	private static final int RUNNING_WORK_UNITS = 800;
	/**
	 * Used when the database's extended fields have no "load-concurrency" value.
	 */
	private static final int DEFAULT_CONCURRENCY = 10;
	/**
	 * Lower bound, in pages, for the per-load data buffer computed in loadData.
	 */
	private static final int MIN_DATA_BUFFER_PAGES = 5000;
	/**
	 * Caps how many utility messages one load reads, which also bounds the logged message history.
	 */
	private static final int MAX_MESSAGES_TO_RETRIEVE = 100;
	/**
	 * Home-relative folder that uploads go into and deletes are issued against.
	 */
	private static final String UPLOAD_FOLDER = "wa_load_data";
	private static final Logger LOGGER = LoggerFactory.getLogger(DashDbLoader.class);

	/**
	 * Contains a remote files relative (home-based) and absolute path.
	 */
	static final class RemoteFileInfo {
		/**
		 * The relative path is what the HTTP delete uses, the absolute path is what the load
		 * command reads, and size is the byte count measured while streaming, used to pick the
		 * analyze size.
		 */
		final String relative;
		final String absolute;
		final long size;

		RemoteFileInfo(String relative, String absolute, long size) {
			this.relative = relative;
			this.absolute = absolute;
			this.size = size;
		}

		@Override
		public String toString() {
			return ToStringBuilder.reflectionToString(this, ToStringStyle.SHORT_PREFIX_STYLE);
		}
	}

	/**
	 * Contains the result of a call to the load utility stored procedure.
	 */
	static final class LoadResult {
		final long rowsRead;
		final long rowsSkipped;
		final long rowsLoaded;
		final long rowsRejected;
		/**
		 * SQL statements returned by the utility; when either is null, retrieval yields an empty
		 * list or removal does nothing.
		 */
		final String msgRetrievalSql;
		final String msgRemovalSql;

		LoadResult(
			long rowsRead,
			long rowsSkipped,
			long rowsLoaded,
			long rowsRejected,
			String msgRetrievalSql,
			String msgRemovalSql) {

			this.rowsRead = rowsRead;
			this.rowsSkipped = rowsSkipped;
			this.rowsLoaded = rowsLoaded;
			this.rowsRejected = rowsRejected;
			this.msgRetrievalSql = msgRetrievalSql;
			this.msgRemovalSql = msgRemovalSql;
		}

		@Override
		public String toString() {
			return ToStringBuilder.reflectionToString(this, ToStringStyle.SHORT_PREFIX_STYLE);
		}
	}

	/**
	 * Contains a message that was returned by the load utility.
	 */
	static final class UtilityMessage {
		final String sqlCode;
		final String msg;

		UtilityMessage(String sqlCode, String msg) {
			this.sqlCode = sqlCode;
			this.msg = msg;
		}

		@Override
		public String toString() {
			return ToStringBuilder.reflectionToString(this, ToStringStyle.SHORT_PREFIX_STYLE);
		}
	}

	private IDatabaseAccessor accessor;
	private final HttpClient httpClient;
	private final Database db;
	private final Table table;
	private final Properties configuration;
	/**
	 * Expected row total for the upload fraction; while it is zero the upload share of progress
	 * stays at 0.
	 */
	private long rowCount = 0;
	/**
	 * True selects an APPEND load, false a REPLACE load.
	 */
	private boolean appendHint = false;
	/**
	 * Volatile so that counts written while the upload body streams are visible to any thread
	 * reading progress.
	 */
	private volatile long rowsSent = 0;
	private volatile long lastProgressUpdateNanos = System.nanoTime();
	
	public DashDbLoader(
		IDatabaseAccessor accessor,
		HttpClient httpClient,
		Database db,
		Table table,
		Properties configuration) {

		this.accessor = accessor;
		this.httpClient = httpClient;
		this.db = db;
		this.table = table;
		this.configuration = configuration;

		// The check runs after the fields are assigned; no other argument is checked.
		if (null == db) {
			throw new NullArgumentException("db parameter cannot be null.");
		}

		// The total work is the upload work units plus the running work units.
		setTotalWork(1000);
	}
	
	@Override
	public void setRowCount(long rowCount) {
		this.rowCount = rowCount;
	}

	@Override
	public void setAuditTags(Map<String, String> auditTags) {
		// Nothing to do.
	}
	
	@Override
	public void setAppendHint(boolean isAppend) {
		this.appendHint = isAppend;
	}
	
	@Override
	public void start(IStreamingRowWriter srw) throws WAStorageException {
		markAsStarted();
		// The concurrency limit is read once and used both for waiting and for sizing the data
		// buffer.
		int maxConcurrency = db.getExtendedFields().getInt("load-concurrency", DEFAULT_CONCURRENCY);
		RemoteFileInfo dataFile = null;

		try {
			// The upload happens once; every retry below reuses the same remote file.
			dataFile = uploadData(srw);
			int restarts = 0;

			while (true) {
				// Each attempt, retries included, waits again for the number of running load jobs
				// to fall below the limit.
				waitForAcceptableConcurrency(maxConcurrency);
				LoadResult result = null;
				boolean resourceExaustion = false;
				StringBuilder messageHistory = new StringBuilder();

				try {
					// Exhaustion thrown by the call itself is treated like an exhaustion code
					// found among the messages below.
					result = loadData(dataFile.absolute, dataFile.size, maxConcurrency);
				} catch (WAStorageException.ResourceExhaustion ex) {
					LOGGER.error("The load utility failed due to resource exhaustion", ex);
					resourceExaustion = true;
				}

				if (null != result) {
					List<UtilityMessage> messages;

					try {
						// Removal runs in finally, so the messages are removed even when reading
						// them throws.
						messages = retrieveMessages(result);
					} finally {
						removeMessages(result);
					}

					// If we successfully loaded at least 1 row and
					// rejected no rows, we return successfully.
					if ((result.rowsLoaded > 0) && (result.rowsRejected == 0)) {
						markAsFinished();
						return;
					}

					// In all other cases, we log the messages.
					for (UtilityMessage m : messages) {
						// Reached only on failure: a load that loaded 0 rows counts as failed even
						// with no rejections.
						messageHistory.append(m.sqlCode).append(": ").append(m.msg).append('\n');

						// The flag is set by the first message whose code LoadUtils classifies as
						// exhaustion; later ones only add to the history.
						if (!resourceExaustion && LoadUtils.isResourceExhaustionSqlCode(m.sqlCode)) {
							LOGGER.error("The load utility failed due to resource exhaustion (sqlCode={})", m.sqlCode);
							resourceExaustion = true;
						}
					}
				}

				// How we handle the loading failure depends on reasons for failure.
				if (resourceExaustion) {
					// Counting: the first exhaustion moves restarts from 0 to 1, the second from 1
					// to 2, and the third throws.
					if (restarts >= MAX_RESTART_ATTEMPTS) {
						throw new WAStorageException.ResourceExhaustion(db.getId());
					} else {
						LOGGER.warn("A restart will be attempted in {} milliseconds", RESTART_DELAY_MILLIS);

						try {
							Thread.sleep(RESTART_DELAY_MILLIS);
						} catch (InterruptedException e) {
							// Nothing to do.
						}

						restarts += 1;
						continue;
					}
				} else {
					if (messageHistory.length() > 0) {
						LOGGER.error("The load utility failed. Message history:\n{}", messageHistory.toString());
					}

					// Failures other than exhaustion are not retried.
					throw new WAStorageException(
						"The load utility failed. See logs for details.", null, db.getId());
				}
			}
		} catch (WAStorageException.ResourceExhaustion ex) {
			// Exhaustion is rethrown unchanged; every other exception, including the generic
			// failure above and cancellation, is wrapped in BulkLoadError.
			markAsFailed(ex);
			throw ex;
		} catch (Exception ex) {
			markAsFailed(ex);
			throw new WAStorageException.BulkLoadError(ex, db.getId());
		} finally {
			// dataFile stays null when the upload failed, so there is nothing to delete.
			if (null != dataFile) {
				try {
					deleteRemoteFile(dataFile.relative);
				} catch (Exception ex) {
					LOGGER.error("Failed to delete remote data file: {}", dataFile.relative, ex);
				}
			}
		}
	}

	RemoteFileInfo uploadData(IStreamingRowWriter srw) throws Exception {
		// A random UUID gives each upload a distinct file name inside the shared folder.
		String filename = String.format("load_%s.csv", UUID.randomUUID().toString());
		String relativePath = String.format("%s/%s", UPLOAD_FOLDER, filename);
		String absolutePath = null;
		// The single "fileData" part produces its bytes only when the client writes the entity, so
		// rows are pulled from srw during execute.
		MultipartEntity multiPart = new MultipartEntity(HttpMultipartMode.STRICT);
		StreamingRowBody body = new StreamingRowBody(filename, srw);
		multiPart.addPart("fileData", body);

		HttpPost post = new HttpPost(buildUri(db.getDashDbUrl(), "home", UPLOAD_FOLDER));
		post.addHeader("Authorization", makeAuthHeader(db.getUser(), db.getPassword()));
		post.setEntity(multiPart);
		HttpResponse response = httpClient.execute(post);

		try {
			if (response.getStatusLine().getStatusCode() != HttpStatus.SC_OK) {
				throw WAStorageException.newBuilder()
					.withMessage(NeoImportError.NEO_IS_STORAGE_RESPONSE, response.getStatusLine())
					.build();
			}

			// The status check alone is not enough; the JSON body must also report resultCode
			// SUCCESS.
			JSONObject contentJson = JSONObject.parse(EntityUtils.toString(response.getEntity()));

			if (!"SUCCESS".equals(contentJson.get("resultCode"))) {
				throw WAStorageException.newBuilder()
					.withMessage(NeoImportError.NEO_IS_UPLOAD_FAILED,
						(String)contentJson.get("errorMessageCode"),
						(String)contentJson.get("message"))
					.build();
			}

			JSONObject result = (JSONObject)contentJson.get("result");
			JSONArray filesUploaded = (JSONArray)result.get("filesUploaded");
			// The first entry of filesUploaded is the server-side absolute path that the load
			// command reads.
			absolutePath = (String)filesUploaded.get(0);
		} finally {
			HttpClientUtils.closeQuietly(response);
		}

		// The byte count is read here because the body has been fully streamed once execute
		// returns.
		RemoteFileInfo fileInfo = new RemoteFileInfo(relativePath, absolutePath, body.getBytesWritten());
		LOGGER.info("Uploaded data file: {}", fileInfo);
		return fileInfo;
	}

	/**
	 * Polls the server's utility snapshot until fewer LOAD utilities run than the limit, checking
	 * for cancellation on each round.
	 */
	private void waitForAcceptableConcurrency(int maxConcurrency) throws WAStorageException {
		while (true) {
			if (isCanceled()) {
				throw new CancellationException();
			}

			// This returns the number of load utility instances currently running.
			IRowReader reader = accessor.executeQuery(db,
				"SELECT COUNT(*) FROM TABLE(SNAP_GET_UTIL(-1)) WHERE UTILITY_TYPE='LOAD'");

			try {
				IValue[] row = new IValue[1];

				// When the query yields no row, nothing returns and the loop sleeps and queries
				// again.
				if (reader.hasMore()) {
					row = reader.read(row);

					// If we've met/exceeded the configured concurrency limit, we wait.
					if (row[0].intValue() < maxConcurrency) {
						return;
					} else {
						LOGGER.warn(
							"Delaying load, since {} load jobs are running, but the max concurrency is only {}.",
							row[0].intValue(),
							maxConcurrency);
					}
				}
			} finally {
				reader.close();
			}

			try {
				// nextInt(4901) gives 0 to 4900, so each wait lasts between 100 and 5000 ms.
				Thread.sleep(100 + RandomUtils.nextInt(4901));
			} catch (InterruptedException e) {
				// Ignore this.
			}
		}
	}

	private LoadResult loadData(
		String absolutePath,
		long fileSizeBytes,
		int maxConcurrency)
		throws Exception {

		String tableQName = LoadUtils.getTableQName(table.getSchemaName(), table.getTableName());
		ELoadMode loadMode = appendHint ? ELoadMode.APPEND : ELoadMode.REPLACE;
		int maxAnalyzeSizeMb = LoadUtils.chooseMaxAnalyzeSizeMB(fileSizeBytes);
		int utilityHeapSizePages = getUtilHeapSize();
		int dataBufferSizePages;

		// -1 is passed on when the heap size is unknown or at most one load may run. Example: a
		// heap of 100000 pages and concurrency 10 gives ceil(90000 / 10) = 9000 pages; a heap of
		// 20000 gives 1800, raised to 5000.
		if ((utilityHeapSizePages <= 0) || (maxConcurrency <= 1)) {
			dataBufferSizePages = -1;
		} else {
			dataBufferSizePages = (int)Math.ceil((utilityHeapSizePages * 0.9) / maxConcurrency);
			dataBufferSizePages = Math.max(dataBufferSizePages, MIN_DATA_BUFFER_PAGES);
		}

		LOGGER.info(
			"Loading data [filePath={}, fileSizeBytes={}, loadMode={}, tableQName={}, " +
				"maxAnalyzeSizeMB={}, maxConcurrency={}, utilHeapSizePages={}, dataBufferSizePages={}]",
			absolutePath, fileSizeBytes, loadMode, tableQName, maxAnalyzeSizeMb,
			maxConcurrency, utilityHeapSizePages, dataBufferSizePages);

		// Column-organized tables get an analyze pass that resets only the dictionary, followed by
		// a replace that keeps it; other tables get one replace that resets the dictionary.
		if (loadMode == ELoadMode.REPLACE) {
			// For column-organized tables, we execute an analyze statistics only load first.
			if (EOrganizedBy.COLUMN == table.getOrganizedBy()) {
				doAnalyzeOnly(absolutePath, maxAnalyzeSizeMb, dataBufferSizePages, tableQName);
				return doReplace(absolutePath, dataBufferSizePages, false, tableQName);
			}

			return doReplace(absolutePath, dataBufferSizePages, true, tableQName);
		} else {
			return doAppend(absolutePath, dataBufferSizePages, tableQName);
		}
	}

	private void doAnalyzeOnly(
		String absolutePath,
		int maxAnalyzeSizeMb,
		int dataBufferSizePages,
		String tableQName) throws WAStorageException {

		LOGGER.info(
			"Starting analyze [filePath={}, maxAnalyzeSizeMb={}, dataBufferSizePages={}, tableQName={}]",
			absolutePath, maxAnalyzeSizeMb, dataBufferSizePages, tableQName);

		// REPLACE with RESET_DICTIONARY_ONLY and the analyze size limit, building dictionary
		// statistics before the real replace.
		String loadCommand = LoadUtils.generateLoadCommand(
			absolutePath,
			false,
			maxAnalyzeSizeMb,
			dataBufferSizePages,
			0,
			false,
			ELoadMode.REPLACE,
			EDictionaryOption.RESET_DICTIONARY_ONLY,
			tableQName);

		LoadResult result = executeLoad(loadCommand);

		// Reading 0 rows is a plain failure, not exhaustion, so start wraps it in BulkLoadError
		// without retrying.
		if (result.rowsRead == 0) {
			throw new WAStorageException("The load utility read 0 rows.", null, db.getId());
		}

		LOGGER.info("Analyze completed: {}", result);
	}

	private LoadResult doReplace(
		String absolutePath,
		int dataBufferSizePages,
		boolean resetDictionary,
		String tableQName)
		throws WAStorageException {

		LOGGER.info(
			"Starting replace [filePath={}, dataBufferSizePages={}, resetDictionary={}, tableQName={}]",
			absolutePath, dataBufferSizePages, resetDictionary, tableQName);

		// Unlike the analyze pass, this passes -1 for the analyze size and keeps or resets the
		// dictionary according to resetDictionary.
		String loadCommand = LoadUtils.generateLoadCommand(
			absolutePath,
			true,
			-1,
			dataBufferSizePages,
			1,
			true,
			ELoadMode.REPLACE,
			resetDictionary ? EDictionaryOption.RESET_DICTIONARY : EDictionaryOption.KEEP_DICTIONARY,
			tableQName);

		LoadResult result = executeLoad(loadCommand);
		LOGGER.info("Replace completed with result: {}", result);
		return result;
	}

	private LoadResult doAppend(
		String absolutePath,
		int dataBufferSizePages,
		String tableQName)
		throws WAStorageException {

		LOGGER.info(
			"Starting append [filePath={}, dataBufferSizePages={}, tableQName={}]",
			absolutePath, dataBufferSizePages, tableQName);

		// Append passes no dictionary option; all other arguments match doReplace.
		String loadCommand = LoadUtils.generateLoadCommand(
			absolutePath,
			true,
			-1,
			dataBufferSizePages,
			1,
			true,
			ELoadMode.APPEND,
			null,
			tableQName);

		LoadResult result = executeLoad(loadCommand);
		LOGGER.info("Append completed with result: {}", result);
		return result;
	}

	/**
	 * Runs the load command through SYSPROC.ADMIN_CMD; the handler copies the first result row
	 * into a holder, locating each counter and SQL column by name rather than position.
	 */
	private LoadResult executeLoad(String loadCommand) throws WAStorageException {
		CallParameter param = CallParameter.newInput(1, loadCommand);
		final MutableObject resultHolder = new MutableObject();

		IResultSetHandler handler = new IResultSetHandler() {
			@Override
			public void onResultSet(IRowReader reader) throws WAStorageException {
				String[] colNames = reader.getColumnNames();
				int rowsReadIndex = ArrayUtils.indexOf(colNames, "ROWS_READ");
				int rowsSkippedIndex = ArrayUtils.indexOf(colNames, "ROWS_SKIPPED");
				int rowsLoadedIndex = ArrayUtils.indexOf(colNames, "ROWS_LOADED");
				int rowsRejectedIndex = ArrayUtils.indexOf(colNames, "ROWS_REJECTED");
				int msgRetrievalIndex = ArrayUtils.indexOf(colNames, "MSG_RETRIEVAL");
				int msgRemovalIndex = ArrayUtils.indexOf(colNames, "MSG_REMOVAL");

				if (reader.hasMore()) {
					// Only the first row is read; any further rows are ignored.
					IValue[] row = reader.read(null);

					resultHolder.setValue(new LoadResult(
						row[rowsReadIndex].longValue(),
						row[rowsSkippedIndex].longValue(),
						row[rowsLoadedIndex].longValue(),
						row[rowsRejectedIndex].longValue(),
						row[msgRetrievalIndex].stringValue(),
						row[msgRemovalIndex].stringValue()));
				}
			}
		};

		accessor.executeCall(db, "CALL SYSPROC.ADMIN_CMD(?)", handler, param);
		LoadResult result = (LoadResult)resultHolder.getValue();

		// A call that returns no result set, or an empty one, leaves the holder null and is
		// reported as an error.
		if (null == result) {
			throw new WAStorageException("Load result was missing", null, db.getId());
		}

		return result;
	}

	/**
	 * Runs the utility's retrieval SQL and reads at most 100 rows, locating SQLCODE and MSG
	 * columns by name.
	 */
	private List<UtilityMessage> retrieveMessages(LoadResult result) throws WAStorageException {
		if (null != result.msgRetrievalSql) {
			List<UtilityMessage> messages = new ArrayList<>();
			IRowReader reader = accessor.executeQuery(db, result.msgRetrievalSql);

			try {
				String[] colNames = reader.getColumnNames();
				int sqlCodeIndex = ArrayUtils.indexOf(colNames, "SQLCODE");
				int msgIndex = ArrayUtils.indexOf(colNames, "MSG");
				// The array is sized to the column count and reused for every row read.
				IValue[] row = new IValue[reader.getColumnCount()];

				while (reader.hasMore() && (messages.size() < MAX_MESSAGES_TO_RETRIEVE)) {
					row = reader.read(row);
					messages.add(new UtilityMessage(
						row[sqlCodeIndex].stringValue(),
						row[msgIndex].stringValue()));
				}

				return messages;
			} finally {
				reader.close();
			}
		} else {
			return Collections.emptyList();
		}
	}

	private void removeMessages(LoadResult result) throws WAStorageException {
		if (null != result.msgRemovalSql) {
			accessor.execute(db, result.msgRemovalSql);
		}
	}

	/**
	 * Returns the body bytes of a home-relative file without checking the HTTP status.
	 */
	byte[] getRemoteFile(String relativePath) throws Exception {
		HttpGet get = new HttpGet(buildUri(db.getDashDbUrl(), "home", relativePath));
		get.addHeader("Authorization", makeAuthHeader(db.getUser(), db.getPassword()));
		HttpResponse response = httpClient.execute(get);
		try { return EntityUtils.toByteArray(response.getEntity()); }
		finally { HttpClientUtils.closeQuietly(response); }
	}

	/**
	 * Returns true on 200 and false on 400 or 404, and throws for any other status; start only
	 * logs a failure here.
	 */
	boolean deleteRemoteFile(String relativePath) throws Exception {
		HttpDelete delete = new HttpDelete(buildUri(db.getDashDbUrl(), "home", relativePath));
		delete.addHeader("Authorization", makeAuthHeader(db.getUser(), db.getPassword()));
		HttpResponse response = httpClient.execute(delete);
		try { 
			switch(response.getStatusLine().getStatusCode()) {
			case HttpStatus.SC_OK:
				return true;
			case HttpStatus.SC_BAD_REQUEST:
			case HttpStatus.SC_NOT_FOUND:
				return false;
			default:
				throw WAStorageException.newBuilder()
				.withMessage(NeoImportError.NEO_IS_STORAGE_RESPONSE, response.getStatusLine())
				.build();
			}
		}
		finally { HttpClientUtils.closeQuietly(response); }
	}

	/**
	 * Reads util_heap_sz from the database configuration; 0 when no row exists, which loadData
	 * treats as unknown.
	 */
	private int getUtilHeapSize() throws WAStorageException {
		IRowReader reader = accessor.executeQuery(db,
			"SELECT VALUE FROM SYSIBMADM.DBCFG WHERE NAME='util_heap_sz'");

		try {
			if (!reader.hasMore()) {
				return 0;
			}

			IValue[] row = new IValue[1];
			row = reader.read(row);
			return row[0].intValue();
		} finally {
			reader.close();
		}
	}
	
	@Override
	protected void cancelImpl() {
	}

	private static String buildUri(String... parts) {
		StringBuilder builder = new StringBuilder();

		for (String part : parts) {
			if ((part.length() > 0) && part.startsWith("/")) {
				part = part.substring(1);
			}

			if ((part.length() > 0) && part.endsWith("/")) {
				part = part.substring(0, part.length() - 1);
			}

			if (part.length() > 0) {
				if (builder.length() > 0) {
					builder.append('/');
				}

				builder.append(part);
			}
		}

		return builder.toString();
	}

	/**
	 * Builds a Basic authorization value by Base64-encoding user and password joined by a colon,
	 * using ISO-8859-1 bytes.
	 */
	private static String makeAuthHeader(String user, String password) {
		String auth = user + ":" + password;
		byte[] encodedAuth = Base64.encodeBase64(auth.getBytes(Charset.forName("ISO-8859-1")));
		return "Basic " + new String(encodedAuth);
	}
	
	 /**
	  * Called per row but throttled to one update per second, and only while the operation runs.
	  * Example: rowCount 1000 and rowsSent 500 give 0.5 * 200 = 100 completed units.
	  */
	 private void updateProgress() {
		 if (isRunning()) {
			 long millisSinceLastUpdate = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - lastProgressUpdateNanos);
			 
			 if (millisSinceLastUpdate > PROGRESS_UPDATE_INTERVAL) {
				 lastProgressUpdateNanos = System.nanoTime();
				 double uploadProgress = 0;
				 double jobProgress = 0;

				 if (rowCount > 0) {
					 uploadProgress = (double)rowsSent / rowCount;
					 
					 // Clamps the fraction when more rows are sent than rowCount announced.
					 if (uploadProgress > 1.0) {
						 uploadProgress = 1.0;
					 }
				 }

				 setCompletedWork((int)Math.floor(uploadProgress * UPLOAD_WORK_UNITS) + (int)Math.floor(jobProgress * RUNNING_WORK_UNITS));
			 }
		 }
	 }

	/**
	 * Writes a CSV file from the provided rows for consumption by the load utility.
	 */
	private final class RowWriter extends CSVRowWriter {
		/**
		 * Writes CSV rows into the counting stream of the upload body, tallying each row for
		 * progress.
		 */
		RowWriter(OutputStream out) throws IOException {
			super(out);
		}

		@Override
		public void write(IValue[] row) throws WAStorageException {
			// Checking per row lets a cancellation abort the upload mid-stream; the exception
			// escapes through the HTTP execute into start.
			if (isCanceled()) {
				throw new CancellationException();
			}

			super.write(row);
			rowsSent += 1;
			updateProgress();
		}
	}

	/**
	 * Multipart content that pulls rows from the streaming writer while the HTTP client sends the
	 * request, recording how many bytes went out.
	 */
	private final class StreamingRowBody extends AbstractContentBody {
		private final String filename;
		private final IStreamingRowWriter streamingRowWriter;
		private long bytesWritten = 0;

		public StreamingRowBody(String filename, IStreamingRowWriter streamRowWriter) {
			super("application/octet-stream");
			this.filename = filename;
			this.streamingRowWriter = streamRowWriter;
		}

		long getBytesWritten() {
			return bytesWritten;
		}

		@Override
		public String getFilename() {
			return filename;
		}

		@Override
		public void writeTo(OutputStream out) throws IOException {
			// The shield keeps closing the CSV writer from closing the HTTP output stream; the
			// counter measures the bytes written through it.
			CloseShieldOutputStream shieldOut = new CloseShieldOutputStream(out);
			CountingOutputStream countingOut = new CountingOutputStream(shieldOut);
			RowWriter writer = new RowWriter(countingOut);

			try {
				try {
					streamingRowWriter.write(writer);
				} finally {
					writer.close();
					// Recorded in finally, so a count exists even when writing fails partway.
					bytesWritten = countingOut.getByteCount();
				}
			} catch (WAStorageException ex) {
				// writeTo may only throw IOException, so storage errors are wrapped to pass
				// through the HTTP client.
				throw new IOException(ex);
			}
		}

		@Override
		public String getCharset() {
			return null;
		}

		@Override
		public String getTransferEncoding() {
			return "binary";
		}

		@Override
		public long getContentLength() {
			// -1 marks the length as unknown, since the rows are produced while streaming.
			return -1;
		}
	}
}
