/*
 * Holds a reference to a widget instance: a required refid attribute and a required
 * layoutProperties child, read from and written to StAX streams. read takes the attribute first,
 * then readElements expects layoutProperties as the next element and delegates to
 * WidgetLayoutPropertiesType. Writing throws XMLStreamException when either value is null.
 */
package com.ibm.norbevia.bux.schemas.dashboard;

import com.ibm.norbevia.bux.schemas.Helper;
import com.ibm.norbevia.bux.schemas.Messages;
import com.ibm.norbevia.bux.schemas.XmlBase;
import com.ibm.norbevia.bux.schemas.XsdID;
import com.ibm.norbevia.bux.utils.xml.stream.StaxUtils;

import java.util.HashMap;
import java.util.Map;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;
import javax.xml.stream.XMLStreamWriter;

public class WidgetInstanceRefType extends DashboardBase {
	private WidgetLayoutPropertiesType _layoutProperties;
	private String _refid;

	public WidgetLayoutPropertiesType getLayoutProperties() {
		return _layoutProperties;
	}

	public void setLayoutProperties(WidgetLayoutPropertiesType value) {
		_layoutProperties = value;
	}

	public String getRefid() {
		return _refid;
	}

	public void setRefid(String value) {
		_refid = value;
	}

	public WidgetInstanceRefType() {
	}

	public void read(XMLStreamReader xsr, Map<String, XsdID> mapIDs)
			throws XMLStreamException {
		Map<String, XsdID> _mapIDs = (mapIDs == null) ? new HashMap<String, XsdID>(
				2) : mapIDs;
		readAttributes(xsr, _mapIDs);
		skipWhitespace(xsr);
		readElements(xsr, _mapIDs);
		if (xsr.hasNext()) {
			skipWhitespace(xsr);
		}
	}

	protected void readAttributes(XMLStreamReader xsr, Map<String, XsdID> mapIDs) {
		// refid is looked up with an empty namespace, so only an unqualified refid attribute on
		// the current start tag matches.
		this._refid = Helper.toString(xsr.getAttributeValue("", "refid"), null);
	}

	protected void readElements(XMLStreamReader xsr, Map<String, XsdID> mapIDs)
			throws XMLStreamException {
		// Exactly one child is accepted: the current element must be layoutProperties in the bux/1
		// namespace, and after its nested read control returns without looking further.
		if (("layoutProperties".equals(xsr.getLocalName()))
				&& ("http://www.ibm.com/xmlns/prod/norbevia/bux/1/"
						.equals(xsr.getNamespaceURI()))) {
			this._layoutProperties = new WidgetLayoutPropertiesType();
			this._layoutProperties.read(xsr, mapIDs);
			return;
		}

		// Any other element here is an error, reported with the reader's location.
		throw new XMLStreamException(
				Messages.EXPECTING_ELEMENT_ERROR.format(new Object[] { "layoutProperties" }),
				xsr.getLocation());
	}

	public void writeType(XMLStreamWriter xsw) throws XMLStreamException {
		super.writeType(xsw);
	}

	protected void writeAttributes(XMLStreamWriter xsw)
			throws XMLStreamException {
		// refid is mandatory on output: a null value aborts writing with an exception instead of
		// emitting the tag without it.
		if (this._refid != null) {
			xsw.writeAttribute("refid", Helper.toStringString(this._refid));
		} else {
			throw new XMLStreamException(
				Messages.CANNOT_BE_NULL_ERROR.format(new Object[] { "_refid" }));
		}
	}

	protected void writeElements(XMLStreamWriter xsw) throws XMLStreamException {
		if (this._layoutProperties != null) {
			boolean isempty = this._layoutProperties.isEmpty();
			StaxUtils.writeStartElementNS(
					xsw,
					"http://www.ibm.com/xmlns/prod/norbevia/bux/1/",
					"layoutProperties", "", isempty);
			this._layoutProperties.writeType(xsw);
			if (!isempty)
				xsw.writeEndElement();
		} else {
			// layoutProperties is likewise mandatory, so an object from the no-argument
			// constructor cannot be written until both setters have been called.
			throw new XMLStreamException(
				Messages.CANNOT_BE_NULL_ERROR.format(new Object[] { "_layoutProperties" }));
		}
	}

	/**
	 * Only layoutProperties is checked, so an object with a refid but no layout properties still
	 * reports empty.
	 */
	public boolean isEmpty() {
		if (this._layoutProperties == null) {
			return true;
		}
		return false;
	}

	@Override
	public boolean equals(Object obj) {
		if (obj == null) {
			return false;
		}
		if (this == obj) {
			return true;
		}
		if (getClass() != obj.getClass()) {
			return false;
		}
		WidgetInstanceRefType other = (WidgetInstanceRefType) obj;
		if (this._layoutProperties == null) {
			if (other._layoutProperties != null) {
				return false;
			}
		} else if (!this._layoutProperties.equals(other._layoutProperties)) {
			return false;
		}

		if (this._refid == null) {
			if (other._refid != null) {
				return false;
			}
		} else if (!this._refid.equals(other._refid)) {
			return false;
		}
		return true;
	}

	@Override
	public int hashCode() {
		int result = 1;
		result = 31
				* result
				+ (this._layoutProperties == null ? 0 : this._layoutProperties
						.hashCode());
		result = 31 * result
				+ (this._refid == null ? 0 : this._refid.hashCode());
		return result;
	}

	@Override
	public XmlBase clone(XmlBase dest) {
		WidgetInstanceRefType temp = (dest == null) ? new WidgetInstanceRefType()
				: (WidgetInstanceRefType) dest;

		// layoutProperties is deep-cloned through its own clone(null) while refid is shared; null
		// fields leave dest's current values in place.
		if (this._layoutProperties != null) {
			temp._layoutProperties = (WidgetLayoutPropertiesType) this._layoutProperties
					.clone(null);
		}
		if (this._refid != null) {
			temp._refid = this._refid;
		}
		return temp;
	}
}
