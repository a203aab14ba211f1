/*
 * Builds the recoverable fault for a single connection that has more than one candidate signon.
 * getDataSourceElement nests that connection under the base data source element, with one child
 * per non-null signon.
 */
package com.ibm.norbevia.athena.qls.bi.exception;

import com.ibm.norbevia.athena.qls.bi.cm.CMConnection;
import com.ibm.norbevia.athena.qls.bi.cm.CMDataSource;
import com.ibm.norbevia.athena.qls.bi.cm.CMSignon;

import java.util.Locale;

import org.dom4j.Element;

public class AmbiguousSignonException extends SingleConnectionRecoverableException {
	
	static final long serialVersionUID = 752742587431L;
	
 
	public AmbiguousSignonException(Locale locale, CMDataSource _DataSource,
			CMConnection _DataSourceConnection, String _strDataSourceType) {
		super(locale, QLSBIMessageKeys.DS_AmbiguousSignon, _DataSource, _DataSourceConnection, _strDataSourceType);
 }

	@Override
	public String getFaultCode() {
		return "CQE-802";
	}

	@Override
	protected Element getDataSourceElement() {
		final Element dataSourceElement = getBaseDataSourceElement();
		final Element connectionElement = getBaseConnectionElement(m_dataSourceConnection);
		// m_dataSourceConnection is inherited; each non-null signon becomes a child, so three
		// signons with one null give two elements.
		for (final CMSignon signon : m_dataSourceConnection.getSignons()) {
			if (signon != null) {
				connectionElement.add(getBaseSignonElement(signon));
			}
		}
		dataSourceElement.add(connectionElement);
		return dataSourceElement;
	}

}
