/*
 * Holds a dashboard resource as seven optional child values (six strings plus a nested
 * ItemSetUpdateType) and moves it between StAX streams and objects. read takes no attributes.
 * readElements then pulls child elements in the bux/1 namespace into fields until it meets one it
 * does not know. writeElements emits each non-null field back as a child element in a fixed order.
 * isEmpty, equals, hashCode and clone all cover the same seven fields, so adding a field means
 * changing each of them along with the reader and writer.
 */
package com.ibm.norbevia.bux.schemas.dashboard;

import com.ibm.norbevia.bux.schemas.Helper;
import com.ibm.norbevia.bux.schemas.XmlBase;
import com.ibm.norbevia.bux.schemas.XsdID;
import com.ibm.norbevia.bux.utils.xml.stream.StaxUtils;

import java.util.HashMap;
import java.util.Map;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;
import javax.xml.stream.XMLStreamWriter;

public class ResourceType extends DashboardBase {
	private String _type;
	private String _encoding;
	private String _body;
	private String _link;
	private String _partcontentid;
	private String _sourceObject;
	private ItemSetUpdateType _itemSetUpdate;

	public String getType() {
		return _type;
	}

	public void setType(String value) {
		_type = value;
	}

	public String getEncoding() {
		return _encoding;
	}

	public void setEncoding(String value) {
		_encoding = value;
	}

	public String getBody() {
		return _body;
	}

	public void setBody(String value) {
		_body = value;
	}

	public String getLink() {
		return _link;
	}

	public void setLink(String value) {
		_link = value;
	}

	public String getPartcontentid() {
		return _partcontentid;
	}

	public void setPartcontentid(String value) {
		_partcontentid = value;
	}

	public String getSourceObject() {
		return _sourceObject;
	}

	public void setSourceObject(String value) {
		_sourceObject = value;
	}

	public ItemSetUpdateType getItemSetUpdate() {
		return _itemSetUpdate;
	}

	public void setItemSetUpdate(ItemSetUpdateType value) {
		_itemSetUpdate = value;
	}

	public ResourceType() {
	}

	public void read(XMLStreamReader xsr, Map<String, XsdID> mapIDs)
			throws XMLStreamException {
		// A null map is replaced by a small fresh one, so the attribute reader, the element reader
		// and any nested ItemSetUpdateType read share one ID map for this call.
		Map<String, XsdID> _mapIDs = (mapIDs == null) ? new HashMap<String, XsdID>(
				2) : mapIDs;
		readAttributes(xsr, _mapIDs);
		skipWhitespace(xsr);
		readElements(xsr, _mapIDs);
		if (xsr.hasNext()) {
			skipWhitespace(xsr);
		}
	}

	/**
	 * No attributes are defined for this type, so nothing is read here.
	 */
	protected void readAttributes(XMLStreamReader xsr, Map<String, XsdID> mapIDs) {
	}

	protected void readElements(XMLStreamReader xsr, Map<String, XsdID> mapIDs)
			throws XMLStreamException {
		// Children are matched by local name and namespace on the current event and may come in
		// any order; a repeated element overwrites the earlier value.
		while (xsr.hasNext()) {
			String localName = xsr.getLocalName();
			String localNS = xsr.getNamespaceURI();
			if ("type".equals(localName)
					&& "http://www.ibm.com/xmlns/prod/norbevia/bux/1/"
							.equals(localNS)) {
				// getElementText leaves the reader on this element's end tag, so nextTag is needed
				// to move to the following start or end tag before the next pass.
				this._type = Helper.toString(xsr.getElementText(), null);
				xsr.nextTag();
			} else if ("encoding".equals(localName)
					&& "http://www.ibm.com/xmlns/prod/norbevia/bux/1/"
							.equals(localNS)) {
				this._encoding = Helper.toString(xsr.getElementText(), null);
				xsr.nextTag();
			} else if ("body".equals(localName)
					&& "http://www.ibm.com/xmlns/prod/norbevia/bux/1/"
							.equals(localNS)) {
				this._body = Helper.toString(xsr.getElementText(), null);
				xsr.nextTag();
			} else if ("link".equals(localName)
					&& "http://www.ibm.com/xmlns/prod/norbevia/bux/1/"
							.equals(localNS)) {
				this._link = Helper.toString(xsr.getElementText(), null);
				xsr.nextTag();
			} else if ("part-contentid".equals(localName)
					&& "http://www.ibm.com/xmlns/prod/norbevia/bux/1/"
							.equals(localNS)) {
				this._partcontentid = Helper.toString(xsr.getElementText(),
						null);
				xsr.nextTag();
			} else {
				if ("sourceObject".equals(localName)
						&& "http://www.ibm.com/xmlns/prod/norbevia/bux/1/"
								.equals(localNS)) {
					this._sourceObject = Helper.toString(xsr.getElementText(),
							null);
					xsr.nextTag();
					continue;
				}

				if ("itemSetUpdate".equals(localName)
						&& "http://www.ibm.com/xmlns/prod/norbevia/bux/1/"
								.equals(localNS)) {
					this._itemSetUpdate = new ItemSetUpdateType();
					// The nested reader is handed the reader on its start tag, and no nextTag
					// follows, so the loop relies on that read to move past the itemSetUpdate
					// element.
					this._itemSetUpdate.read(xsr, mapIDs);
					continue;
				}
				// Any other element, such as the enclosing end tag or an unknown child, ends the
				// loop without being consumed and is left for the caller.
				break;
			}
		}
	}

