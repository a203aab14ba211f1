/*
 * A SOAP body entry that carries an array of query results.
 */
package com.ibm.norbevia.camaaa.internal.admin.soap;

import com.ibm.norbevia.camaaa.internal.common.soap.SoapBodyEntry;

public interface QueryResponse extends SoapBodyEntry {
   QueryResult[] getResult();
}
