/*
 * Serves table lists and table metadata for a Salesforce session through the partner SOAP API. It
 * turns describe results into the connector's SForceTable, SForceTableInfo, column and child
 * relationship objects. A PartnerConnection is built lazily on the first describe call, from the
 * connection parameters plus the session key's server URL and session id, and is then reused by
 * later calls on this instance. The three describe methods map UnexpectedErrorFault to an
 * SForceAPIException carrying the fault message, and the two metadata calls wrap
 * InvalidSObjectFault whole. Queries are not served here: query and queryMore always throw
 * UnsupportedOperationException.
 */
package com.ibm.norbevia.cdms.ds.sforce.request.session.soap.axis2;

import com.ibm.norbevia.cdms.ds.sforce.introspect.objects.SForceChildRelationShipInfo;
import com.ibm.norbevia.cdms.ds.sforce.introspect.objects.SForceTable;
import com.ibm.norbevia.cdms.ds.sforce.introspect.objects.SForceTableColumn;
import com.ibm.norbevia.cdms.ds.sforce.introspect.objects.SForceTableInfo;
import com.ibm.norbevia.cdms.ds.sforce.request.SForceConnectionParams;
import com.ibm.norbevia.cdms.ds.sforce.request.SForceConnectorConfig;
import com.ibm.norbevia.cdms.ds.sforce.request.SForceResultSet;
import com.ibm.norbevia.cdms.ds.sforce.request.resultset.ISForceQueryResult;
import com.ibm.norbevia.cdms.ds.sforce.request.session.ISForceSession;
import com.ibm.norbevia.cdms.ds.sforce.request.session.SForceAPIException;
import com.ibm.norbevia.cdms.ds.sforce.request.session.SForceSessionKey;
import com.ibm.norbevia.jdbc.sfdc.util.DataType;
import com.ibm.norbevia.jdbc.sfdc.util.MetadataUtils;
import com.sforce.soap.partner.ChildRelationship;
import com.sforce.soap.partner.Connector;
import com.sforce.soap.partner.DescribeGlobalResult;
import com.sforce.soap.partner.DescribeGlobalSObjectResult;
import com.sforce.soap.partner.DescribeSObjectResult;
import com.sforce.soap.partner.Field;
import com.sforce.soap.partner.PartnerConnection;
import com.sforce.soap.partner.SessionHeader_element;
import com.sforce.soap.partner.fault.InvalidSObjectFault;
import com.sforce.soap.partner.fault.UnexpectedErrorFault;
import com.sforce.ws.ConnectionException;

import java.util.HashMap;

public class SForceAxis2SOAPAPISession implements ISForceSession {

	/**
	 * Created by getConnection and kept for the life of this session object; it stays null until a
	 * describe call succeeds in building it.
	 */
	private PartnerConnection connection = null;

	private final SForceConnectionParams connectionParams;
	private final SForceSessionKey sessionKey;

	public SForceAxis2SOAPAPISession(SForceConnectionParams connectionParams,
			SForceSessionKey sessionKey) {
		this.connectionParams = connectionParams;
		this.sessionKey = sessionKey;
	}

