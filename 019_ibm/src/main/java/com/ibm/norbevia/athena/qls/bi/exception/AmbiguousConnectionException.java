/*
 * Builds the recoverable fault raised when a data source has more than one candidate connection.
 * The constructor captures the data source's connections. getDataSourceElement then turns them
 * into an XML tree that lists each non-null connection, with one placeholder signon element per
 * signon, so the fault shows the choices without signon names or search paths.
 */
package com.ibm.norbevia.athena.qls.bi.exception;

import com.ibm.norbevia.athena.qls.bi.cm.CMConnection;
import com.ibm.norbevia.athena.qls.bi.cm.CMDataSource;
import com.ibm.norbevia.athena.qls.bi.cm.CMSignon;

import java.util.Collection;
import java.util.Locale;

import org.dom4j.DocumentHelper;
import org.dom4j.Element;

public class AmbiguousConnectionException extends
		RecoverableDatasourceException {

	private final Collection<CMConnection> m_arrDataSourceConnections;
	public static final String TM1_DATASOURCE_TYPE = "TM1";
	
	static final long serialVersionUID = 23478237445865L;
	
	public AmbiguousConnectionException(Locale locale, String _strDataSourceType,
			CMDataSource _DataSource) {
		super(locale, QLSBIMessageKeys.DS_AmbiguousConnection, _DataSource.getName(), _DataSource, _strDataSourceType);
		// The collection is held from construction, and getDataSourceElement reads it later when
		// the fault is rendered.
		m_arrDataSourceConnections = _DataSource.getConnections();
	}

	@Override
	public String getFaultCode() {
		return "CQE-801";
	}

	@Override
	protected Element getDataSourceElement() {
		final Element dataSourceElement = getBaseDataSourceElement();
		for (final CMConnection connection : m_arrDataSourceConnections) {
			// Null entries are skipped, so a data source with two real connections and one null
			// yields two connection elements.
			if (connection != null) {
				final Element connectionElement = getBaseConnectionElement(connection);
				for (final CMSignon signon : connection.getSignons()) {
					connectionElement.add(getBaseSignonElement(signon));
				}
				dataSourceElement.add(connectionElement);
			}
		}
		return dataSourceElement;
	}

	@Override
	protected Element getBaseSignonElement(final CMSignon signon) {
		// The signon argument is not read: each signon becomes a name and searchPath pair with
		// empty value attributes, so only the count of signons shows.
		final Element signonElement = DocumentHelper.createElement("signon");
		Element nameElement = signonElement.addElement("name");
		nameElement.addAttribute("value", "");
		Element searchPathElement = signonElement.addElement("searchPath");
		searchPathElement.addAttribute("value", "");
		return signonElement;
	}

}
