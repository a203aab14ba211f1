/*
 * Renders a data source logon failure as a BIBus SOAP fault envelope. Subclasses pass a subcode
 * and a fault substring. getFaultEnvelope then appends, in order, the numeric subcode and
 * substring, the failing data source name, the failing connection's search path, name and
 * connection string, the failing signon when one was given, and the full data source tree. The
 * signon is optional, so each step that reads it checks for null first.
 */
package com.ibm.norbevia.athena.qls.bi.exception;

import com.norbevia.pogo.pdk.BIBusEnvelope;
import com.ibm.norbevia.athena.qls.bi.cm.CMConnection;
import com.ibm.norbevia.athena.qls.bi.cm.CMDataSource;
import com.ibm.norbevia.athena.qls.bi.cm.CMSignon;

import java.util.Locale;

import org.dom4j.DocumentException;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.dom4j.QName;
import org.dom4j.dom.DOMElement;

public abstract class LogonFailureException extends
		SingleConnectionRecoverableException {
	static final long serialVersionUID = 754378423723487L;

	public enum subCodeEnum {
		INVALID_CREDENTIALS, MISSING_CREDENTIALS, INVALID_CONN_STRING, INVALID_SERVER, NO_CONNECTION, MAX_CONNECTIONS, INVALID_CUBE_PWD, XML_TAG_FAULT, UNKNOWN
	};

	private final CMSignon signon;
	/**
	 * Defaults to UNKNOWN, which addSubfaultElements writes as 99; the constructor overwrites it
	 * with the caller's value.
	 */
	private subCodeEnum subCode = subCodeEnum.UNKNOWN;

	private String faultSubString = null;
	private String additionalInfo = null;

	public LogonFailureException(Locale locale, CMDataSource _DataSource,
			CMConnection _DataSourceConnection, CMSignon _signon,
			String _strDataSourceType, subCodeEnum _Subcode,
			String _faultSubString) {
		super(locale, QLSBIMessageKeys.DS_LogonFailure, _DataSource,
				_DataSourceConnection, _strDataSourceType);
		signon = _signon;
		subCode = _Subcode;
		faultSubString = _faultSubString;

	}

	public subCodeEnum getSubCode() {
		return subCode;
	}

	/**
	 * @return the faultSubString
	 */
	public String getFaultSubString() {
		return faultSubString;
	}

	@Override
	public String getFaultCode() {
		return "CQE-803";
	}

	private void addSubfaultElements(Element faultElement) {
		Element faultSubcode = new DOMElement(new QName("faultSubcode"));
		// MISSING_CREDENTIALS has no case of its own, so like UNKNOWN it falls to the default and
		// emits 99; INVALID_SERVER, for example, emits 3.
		switch (subCode) {
		case INVALID_CREDENTIALS:
			faultSubcode.addText("1");
			break;
		case INVALID_CONN_STRING:
			faultSubcode.addText("2");
			break;
		case INVALID_SERVER:
			faultSubcode.addText("3");
			break;
		case NO_CONNECTION:
			faultSubcode.addText("4");
			break;
		case MAX_CONNECTIONS:
			faultSubcode.addText("5");
			break;
		case INVALID_CUBE_PWD:
			faultSubcode.addText("6");
			break;
		case XML_TAG_FAULT:
			faultSubcode.addText("7");
			break;
		default:
			faultSubcode.addText("99");
			break;
		}

		faultElement.add(faultSubcode);

		Element faultSubstring = new DOMElement(new QName("faultSubstring"));
		faultSubstring.addText(faultSubString);

		faultElement.add(faultSubstring);

		// Without additional info the fault ends with the subcode and substring.
		if (additionalInfo == null)
			return;

		Element fault;
		try {
			// Text that does not parse is not an error here: the method returns and the fault
			// keeps only its subcode and substring.
			fault = DocumentHelper.parseText(faultSubString).getRootElement();
		} catch (DocumentException e) {
			return;
		}

		Element faultInfo = DocumentHelper
				.createElement("additionalFaultInfo");

		faultInfo.add(fault);
		faultElement.add(faultInfo);

	}

	@Override
	public BIBusEnvelope getFaultEnvelope() {
		BIBusEnvelope faultEnvelope = new BIBusEnvelope();
		// Children are appended in call order, so the subcode and substring come first and the
		// data source tree comes last.
		Element faultElement = faultEnvelope.createFaultElement(getFaultCode(),
				getFaultString());
		addSubfaultElements(faultElement);
		Element faultDataSourceElement = getFaultDataSourceElement();
		faultElement.add(faultDataSourceElement);
		Element faultConnectionElement = getFaultConnection();
		faultElement.add(faultConnectionElement);
		// Guarded because getFaultSignon dereferences signon; a null signon just leaves out the
		// faultSignon element.
		if (signon != null) {
			Element faultSignon = getFaultSignon();
			faultElement.add(faultSignon);
		}
		Element datasouceElement = getDataSourceElement();
		faultElement.add(datasouceElement);

		return faultEnvelope;
	}

	protected Element getFaultDataSourceElement() {
		Element dataSourceElement = DocumentHelper
				.createElement("faultDataSource");
		// dataSource is the inherited data source; only its name is written, as the value
		// attribute.
		dataSourceElement.addAttribute("value", dataSource.getName());
		return dataSourceElement;
	}

	@Override
	protected Element getFaultConnection() {
		Element connectionElement = DocumentHelper
				.createElement("faultConnection");
		Element searchPathElement = connectionElement.addElement("searchPath");
		// Each detail is a child element that carries its text in a value attribute rather than as
		// element text.
		searchPathElement.addAttribute("value",
				m_dataSourceConnection.getSearchPath());
		Element nameElement = connectionElement.addElement("name");
		nameElement.addAttribute("value",
				m_dataSourceConnection.getDefaultName());
		Element connectionStringElement = connectionElement
				.addElement("connectionString");
		connectionStringElement.addAttribute("value",
				m_dataSourceConnection.getConnectionString());
		return connectionElement;
	}

	protected Element getFaultSignon() {
		Element connectionElement = DocumentHelper
				.createElement("faultSignon");
		Element searchPathElement = connectionElement.addElement("searchPath");
		searchPathElement.addAttribute("value", signon.getSearchPath());
		Element nameElement = connectionElement.addElement("name");
		nameElement.addAttribute("value", signon.getDefaultName());
		return connectionElement;
	}

	@Override
	protected Element getDataSourceElement() {
		final Element dataSourceElement = getBaseDataSourceElement();
		final Element connectionElement = getBaseConnectionElement(m_dataSourceConnection);
		// Keeps the data source tree in step with the envelope: a connection with no signon gets
		// no signon child.
		if (signon != null) {
			connectionElement.add(getBaseSignonElement(signon));
		}
		dataSourceElement.add(connectionElement);
		return dataSourceElement;
	}

}