	public int getConcurrentCallsLimit() {

		return connectionParams.getConcurrentCallsLimit();

	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.ibm.norbevia.cdms.ds.sforce.request.session.ISForceSession#
	 * getUserConcurrentCallsLimit()
	 */
	public int getUserConcurrentCallsLimit() {
		return connectionParams.getUserConcurrentCallsLimit();
	}

	public String getConnectionKey() {
		return sessionKey.getConnectionKey();
	}

	/**
	 * organization key is {organization id :data source id}
	 */
	public String getOrganizationKey() {
		// Example: organization id orgA and data source id ds1 give the key orgA:ds1.
		return sessionKey.getOrganizationId() + ":"
				+ connectionParams.getDataSourceId();
	}

	public SForceSessionKey getSessionkey() {
		return sessionKey;
	}

	private SessionHeader_element getSessionHeader(String sessionId) {

		SessionHeader_element headerDoc = new SessionHeader_element();

		headerDoc.setSessionId(sessionId);

		return headerDoc;

	}

	/**
	 * Returns one SForceTable per sObject in the describeGlobal result, in the same order, keeping
	 * only its name and whether it is queryable.
	 */
	public SForceTable[] getTables() throws SForceAPIException, ConnectionException {

		DescribeGlobalResult globalRes;
		try {
			// A ConnectionException raised by the call itself passes out unchanged, whereas one
			// raised while building the connection arrives as an SForceAPIException.
			globalRes = getConnection().describeGlobal();
			DescribeGlobalSObjectResult[] sobjs = globalRes.getSobjects();
			SForceTable[] tables = new SForceTable[sobjs.length];
			for (int i = 0; i < sobjs.length; i++) {
				tables[i] = new SForceTable(sobjs[i].getName(), sobjs[i]
						.getQueryable());
			}
	
			return tables;
		} catch (UnexpectedErrorFault e) {
			throw new SForceAPIException(e.getExceptionMessage());
		}
	}

	/**
	 * Describes a single object; an unknown object name surfaces as InvalidSObjectFault and is
	 * rethrown wrapped in SForceAPIException.
	 */
	public SForceTableInfo getTableMetadata(String objectName)
			throws SForceAPIException, ConnectionException {
		try {
			DescribeSObjectResult res = getConnection().describeSObject(
					objectName);
			return createTableColumnResult(res);

		} catch (InvalidSObjectFault e) {
			throw new SForceAPIException(e);
		} catch (UnexpectedErrorFault e) {
			throw new SForceAPIException(e.getExceptionMessage());
		}
	}

	/**
	 * Describes several objects in one call and keys each result by the object name the API
	 * reports, not by the requested string.
	 */
	public HashMap<String, SForceTableInfo> getTablesMetadata(
			String[] objectNames) throws SForceAPIException, ConnectionException {
		
		try {
			DescribeSObjectResult[] descSobjsResult = getConnection().describeSObjects(
					objectNames);
			return createMultipleTableColumnResult(descSobjsResult);
		} catch (UnexpectedErrorFault ue) {
			throw new SForceAPIException(ue.getExceptionMessage());
		} catch (InvalidSObjectFault e) {
			throw new SForceAPIException(e);
		}
	}

	private HashMap<String, SForceTableInfo> createMultipleTableColumnResult(
			DescribeSObjectResult[] descSobjsResult) {

		HashMap<String, SForceTableInfo> multipleTabColResult = new HashMap<String, SForceTableInfo>();
		// The HashMap keeps no order, and a name that appears twice keeps only its last result.
		for (DescribeSObjectResult sobjResult : descSobjsResult) {
			multipleTabColResult.put(sobjResult.getName(),
					createTableColumnResult(sobjResult));
		}
		return multipleTabColResult;
	}

	private SForceTableInfo createTableColumnResult(
			DescribeSObjectResult sobjResult) {
		// Builds one SForceTableColumn per field, index for index; the logical DataType is
		// inferred from the field's SOAP type together with the bindDatetimeWithTimestamp setting,
		// so that setting can change the inferred type.
		Field[] fields = sobjResult.getFields();
		SForceTableColumn[] columns = new SForceTableColumn[fields.length];

		for (int index = 0; index < columns.length; index++) {
			columns[index] = new SForceTableColumn(fields[index].getName(),
					sobjResult.getName(), fields[index].getType(),
					DataType.fromValue(MetadataUtils.inferDataTypeName(
							fields[index].getType(),
							connectionParams.bindDatetimeWithTimestamp())),
					fields[index].getNillable(), fields[index].getIdLookup(),
					fields[index].getReferenceTo(), fields[index]
							.getRelationshipName(), fields[index].getLength(),
					fields[index].getDigits(), fields[index].getPrecision(),
					fields[index].getScale(), fields[index].isGroupable());
		}

		return new SForceTableInfo(sobjResult.getName(), columns,
				getChildRelationshipInfo(sobjResult));
	}

	private SForceChildRelationShipInfo[] getChildRelationshipInfo(
			DescribeSObjectResult sobjResult) {
		// When the describe result has no child relationships array, null is returned rather than
		// an empty array, so callers must check for it.
		ChildRelationship[] rels = sobjResult.getChildRelationships();
		SForceChildRelationShipInfo[] childInfo = null;
		if (rels != null) {
			childInfo = new SForceChildRelationShipInfo[rels.length];
			int index = 0;
			for (ChildRelationship rel : rels) {
				SForceChildRelationShipInfo info = new SForceChildRelationShipInfo(
						rel.getChildSObject(), rel.getDeprecatedAndHidden(),
						rel.getField(), rel.getRelationshipName());
				childInfo[index] = info;
				index++;
			}
		}
		return childInfo;
	}

	public ISForceQueryResult queryMore(String queryLocator)
			throws SForceAPIException {
		// Paging is not offered by this session type; callers get an unchecked exception instead
		// of SForceAPIException.
		throw new UnsupportedOperationException();

	}

	public SForceResultSet query(String sql, boolean retrieveAllBatches)
			throws SForceAPIException {
		throw new UnsupportedOperationException();

	}

	private PartnerConnection getConnection() throws SForceAPIException {

		// If building the connection fails, the field stays null, so the next call tries again
		// from scratch.
		if (connection == null) {
			SForceConnectorConfig config = new SForceConnectorConfig(
					connectionParams, getSessionkey().getSessionServerURL(),
					getSessionkey().getSessionID());
			try {
				connection = Connector.newConnection(config.getConfig());
			} catch (ConnectionException e) {
				throw new SForceAPIException(e);
			}
		}
		return connection;
	}

}