	public void writeType(XMLStreamWriter xsw) throws XMLStreamException {
		super.writeType(xsw);
	}

	protected void writeAttributes(XMLStreamWriter xsw)
			throws XMLStreamException {
	}

	/**
	 * Fields are written in the fixed order type, encoding, body, link, part-contentid,
	 * sourceObject, itemSetUpdate; a null field produces no element at all.
	 */
	protected void writeElements(XMLStreamWriter xsw) throws XMLStreamException {
		boolean _visited_ = false;
		if (this._type != null) {
			// A zero-length value sets isempty, which is passed to the start-element call and
			// suppresses the separate end tag below: "" for type makes no writeEndElement call,
			// while "abc" gives start tag, text and end tag.
			boolean isempty = this._type.length() == 0;
			StaxUtils.writeStartElementNS(
					xsw,
					"http://www.ibm.com/xmlns/prod/norbevia/bux/1/",
					"type", "", isempty);
			xsw.writeCharacters(Helper.toStringString(this._type));
			if (!isempty) {
				xsw.writeEndElement();
			}
		}
		if (this._encoding != null) {
			boolean isempty = this._encoding.length() == 0;
			StaxUtils.writeStartElementNS(
					xsw,
					"http://www.ibm.com/xmlns/prod/norbevia/bux/1/",
					"encoding", "", isempty);
			xsw.writeCharacters(Helper.toStringString(this._encoding));
			if (!isempty) {
				xsw.writeEndElement();
			}
		}
		if (this._body != null) {
			boolean isempty = this._body.length() == 0;
			StaxUtils.writeStartElementNS(
					xsw,
					"http://www.ibm.com/xmlns/prod/norbevia/bux/1/",
					"body", "", isempty);
			xsw.writeCharacters(Helper.toStringString(this._body));
			if (!isempty) {
				xsw.writeEndElement();
			}
		}
		if (this._link != null) {
			boolean isempty = this._link.length() == 0;
			StaxUtils.writeStartElementNS(
					xsw,
					"http://www.ibm.com/xmlns/prod/norbevia/bux/1/",
					"link", "", isempty);
			xsw.writeCharacters(Helper.toStringString(this._link));
			if (!isempty) {
				xsw.writeEndElement();
			}
		}
		if (this._partcontentid != null) {
			boolean isempty = this._partcontentid.length() == 0;
			StaxUtils.writeStartElementNS(
					xsw,
					"http://www.ibm.com/xmlns/prod/norbevia/bux/1/",
					"part-contentid", "", isempty);
			xsw.writeCharacters(Helper.toStringString(this._partcontentid));
			if (!isempty) {
				xsw.writeEndElement();
			}
		}
		if (this._sourceObject != null) {
			boolean isempty = this._sourceObject.length() == 0;
			StaxUtils.writeStartElementNS(
					xsw,
					"http://www.ibm.com/xmlns/prod/norbevia/bux/1/",
					"sourceObject", "", isempty);
			xsw.writeCharacters(Helper.toStringString(this._sourceObject));
			if (!isempty) {
				xsw.writeEndElement();
			}
		}
		if (this._itemSetUpdate != null) {
			// Emptiness of the nested value comes from its own isEmpty, so a present but
			// field-less ItemSetUpdateType takes the same no-end-tag path as an empty string.
			boolean isempty = this._itemSetUpdate.isEmpty();
			StaxUtils.writeStartElementNS(
					xsw,
					"http://www.ibm.com/xmlns/prod/norbevia/bux/1/",
					"itemSetUpdate", "", isempty);
			this._itemSetUpdate.writeType(xsw);
			if (!isempty)
				xsw.writeEndElement();
		}
	}

