/*
 * Gives a column value either as stored or converted to a requested class.
 */
package com.ibm.norbevia.cdms.ds.sforce.soql.cursors;

import com.ibm.norbevia.cdms.ds.sforce.request.session.SForceAPIException;

public interface ISForceColumnValue {

	public Object getValue(Class type) throws SForceAPIException;

	public Object getValue();
}
