/*
 * A SOAP body entry that carries an array of queries.
 */
package com.ibm.norbevia.camaaa.internal.admin.soap;

import com.ibm.norbevia.camaaa.internal.common.soap.SoapBodyEntry;

public interface QueryRequest extends SoapBodyEntry {
   Query[] getQuery();
}
