/*
 * Column value for the Axis2 SOAP cursor whose two accessors both return null, whatever type is
 * requested, without throwing.
 */
package com.ibm.norbevia.cdms.ds.sforce.soql.cursors.soap.axis2;

import com.ibm.norbevia.cdms.ds.sforce.request.session.SForceAPIException;
import com.ibm.norbevia.cdms.ds.sforce.soql.cursors.ISForceColumnValue;

public class SForceAxis2SOAPColumnValue implements ISForceColumnValue {
	
	@Override
	public Object getValue(Class cls)	throws SForceAPIException {
		return null;
	}

	@Override
	public Object getValue() {
		return null;
	}
}