	/**
	 * Only null counts as absent: a field set to the empty string makes the object non-empty, even
	 * though it writes as an empty element.
	 */
	public boolean isEmpty() {
		if ((this._type == null) && (this._encoding == null)
				&& (this._body == null) && (this._link == null)
				&& (this._partcontentid == null)
				&& (this._sourceObject == null)
				&& (this._itemSetUpdate == null)) {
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
		// Comparing runtime classes means a subclass instance never equals a ResourceType, even
		// with identical fields.
		if (getClass() != obj.getClass()) {
			return false;
		}
		ResourceType other = (ResourceType) obj;
		if (this._type == null) {
			if (other._type != null) {
				return false;
			}
		} else if (!this._type.equals(other._type)) {
			return false;
		}

		if (this._encoding == null) {
			if (other._encoding != null) {
				return false;
			}
		} else if (!this._encoding.equals(other._encoding)) {
			return false;
		}

		if (this._body == null) {
			if (other._body != null) {
				return false;
			}
		} else if (!this._body.equals(other._body)) {
			return false;
		}

		if (this._link == null) {
			if (other._link != null) {
				return false;
			}
		} else if (!this._link.equals(other._link)) {
			return false;
		}

		if (this._partcontentid == null) {
			if (other._partcontentid != null) {
				return false;
			}
		} else if (!this._partcontentid.equals(other._partcontentid)) {
			return false;
		}

		if (this._sourceObject == null) {
			if (other._sourceObject != null) {
				return false;
			}
		} else if (!this._sourceObject.equals(other._sourceObject)) {
			return false;
		}

		if (this._itemSetUpdate == null) {
			if (other._itemSetUpdate != null) {
				return false;
			}
		} else if (!this._itemSetUpdate.equals(other._itemSetUpdate)) {
			return false;
		}
		return true;
	}

	@Override
	public int hashCode() {
		// Combines the same seven fields as equals in the same order, so equal objects hash alike.
		// An empty string hashes to 0, so a null type and an empty type add the same term,
		// although equals tells them apart.
		int result = 1;
		result = 31 * result + (this._type == null ? 0 : this._type.hashCode());
		result = 31 * result
				+ (this._encoding == null ? 0 : this._encoding.hashCode());
		result = 31 * result
				+ (this._body == null ? 0 : this._body.hashCode());
		result = 31 * result
				+ (this._link == null ? 0 : this._link.hashCode());
		result = 31
				* result
				+ (this._partcontentid == null ? 0 : this._partcontentid
						.hashCode());
		result = 31
				* result
				+ (this._sourceObject == null ? 0 : this._sourceObject
						.hashCode());
		result = 31
				* result
				+ (this._itemSetUpdate == null ? 0 : this._itemSetUpdate
						.hashCode());

		return result;
	}

	@Override
	public XmlBase clone(XmlBase dest) {
		// A dest that is not a ResourceType fails the cast with ClassCastException.
		ResourceType temp = (dest == null) ? new ResourceType()
				: (ResourceType) dest;

		// Only non-null fields are copied, so when dest is supplied, any value it already holds
		// for a field that is null here is kept rather than cleared.
		if (this._type != null) {
			temp._type = this._type;
		}
		if (this._encoding != null) {
			temp._encoding = this._encoding;
		}
		if (this._body != null) {
			temp._body = this._body;
		}
		if (this._link != null) {
			temp._link = this._link;
		}
		if (this._partcontentid != null) {
			temp._partcontentid = this._partcontentid;
		}
		if (this._sourceObject != null) {
			temp._sourceObject = this._sourceObject;
		}
		if (this._itemSetUpdate != null) {
			// Strings are immutable and shared, but the nested item set update is cloned into a
			// new object so the copy does not alias it.
			temp._itemSetUpdate = (ItemSetUpdateType) this._itemSetUpdate
					.clone(null);
		}

		return temp;
	}
}
