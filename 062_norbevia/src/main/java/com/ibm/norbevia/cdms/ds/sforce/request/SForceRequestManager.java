/*
 * Runs Salesforce requests (login check, SOQL query, relationship query, query-more, describe of
 * all objects, one object or many) through sessions from SForceSessionManager, and turns low-level
 * API failures into coded SForceException errors. Each public request method builds a small
 * operation object and passes it to getOperation, which wraps it first in a retry layer for
 * network failures and then in a session-expiry layer. The expiry layer renews the session and
 * runs the chain once more. When the chain still fails, the caller matches known message fragments
 * to pick the error code, and otherwise falls back to a generic code for that request type.
 */
package com.ibm.norbevia.cdms.ds.sforce.request;

import com.ibm.norbevia.cdms.ds.sforce.introspect.objects.SForceTable;
import com.ibm.norbevia.cdms.ds.sforce.introspect.objects.SForceTableInfo;
import com.ibm.norbevia.cdms.ds.sforce.request.provider.ISForceProvider;
import com.ibm.norbevia.cdms.ds.sforce.request.provider.SForceProviderManager;
import com.ibm.norbevia.cdms.ds.sforce.request.resultset.ISForceQueryResult;
import com.ibm.norbevia.cdms.ds.sforce.request.session.ISForceSession;
import com.ibm.norbevia.cdms.ds.sforce.request.session.SForceAPIException;
import com.ibm.norbevia.cdms.ds.sforce.request.session.SForceSessionKey;
import com.ibm.norbevia.cdms.ds.sforce.request.session.SForceSessionManager;
import com.ibm.norbevia.cdms.ds.sforce.soql.cursors.SForceSOQLCursor;
import com.ibm.norbevia.cdms.ds.sforce.soql.parsers.SForceSOQLQuery;
import com.sforce.soap.partner.DescribeSObjectResult;
import com.sforce.ws.ConnectionException;

