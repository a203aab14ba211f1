/*
 * Holds, in final fields, a BI bus envelope and a data source, set once by the constructor and
 * returned as given.
 */
package com.ibm.norbevia.athena.qls.bi.cm;

import com.norbevia.pogo.pdk.BIBusEnvelope;
import com.ibm.norbevia.aurora.api.model.IDataSource;

public class QLSBIDatasourceQueryResult {

	private final BIBusEnvelope biBusEnvelope;
	private final IDataSource datasource;
	
	public QLSBIDatasourceQueryResult(BIBusEnvelope biBusEnvelope, IDataSource dDatasource) {
		this.biBusEnvelope = biBusEnvelope;
		this.datasource = dDatasource;
	}

	public BIBusEnvelope getBiBusEnvelope() {
		return biBusEnvelope;
	}

	public IDataSource getDatasource() {
		return datasource;
	}
	
}