import java.util.HashMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SForceRequestManager {
	/**
	 * Substrings looked for in API error messages; matching is case-sensitive and by containment,
	 * not equality.
	 */
	private static final String PROXY_AUTHENTICATION_ERROR = "407 Error: Unauthorized";

	private static final String CONNECTION_REFUSED_ERROR = "Connection refused";
	private static final String INVALID_LOGIN              = "INVALID_LOGIN";

	/**
	 * Private so that the only instance is the one held by SForceRequestManagerHelper; the JVM
	 * creates it when that holder class is first initialised, on the first getInstance call.
	 */
	private SForceRequestManager() {

	}

	public static SForceRequestManager getInstance() {
		return SForceRequestManagerHelper.getInstance();
	}

	private static final Logger logger = LoggerFactory.getLogger(SForceRequestManager.class);

	/**
	 * Returns normally unless a proxy is enabled and the message holds the 407 text, so callers
	 * can chain checks and fall through to their own generic exception.
	 */
	private void checkProxyAuthenticationError(SForceAPIException apiEx,
			SForceConnectionParams connParams) {
		String message = apiEx.getMessage();
		if(connParams.isProxyEnabled() &&  null != message && message.indexOf(PROXY_AUTHENTICATION_ERROR) > -1) {
		   throw new SForceException(SForceResourceBundle.CODE_INVALID_PROXY_INFO);
		}
	}

	/**
	 * A refused connection is reported with its own code, whichever host refused, so it is not
	 * hidden inside a generic failure message.
	 */
	private void checkServerNotReachableError(SForceAPIException apiEx) {
		String message = apiEx.getMessage();
		if(null != message && message.indexOf(CONNECTION_REFUSED_ERROR) > -1) {
		   throw new SForceException(SForceResourceBundle.CODE_SERVER_NOT_REACHABLE);
		}
	}

	/**
	 * Only validateConnection runs this check; the null user name becomes "" so the exception
	 * never gets a null argument.
	 */
	private void checkInvalidLoginError(SForceAPIException apiEx, String username) {
		String message = apiEx.getMessage();
		if(null != message && message.indexOf(INVALID_LOGIN) > -1) {
		   if (username == null) {
			   username = "";
		   }
		   throw new SForceException(SForceResourceBundle.CODE_INVALID_LOGIN, username);
		}
	}
	
	/**
	 * Succeeds silently when a session can be obtained with the metadata provider; opening the
	 * session is itself the test. Unlike the other requests it calls the session manager directly,
	 * so there is no retry and no expiry handling.
	 */
	public void validateConnection(SForceConnectionParams connParams) {
		if(logger.isDebugEnabled()) {
			logger.debug("Validating connection " + connParams.toString());
		}

		ISForceProvider provider = SForceProviderManager.getInstance().getMetadataProvider();

		try {
			SForceSessionManager.getSession(connParams, provider);
		} catch(SForceAPIException apiEx) {
			// The login URL is fetched only on failure and used solely to build the "user@url"
			// text in the generic failure message.
			String url = provider.getLoginUrl(connParams);
			// Order decides the code: proxy failure wins over connection refused, which wins over
			// invalid login; if none match, CODE_CONNECTION_FAILED is thrown.
			checkProxyAuthenticationError(apiEx, connParams);
			checkServerNotReachableError(apiEx);
			checkInvalidLoginError(apiEx, connParams.getUserName());
			throw new SForceException(SForceResourceBundle.CODE_CONNECTION_FAILED, apiEx, connParams.getUserName() + "@" + url, apiEx.getMessage());
		}
	}

	/**
	 * retrieveAllBatches is passed through to the session's query call; the result stays null only
	 * if the operation chain returns null.
	 */
	public SForceResultSet query(SForceConnectionParams connParams, String sql, boolean retrieveAllBatches) {
		SForceResultSet result = null;

		if(logger.isDebugEnabled()) {
			logger.debug("Sforce Query" + connParams.toString());
			logger.debug("Retreive all batches" + retrieveAllBatches);
			logger.debug("Query" + sql);
		}

		try {
			SForceQueryOperation operation = new SForceQueryOperation(connParams, sql, retrieveAllBatches);
			result = getOperation(operation, connParams.getMaximumRetries(), connParams.getWaitBetweenRetries()).execute();
		} catch(SForceAPIException apiEx) {
			checkProxyAuthenticationError(apiEx, connParams);
			checkServerNotReachableError(apiEx);
			throw new SForceException(SForceResourceBundle.CODE_QUERY_EXECUTION_FAILED, apiEx, sql, apiEx.getMessage());
		}

		return result;
	}
	
	/**
	 * Same error mapping as query, but the result is a cursor made by the query provider from the
	 * parsed SOQL.
	 */
	public SForceSOQLCursor queryRelationShipQuery(SForceConnectionParams connParams, String sql, boolean retrieveAllBatches) {
		SForceSOQLCursor result = null;

		if(logger.isDebugEnabled()) {
			logger.debug("Sforce Query" + connParams.toString());
			logger.debug("Retreive all batches" + retrieveAllBatches);
			logger.debug("Query" + sql);
		}

		try {
			SForceQueryRelationshipQueryOperation operation = new SForceQueryRelationshipQueryOperation(connParams, sql, retrieveAllBatches);
			result = getOperation(operation, connParams.getMaximumRetries(), connParams.getWaitBetweenRetries()).execute();
		} catch(SForceAPIException apiEx) {
			checkProxyAuthenticationError(apiEx, connParams);
			checkServerNotReachableError(apiEx);
			throw new SForceException(SForceResourceBundle.CODE_QUERY_EXECUTION_FAILED, apiEx, sql, apiEx.getMessage());
		}

		return result;
	}

	/**
	 * Package-private; fetches the next batch named by a query locator from an earlier query, and
	 * wraps failures that are not proxy or refused-connection errors in an SForceException with no
	 * specific code.
	 */
	ISForceQueryResult queryMore(SForceConnectionParams connParams, String queryLocator) {

		ISForceQueryResult result = null;

		if(logger.isDebugEnabled()) {
			logger.debug("query more " + connParams.toString() + " Locator - " + queryLocator);
		}

		try {
			SForceQueryMoreOperation operation = new SForceQueryMoreOperation(connParams, queryLocator);
			result  = getOperation(operation, connParams.getMaximumRetries(), connParams.getWaitBetweenRetries()).execute();
		} catch(SForceAPIException apiEX) {
			checkProxyAuthenticationError(apiEX, connParams);
			checkServerNotReachableError(apiEX);
			throw new SForceException(apiEX);
		}

		return result;
	}

	public SForceTable[] describeGlobal(SForceConnectionParams connParams) {
		if(logger.isDebugEnabled()) {
			logger.debug("Describe Global operation " + connParams.toString());
		}

		SForceTable[] result = null;

		try {
			SForceDescribeGlobalOperation operation = new SForceDescribeGlobalOperation(connParams);
			result = getOperation(operation, connParams.getMaximumRetries(), connParams.getWaitBetweenRetries()).execute();
		} catch(SForceAPIException apiEx) {
			checkProxyAuthenticationError(apiEx, connParams);
			checkServerNotReachableError(apiEx);
			throw new SForceException(SForceResourceBundle.CODE_DESCRIBE_GLOBAL_OP_FAILED, apiEx, apiEx.getMessage());
		}

		return result;
	}

	/**
	 * Each value in the returned map is the SForceTableInfo stored for an object name by the
	 * session's getTablesMetadata.
	 */
	public HashMap<String, SForceTableInfo> describeSObjects(SForceConnectionParams connParams, String[] objectNames) {
		if(logger.isDebugEnabled()) {
			logger.debug("Describe SObjects operation " + connParams.toString());
		}

		HashMap<String, SForceTableInfo> result = null;

		try {

			SForceDescribeSobjectsOperation operation = new SForceDescribeSobjectsOperation(connParams, objectNames);
			result = getOperation(operation, connParams.getMaximumRetries(), connParams.getWaitBetweenRetries()).execute();
		} catch(SForceAPIException apiEx) {
			checkProxyAuthenticationError(apiEx, connParams);
			checkServerNotReachableError(apiEx);
			throw new SForceException(SForceResourceBundle.CODE_DESCRIBE_SOBJECTS_OP_FAILED, apiEx, apiEx.getMessage());
		}

		return result;
	}

	public SForceTableInfo describeSObject(SForceConnectionParams connParams, String objectName) {

		if(logger.isDebugEnabled()) {
			logger.debug("Describe SObject operation" + connParams.toString());
		}

		SForceTableInfo result = null;

		try {
			SForceDescribeSobjectOperation operation = new SForceDescribeSobjectOperation(connParams, objectName);
			result = getOperation(operation, connParams.getMaximumRetries(), connParams.getWaitBetweenRetries()).execute();
		} catch(SForceAPIException apiEx) {
			checkProxyAuthenticationError(apiEx, connParams);
			checkServerNotReachableError(apiEx);
			throw new SForceException(SForceResourceBundle.CODE_DESCRIBE_SOBJECT_OP_FAILED, apiEx, objectName, apiEx.getMessage());
		}

		return result;
	}

	
	/**
	 * Retry sits inside the expiry check, so network retries are used up before expiry is
	 * examined, and the re-execution after a session refresh gets a fresh set of retries. Expiry
	 * errors are not network failures, so the retry layer rethrows them at once.
	 */
	protected  <E> ISForceOperation<E>  getOperation(ISForceOperation<E> operation, int maxRetries, int waitBetweenRetries) {
		SForceRetryOperation<E> retryOp = new SForceRetryOperation<E>(operation, maxRetries, waitBetweenRetries);
		return new SForceSessionExpiryCheckOperation<E>(retryOp);
	}
	
	/**
	 * Re-runs the wrapped operation only when the error message shows a network failure (reset,
	 * refused, read timeout); any other error goes straight out.
	 */
	private static class SForceRetryOperation<E> implements ISForceOperation<E> {

		private ISForceOperation<E> operation = null;
		private int maxRetries;
		private int waitBetweenRetries;

		public SForceRetryOperation(ISForceOperation<E> operation, int maxRetries, int waitBetweenRetries) {
			this.operation = operation;
			this.maxRetries = maxRetries;
			this.waitBetweenRetries = waitBetweenRetries;
		}

		public E execute() throws SForceAPIException {
			E result = null;
			String message = null;
			boolean networkFailure = false;
			// Makes up to maxRetries + 1 attempts: with maxRetries = 2, attempts 0, 1 and 2 run,
			// and a network failure on attempt 2 throws. A negative maxRetries runs no attempt and
			// returns null.
			for(int tryCount = 0; tryCount <= maxRetries; tryCount++) {
				try {
					result = operation.execute();
					break;
				} catch (SForceAPIException apiEx) {
					message = apiEx.getMessage();
					if(isNetworkFailure(message)) {
						networkFailure = true;
					} else {
						throw apiEx;
					}
				} catch(Exception e) {
					if(e.getCause() == null) {
						throw new SForceAPIException(e);
					}
					message = e.getCause().getMessage();
					if (isNetworkFailure(message)) {
						networkFailure = true;
					} else {
						throw new SForceAPIException(e);
					}
				}

				if (networkFailure) {
					// On the last attempt the SForceAPIException carries only the last message
					// text, not the original exception.
					if (tryCount == maxRetries) {
						throw new SForceAPIException(message);
					}

					if (logger.isDebugEnabled()) {
						logger.debug("Network failure executing operation " + message);
						logger.debug("Retrying operation.....");
					}

					try {
						// waitBetweenRetries is in seconds: 5 gives a 5000 ms pause. No pause
						// follows the final attempt, because the throw above comes first.
						Thread.sleep(waitBetweenRetries * 1000);
					} catch (InterruptedException ie) {
						throw new SForceAPIException(ie);
					}
				}
			}

			return result;
		}

		private boolean isNetworkFailure(String message) {
			if( message != null && (message.indexOf("Connection reset") != -1 || 
					message.indexOf("Connection refused") != -1 || 
					message.indexOf("Read timed out") != -1)) {
				return true;
			}

			return false;
		}

		public SForceConnectionParams getConnectionParameters() {
			return operation.getConnectionParameters();
		}

	}

	/**
	 * Catches a session-expired error from the chain below, drops the cached session, opens a new
	 * one and runs the operation exactly once more; a failure on that second run propagates
	 * unchanged.
	 */
	private static class SForceSessionExpiryCheckOperation<E> implements ISForceOperation<E> {
		private ISForceOperation<E> sforceOperation;

		private SForceSessionExpiryCheckOperation(ISForceOperation<E> sforceOperation) {
			this.sforceOperation = sforceOperation;
		}

		public E execute() throws SForceAPIException {
			try {
				return sforceOperation.execute();
			} catch(SForceAPIException apiEx) {
				String message = apiEx.getMessage();
				if(message != null && hasSessionExpired(message)) {
					SForceConnectionParams connectionParameters = getConnectionParameters();

					if(logger.isDebugEnabled()) {
						logger.debug("Session Expired " + connectionParameters.toString());
					}

					ISForceProvider provider = SForceProviderManager.getInstance().getMetadataProvider();
					// The current session is fetched to learn its key, that key is invalidated,
					// and getSession is called again so a fresh session exists before the re-run.
					ISForceSession session = SForceSessionManager.getSession(connectionParameters, provider);
					SForceSessionKey sessionKey = session.getSessionkey();
					SForceSessionManager.invalidateSession(connectionParameters, sessionKey);
					SForceSessionManager.getSession(connectionParameters, provider);
					return sforceOperation.execute();
				} else {
					throw apiEx;
				}
			}
		}

		/**
		 * Both the message and the known phrases are lowercased, so the match ignores case and
		 * needs only a substring.
		 */
		private boolean hasSessionExpired(String message) {
			message = message.toLowerCase();
			String[] expiryMsgs = new String[] {
					"Session expired or invalid".toLowerCase(),
					"Invalid Session ID found in SessionHeader".toLowerCase()
			};

			if (message == null) {
				return false;
			}

			for (String expmsg : expiryMsgs) {
				if (message.indexOf(expmsg) > -1) {
					return true;
				}
			}
			return false;
		}

		public SForceConnectionParams getConnectionParameters() {
			return sforceOperation.getConnectionParameters();
		}
	}

	/**
	 * Runs the SOQL through the query provider's session; the describe operations below use the
	 * metadata provider instead.
	 */
	private static class SForceQueryOperation implements ISForceOperation<SForceResultSet> {
		private String selectQuery = null;
		private SForceConnectionParams connectionParams = null;
		private boolean retrieveAllBatches;

		private SForceQueryOperation(SForceConnectionParams connectionParams, String selectQuery, boolean retrieveAllBatches) {
			this.selectQuery = selectQuery;
			this.connectionParams = connectionParams;
			this.retrieveAllBatches = retrieveAllBatches;
		}

		public SForceResultSet execute() throws SForceAPIException {

			ISForceProvider provider = SForceProviderManager.getInstance().getQueryProvider();
			return SForceSessionManager.getSession(connectionParams, provider).query(selectQuery, retrieveAllBatches);

		}

		public SForceConnectionParams getConnectionParameters() {
			return this.connectionParams;
		}
	}
	
	private static class SForceQueryRelationshipQueryOperation implements ISForceOperation<SForceSOQLCursor> {
		private String selectQuery = null;
		private SForceConnectionParams connectionParams = null;
		private boolean retrieveAllBatches;

		private SForceQueryRelationshipQueryOperation(SForceConnectionParams connectionParams, String selectQuery, boolean retrieveAllBatches) {
			this.selectQuery = selectQuery;
			this.connectionParams = connectionParams;
			this.retrieveAllBatches = retrieveAllBatches;
		}

		/**
		 * Parses the text into SForceSOQLQuery and asks the provider for a cursor, without taking
		 * a session from SForceSessionManager here.
		 */
		public SForceSOQLCursor execute() throws SForceAPIException {

			ISForceProvider provider = SForceProviderManager.getInstance().getQueryProvider();
			SForceSOQLQuery query = new SForceSOQLQuery(selectQuery);
			return provider.createSOQLCursor(connectionParams, query);

		}

		public SForceConnectionParams getConnectionParameters() {
			return this.connectionParams;
		}
	}


	private static class SForceQueryMoreOperation implements ISForceOperation<ISForceQueryResult> {
		private String queryLocator;
		private SForceConnectionParams connectionParams = null;

		private SForceQueryMoreOperation(SForceConnectionParams connectionParams, String queryLocator) {
			this.queryLocator = queryLocator;
			this.connectionParams = connectionParams;
		}

		/**
		 * The locator names the position reached by an earlier query on the same connection
		 * parameters.
		 */
		public ISForceQueryResult execute() throws SForceAPIException {

			ISForceProvider provider = SForceProviderManager.getInstance().getQueryProvider();
			return SForceSessionManager.getSession(connectionParams, provider).queryMore(queryLocator);
		}

		public SForceConnectionParams getConnectionParameters() {
			return connectionParams;
		}
	}

	private static class SForceDescribeGlobalOperation implements ISForceOperation<SForceTable[]> {

		private SForceConnectionParams connectionParams = null;

		public SForceDescribeGlobalOperation(SForceConnectionParams connectionParams) {
			this.connectionParams = connectionParams;
		}

		public SForceTable[] execute() throws SForceAPIException {

			ISForceProvider provider = SForceProviderManager.getInstance().getMetadataProvider();

			// ConnectionException is turned into SForceAPIException so the retry and expiry layers
			// and the caller's catch see one exception type.
			try {
				return SForceSessionManager.getSession(connectionParams, provider).getTables();
			} catch(ConnectionException conEx) {
				throw new SForceAPIException(conEx);
			}
		}

		public SForceConnectionParams getConnectionParameters() {
			return connectionParams;
		}
	}

	private static class SForceDescribeSobjectOperation implements ISForceOperation<SForceTableInfo> {
		private String objectName = null;
		private SForceConnectionParams connectionParams = null;

		public SForceDescribeSobjectOperation(SForceConnectionParams connectionParams, String objectName) {
			this.objectName = objectName;
			this.connectionParams = connectionParams;
		}

		public SForceTableInfo execute() throws SForceAPIException {

			ISForceProvider provider = SForceProviderManager.getInstance().getMetadataProvider();

			try {
				return SForceSessionManager.getSession(connectionParams, provider).getTableMetadata(objectName);
			} catch (ConnectionException conEx) {
				throw new SForceAPIException(conEx);
			}

		}

		public SForceConnectionParams getConnectionParameters() {
			return connectionParams;
		}
	}
	
	/**
	 * Inner class, not static, so each instance, including those made in splitInputs, is bound to
	 * the enclosing manager. Batch size 100 is passed to the base class along with the map type.
	 */
	private class SForceDescribeSobjectsOperation extends SForceBatchOperation<HashMap<String, SForceTableInfo>> {
		private String[] objectNames = null;
		private SForceConnectionParams connectionParams = null;

		public SForceDescribeSobjectsOperation(SForceConnectionParams connectionParams, String[] objectNames) {
			super(HashMap.class, 100);
			this.objectNames = objectNames;
			this.connectionParams = connectionParams;
		}

		public HashMap<String, SForceTableInfo> executeBatch() throws SForceAPIException {
			ISForceProvider provider = SForceProviderManager.getInstance().getMetadataProvider();
			try {
				return SForceSessionManager.getSession(connectionParams, provider).getTablesMetadata(objectNames);
			} catch (ConnectionException conEx) {
				throw new SForceAPIException(conEx);
			}
		}

		public SForceConnectionParams getConnectionParameters() {
			return connectionParams;
		}

		/**
		 * Joins the per-batch maps into one; with putAll, a name present in more than one batch
		 * keeps the value from the later batch. No outputs gives an empty map.
		 */
		public HashMap<String, SForceTableInfo> mergeOutputs(
				HashMap<String, SForceTableInfo>[] outputs) {
			HashMap<String, SForceTableInfo> finalResult = new HashMap<String, SForceTableInfo>();
			for(Object sobjectResults : outputs) {
				HashMap<String, SForceTableInfo> results = (HashMap<String, SForceTableInfo>)sobjectResults;
				finalResult.putAll(results);
				
			}
			DescribeSObjectResult[] sobjectResult = new DescribeSObjectResult[finalResult.size()];
			return finalResult;
		}

		/**
		 * Batch count is length / batchSize + 1: 250 names at 100 give 3 batches of 100, 100 and
		 * 50. An exact multiple such as 200 gives a third batch of length 0, and an empty array
		 * gives one empty batch.
		 */
		public ISForceBatchOperation<HashMap<String, SForceTableInfo>>[] splitInputs(
				int batchSize) {
			
			int totalNoOfRecords = objectNames.length;
			int totalNoOfBatches = totalNoOfRecords/batchSize;
			totalNoOfBatches = totalNoOfBatches + 1;
			@SuppressWarnings("unchecked")
			ISForceBatchOperation<HashMap<String, SForceTableInfo>>[] inputs = new
			ISForceBatchOperation[totalNoOfBatches];
			
			for (int index = 0; index < totalNoOfBatches; index++) {
				// Length of slice index: at most batchSize, or whatever remains; the copy below
				// starts at index * batchSize.
				String[] batch = new String[Math.min(batchSize, totalNoOfRecords - index * batchSize)];
				System.arraycopy(objectNames, index * batchSize, batch, 0, batch.length);
				inputs[index] = new SForceDescribeSobjectsOperation(connectionParams, batch);
			}
			return inputs;
		}
	}

	/**
	 * Holder class whose static field is initialised on first use, giving one shared manager
	 * without explicit locking.
	 */
	private static class SForceRequestManagerHelper {
		private static SForceRequestManager instance = new SForceRequestManager();

		private static SForceRequestManager getInstance() {
			return instance;
		}
	}
}
