/*
 * Models an Atom entry element as a mutable Java object that can be read from a StAX stream,
 * written back to one, compared, hashed and deep-copied. read first takes the attributes from the
 * start tag, then calls readElements, which dispatches on each child's local name and Atom
 * namespace and lets a fresh child object read its own subtree. Child elements from other
 * namespaces are kept as DOM Elements, and attributes from other namespaces are kept in a
 * QName-keyed map. The list and map getters create their containers on first use, and both
 * readElements and clone rely on that when they add items.
 */
package com.ibm.norbevia.bux.schemas.atom;

import com.ibm.norbevia.bux.schemas.Helper;
import com.ibm.norbevia.bux.schemas.XmlBase;
import com.ibm.norbevia.bux.schemas.XsdID;
import com.ibm.norbevia.bux.utils.xml.stream.StaxUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.xml.XMLConstants;
import javax.xml.namespace.QName;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;
import javax.xml.stream.XMLStreamWriter;

import org.w3c.dom.Element;


/**
 * Every override here calls the AtomType version before handling the entry-specific fields, so
 * inherited content is read, written, compared and copied first.
 */
public class EntryType extends AtomType {


	public IdType getId() {
		return _id;
	}


	public void setId(IdType value) {
		_id = value;
	}
	/**
	 * Null means the element is absent: writeElements skips it and isEmpty treats it as not set.
	 */
	private IdType _id;


	public TextType getTitle() {
		return _title;
	}


	public void setTitle(TextType value) {
		_title = value;
	}
	private TextType _title;


	public TextType getSummary() {
		return _summary;
	}


	public void setSummary(TextType value) {
		_summary = value;
	}
	private TextType _summary;


	public DateType getUpdated() {
		return _updated;
	}


	public void setUpdated(DateType value) {
		_updated = value;
	}
	private DateType _updated;


	/**
	 * Lazily creates the list so callers can add without a null check, but afterwards the field is
	 * non-null, and equals tells null apart from empty. An entry whose author list was only
	 * fetched is therefore unequal to one where it was never touched.
	 */
	public List<PersonType> getAuthorList() {
		if (_author == null) {
			_author = new ArrayList<PersonType>(0);
		}
		return _author;
	}


	/**
	 * Stores the given reference as is; passing null is allowed and makes the next getAuthorList
	 * call create a fresh empty list.
	 */
	public void setAuthorList(List<PersonType> value) {
		_author = value;
	}
	private List<PersonType> _author;


	public List<LinkType> getLinkList() {
		if (_link == null) {
			_link = new ArrayList<LinkType>(0);
		}
		return _link;
	}


	public void setLinkList(List<LinkType> value) {
		_link = value;
	}
	private List<LinkType> _link;


	public List<CategoryType> getCategoryList() {
		if (_category == null) {
			_category = new ArrayList<CategoryType>(0);
		}
		return _category;
	}


	public void setCategoryList(List<CategoryType> value) {
		_category = value;
	}
	private List<CategoryType> _category;


	public List<PersonType> getContributorList() {
		if (_contributor == null) {
			_contributor = new ArrayList<PersonType>(0);
		}
		return _contributor;
	}


	public void setContributorList(List<PersonType> value) {
		_contributor = value;
	}
	private List<PersonType> _contributor;


	public TextType getRights() {
		return _rights;
	}


	public void setRights(TextType value) {
		_rights = value;
	}
	private TextType _rights;


	public DateType getPublished() {
		return _published;
	}


	public void setPublished(DateType value) {
		_published = value;
	}
	private DateType _published;


	public ContentType getContent() {
		return _content;
	}


	public void setContent(ContentType value) {
		_content = value;
	}
	private ContentType _content;


	public SourceType getSource() {
		return _source;
	}


	public void setSource(SourceType value) {
		_source = value;
	}
	private SourceType _source;


	/**
	 * Holds child elements from non-Atom namespaces, in the order they were read, as DOM trees.
	 */
	public List<Element> getDomOtherList() {
		if (_domOther == null) {
			_domOther = new ArrayList<Element>(0);
		}
		return _domOther;
	}


	public void setDomOtherList(List<Element> value) {
		_domOther = value;
	}
	private List<Element> _domOther;


	public String getXmlBase() {
		return _xml_base;
	}


	public void setXmlBase(String value) {
		_xml_base = value;
	}
	private String _xml_base;


	public String getXmlLang() {
		return _xml_lang;
	}


	public void setXmlLang(String value) {
		_xml_lang = value;
	}
	private String _xml_lang;


	/**
	 * Holds only attributes whose namespace is neither empty, the xml namespace, nor Atom. The map
	 * starts with capacity 2 and is created on first access.
	 */
	public Map<QName, String> getAttributesMap() {
		if (_anyAttribs == null) {
			_anyAttribs = new HashMap<QName, String>(2);
		}
		return _anyAttribs;
	}


	public void setAttributesMap(Map<QName, String> value) {
		_anyAttribs = value;
	}
	private Map<QName, String> _anyAttribs;

	/**
	 * A null mapIDs is replaced by a new map that lives only for this call, so the children still
	 * share one ID map with each other. Attributes must be read first, while the reader is still
	 * on the start tag, because attribute access is only valid on a START_ELEMENT event. The final
	 * skipWhitespace is guarded by hasNext so it is not called at the end of the stream.
	 */
	public void read(XMLStreamReader xsr, Map<String, XsdID> mapIDs) throws XMLStreamException {
		Map<String, XsdID> _mapIDs = (mapIDs == null) ? new HashMap<String, XsdID>(2) : mapIDs;

		readAttributes(xsr, _mapIDs);
		skipWhitespace(xsr);
		readElements(xsr, _mapIDs);		
		if (xsr.hasNext()) {
			skipWhitespace(xsr);
		}
	}
	protected void readAttributes(XMLStreamReader xsr, Map<String, XsdID> mapIDs) {

		super.readAttributes(xsr, mapIDs);

		// xml:base and xml:lang are looked up by the XML namespace URI, not by prefix, so they are
		// found whatever prefix the document uses.
		_xml_base = Helper.toString(xsr.getAttributeValue(XMLConstants.XML_NS_URI, "base"), null);
		_xml_lang = Helper.toString(xsr.getAttributeValue(XMLConstants.XML_NS_URI, "lang"), null);
		// read attributes of type : anyAttribute
		for (int index = 0; index < xsr.getAttributeCount(); index++) {
			QName name = xsr.getAttributeName(index);
			// Unprefixed attributes, xml:* attributes (handled above) and Atom-namespace
			// attributes are skipped. An attribute in any other namespace is stored under its full
			// QName, prefix included, so writeAttributes can reproduce it.
			if (XMLConstants.NULL_NS_URI.equals(name.getNamespaceURI()) ||
				XMLConstants.XML_NS_URI.equals(name.getNamespaceURI()) ||
				"http://www.w3.org/2005/Atom".equals(name.getNamespaceURI()) ) {
				continue;
			}
			getAttributesMap().put(name, xsr.getAttributeValue(index));
		}
	}

	/**
	 * Each branch is entered when the current tag's local name and namespace match, and it relies
	 * on the child's read to move the reader past that element; if a child did not consume its
	 * element, the loop would revisit it forever. For single-valued fields a repeated element
	 * replaces the earlier object, so with two title elements the last one wins.
	 */
	protected void readElements(XMLStreamReader xsr, Map<String, XsdID> mapIDs) throws XMLStreamException {

		super.readElements(xsr, mapIDs);

		while(xsr.hasNext())
		{
			String localName = xsr.getLocalName();
			String localNS = xsr.getNamespaceURI();
			if ("id".equals(localName) && "http://www.w3.org/2005/Atom".equals(localNS) ) {
					_id = new IdType();
					_id.read(xsr, mapIDs);		
					continue;
			}
			if ("title".equals(localName) && "http://www.w3.org/2005/Atom".equals(localNS) ) {
					_title = new TextType();
					_title.read(xsr, mapIDs);		
					continue;
			}
			if ("summary".equals(localName) && "http://www.w3.org/2005/Atom".equals(localNS) ) {
					_summary = new TextType();
					_summary.read(xsr, mapIDs);		
					continue;
			}
			if ("updated".equals(localName) && "http://www.w3.org/2005/Atom".equals(localNS) ) {
					_updated = new DateType();
					_updated.read(xsr, mapIDs);		
					continue;
			}
			if ("author".equals(localName) && "http://www.w3.org/2005/Atom".equals(localNS) ) {
				// read list of child elements
				while( xsr.hasNext() && ("author".equals(xsr.getLocalName()) && "http://www.w3.org/2005/Atom".equals(xsr.getNamespaceURI()))) {
					PersonType obj = new PersonType();
					obj.read(xsr, mapIDs);
					getAuthorList().add(obj);
				}
				continue;
			}
			if ("link".equals(localName) && "http://www.w3.org/2005/Atom".equals(localNS) ) {
				// read list of child elements
				while( xsr.hasNext() && ("link".equals(xsr.getLocalName()) && "http://www.w3.org/2005/Atom".equals(xsr.getNamespaceURI()))) {
					LinkType obj = new LinkType();
					obj.read(xsr, mapIDs);
					getLinkList().add(obj);
				}
				continue;
			}
			if ("category".equals(localName) && "http://www.w3.org/2005/Atom".equals(localNS) ) {
				// read list of child elements
				while( xsr.hasNext() && ("category".equals(xsr.getLocalName()) && "http://www.w3.org/2005/Atom".equals(xsr.getNamespaceURI()))) {
					CategoryType obj = new CategoryType();
					obj.read(xsr, mapIDs);
					getCategoryList().add(obj);
				}
				continue;
			}
			if ("contributor".equals(localName) && "http://www.w3.org/2005/Atom".equals(localNS) ) {
				// read list of child elements
				while( xsr.hasNext() && ("contributor".equals(xsr.getLocalName()) && "http://www.w3.org/2005/Atom".equals(xsr.getNamespaceURI()))) {
					PersonType obj = new PersonType();
					obj.read(xsr, mapIDs);
					getContributorList().add(obj);
				}
				continue;
			}
			if ("rights".equals(localName) && "http://www.w3.org/2005/Atom".equals(localNS) ) {
					_rights = new TextType();
					_rights.read(xsr, mapIDs);		
					continue;
			}
			if ("published".equals(localName) && "http://www.w3.org/2005/Atom".equals(localNS) ) {
					_published = new DateType();
					_published.read(xsr, mapIDs);		
					continue;
			}
			if ("content".equals(localName) && "http://www.w3.org/2005/Atom".equals(localNS) ) {
					_content = new ContentType();
					_content.read(xsr, mapIDs);		
					continue;
			}
			if ("source".equals(localName) && "http://www.w3.org/2005/Atom".equals(localNS) ) {
					_source = new SourceType();
					_source.read(xsr, mapIDs);		
					continue;
			}
			// read element of type : processContent="lax"
			if ("http://www.w3.org/2005/Atom".equals(xsr.getNamespaceURI())){
				break;
			}
				// Collects a run of foreign elements: each is turned into a DOM Element, then
				// nextTag moves to the next start or end tag, skipping whitespace. The run stops
				// at the first Atom-namespace tag.
				while( xsr.hasNext() && !"http://www.w3.org/2005/Atom".equals(xsr.getNamespaceURI()) ) {
					if (! "http://www.w3.org/2005/Atom".equals(xsr.getNamespaceURI())){
						Element obj = Helper.toElement(xsr);
						xsr.nextTag();
						getDomOtherList().add(obj);
					}
				}
		}
		return;
	}


	/**
	 * Only delegates to AtomType.writeType.
	 */
	@Override
	public void writeType(XMLStreamWriter xsw) throws XMLStreamException {
		super.writeType(xsw);
	}
	/**
	 * xml:base and xml:lang are written with the xml prefix only when they are non-null. Foreign
	 * attributes are written with their stored namespace, local part and prefix. Because the map
	 * is a HashMap, their output order need not match the input order.
	 */
	protected void writeAttributes(XMLStreamWriter xsw) throws XMLStreamException {
		super.writeAttributes(xsw);

		if (_xml_base != null) {
			xsw.writeAttribute(XMLConstants.XML_NS_PREFIX, XMLConstants.XML_NS_URI, "base", Helper.toStringString( _xml_base));
		}
		if (_xml_lang != null) {
			xsw.writeAttribute(XMLConstants.XML_NS_PREFIX, XMLConstants.XML_NS_URI, "lang", Helper.toStringString( _xml_lang));
		}
		if (_anyAttribs != null) {
			// write attributes of type : anyAttribute
			Set<Map.Entry<QName, String>> attribs = _anyAttribs.entrySet();
			for (Iterator<Map.Entry<QName, String>> it = attribs.iterator(); it.hasNext();) {
				Map.Entry<QName, String> attr = it.next();
				QName name = attr.getKey();
				StaxUtils.writeAttributeNS(xsw, name.getNamespaceURI(), name.getLocalPart(), name.getPrefix(), attr.getValue());
			}
		}
	}

	/**
	 * Children are written in a fixed order: id, title, summary, updated, author, link, category,
	 * contributor, rights, published, content, source, then foreign elements, whatever order they
	 * had on input. For each child, isEmpty is computed once and passed to writeStartElementNS,
	 * and the end tag is written only when it is false. The same flag must drive both steps or the
	 * tags will not balance.
	 */
	protected void writeElements(XMLStreamWriter xsw) throws XMLStreamException {
		super.writeElements(xsw);
		boolean _visited_ = false;

		if (_id != null) {
			boolean isempty = _id.isEmpty();
			StaxUtils.writeStartElementNS(xsw, "http://www.w3.org/2005/Atom", "id", "atom", isempty);
			_id.writeType(xsw);
			if (!isempty) {
				xsw.writeEndElement();
			}
		}
		if (_title != null) {
			boolean isempty = _title.isEmpty();
			StaxUtils.writeStartElementNS(xsw, "http://www.w3.org/2005/Atom", "title", "atom", isempty);
			_title.writeType(xsw);
			if (!isempty) {
				xsw.writeEndElement();
			}
		}
		if (_summary != null) {
			boolean isempty = _summary.isEmpty();
			StaxUtils.writeStartElementNS(xsw, "http://www.w3.org/2005/Atom", "summary", "atom", isempty);
			_summary.writeType(xsw);
			if (!isempty) {
				xsw.writeEndElement();
			}
		}
		if (_updated != null) {
			boolean isempty = _updated.isEmpty();
			StaxUtils.writeStartElementNS(xsw, "http://www.w3.org/2005/Atom", "updated", "atom", isempty);
			_updated.writeType(xsw);
			if (!isempty) {
				xsw.writeEndElement();
			}
		}
		if (_author != null) {
			// An empty list writes nothing, the same as a null list, so an entry read without
			// authors round-trips without author elements.
			if (_author.size() > 0) {
				// write list of child elements
				for (PersonType obj : _author) {
					// Null list items are skipped rather than written as empty elements.
					if (obj != null){
						boolean isempty = obj.isEmpty();
						StaxUtils.writeStartElementNS(xsw, "http://www.w3.org/2005/Atom", "author", "atom", isempty);
						obj.writeType(xsw);
						if (!isempty) {
							xsw.writeEndElement();
						}
					}
				}
			}
		}
		if (_link != null) {
			if (_link.size() > 0) {
				// write list of child elements
				for (LinkType obj : _link) {
					if (obj != null){
						boolean isempty = obj.isEmpty();
						StaxUtils.writeStartElementNS(xsw, "http://www.w3.org/2005/Atom", "link", "atom", isempty);
						obj.writeType(xsw);
						if (!isempty) {
							xsw.writeEndElement();
						}
					}
				}
			}
		}
		if (_category != null) {
			if (_category.size() > 0) {
				// write list of child elements
				for (CategoryType obj : _category) {
					if (obj != null){
						boolean isempty = obj.isEmpty();
						StaxUtils.writeStartElementNS(xsw, "http://www.w3.org/2005/Atom", "category", "atom", isempty);
						obj.writeType(xsw);
						if (!isempty) {
							xsw.writeEndElement();
						}
					}
				}
			}
		}
		if (_contributor != null) {
			if (_contributor.size() > 0) {
				// write list of child elements
				for (PersonType obj : _contributor) {
					if (obj != null){
						boolean isempty = obj.isEmpty();
						StaxUtils.writeStartElementNS(xsw, "http://www.w3.org/2005/Atom", "contributor", "atom", isempty);
						obj.writeType(xsw);
						if (!isempty) {
							xsw.writeEndElement();
						}
					}
				}
			}
		}
		if (_rights != null) {
			boolean isempty = _rights.isEmpty();
			StaxUtils.writeStartElementNS(xsw, "http://www.w3.org/2005/Atom", "rights", "atom", isempty);
			_rights.writeType(xsw);
			if (!isempty) {
				xsw.writeEndElement();
			}
		}
		if (_published != null) {
			boolean isempty = _published.isEmpty();
			StaxUtils.writeStartElementNS(xsw, "http://www.w3.org/2005/Atom", "published", "atom", isempty);
			_published.writeType(xsw);
			if (!isempty) {
				xsw.writeEndElement();
			}
		}
		if (_content != null) {
			boolean isempty = _content.isEmpty();
			StaxUtils.writeStartElementNS(xsw, "http://www.w3.org/2005/Atom", "content", "atom", isempty);
			_content.writeType(xsw);
			if (!isempty) {
				xsw.writeEndElement();
			}
		}
		if (_source != null) {
			boolean isempty = _source.isEmpty();
			StaxUtils.writeStartElementNS(xsw, "http://www.w3.org/2005/Atom", "source", "atom", isempty);
			_source.writeType(xsw);
			if (!isempty) {
				xsw.writeEndElement();
			}
		}
		// Foreign elements always come after every Atom child. For example, an extension element
		// that sat between title and link on input is written after source.
		if (_domOther != null) {
			for (Element obj : _domOther) {
				if (obj != null){
					Helper.writeElement(xsw, obj);
				}
			}
		}
	}


	/**
	 * Null and empty lists count as the same here. xml:base, xml:lang and the foreign attributes
	 * are not checked, so an entry carrying only xml:lang="en" still reports empty.
	 */
	public boolean isEmpty() {
		if (
			super.isEmpty() &&
			_id == null &&
			_title == null &&
			_summary == null &&
			_updated == null &&
			(_author == null || _author.isEmpty()) &&
			(_link == null || _link.isEmpty()) &&
			(_category == null || _category.isEmpty()) &&
			(_contributor == null || _contributor.isEmpty()) &&
			_rights == null &&
			_published == null &&
			_content == null &&
			_source == null &&
			(_domOther == null || _domOther.isEmpty())
			) {
			return true;
		}
		return false;
	}


	/**
	 * super.equals runs before the class check, so any rejection there ends the comparison first.
	 * Lists are compared with List.equals, which is ordered and element-wise, so the same links in
	 * a different order are unequal. Foreign DOM elements are compared through Helper.equals
	 * rather than Element.equals.
	 */
	public boolean equals(Object obj) {
		if (obj == null) {
			return false;
		}

		if (this == obj) {
			return true;
		}

		if (!super.equals(obj)) {
			return false;
		}

		if (getClass() != obj.getClass()) {
			return false;
		}

		EntryType other = (EntryType) obj;

		if (_id == null) {
			if (other._id != null) {				return false;
			}
		} else if (!_id.equals(other._id)) {
			return false;
		}

		if (_title == null) {
			if (other._title != null) {				return false;
			}
		} else if (!_title.equals(other._title)) {
			return false;
		}

		if (_summary == null) {
			if (other._summary != null) {				return false;
			}
		} else if (!_summary.equals(other._summary)) {
			return false;
		}

		if (_updated == null) {
			if (other._updated != null) {				return false;
			}
		} else if (!_updated.equals(other._updated)) {
			return false;
		}

		if (_author == null) {
			if (other._author != null) {				return false;
			}
		} else if (!_author.equals(other._author)) {
			return false;
		}

		if (_link == null) {
			if (other._link != null) {				return false;
			}
		} else if (!_link.equals(other._link)) {
			return false;
		}

		if (_category == null) {
			if (other._category != null) {				return false;
			}
		} else if (!_category.equals(other._category)) {
			return false;
		}

		if (_contributor == null) {
			if (other._contributor != null) {				return false;
			}
		} else if (!_contributor.equals(other._contributor)) {
			return false;
		}

		if (_rights == null) {
			if (other._rights != null) {				return false;
			}
		} else if (!_rights.equals(other._rights)) {
			return false;
		}

		if (_published == null) {
			if (other._published != null) {				return false;
			}
		} else if (!_published.equals(other._published)) {
			return false;
		}

		if (_content == null) {
			if (other._content != null) {				return false;
			}
		} else if (!_content.equals(other._content)) {
			return false;
		}

		if (_source == null) {
			if (other._source != null) {				return false;
			}
		} else if (!_source.equals(other._source)) {
			return false;
		}

		if (_domOther == null) {
			if (other._domOther != null) {				return false;
			}
		} else if (!Helper.equals(_domOther, other._domOther)) {
			return false;
		}

		if (_xml_base == null) {
			if (other._xml_base != null) {				return false;
			}
		} else if (!_xml_base.equals(other._xml_base)) {
			return false;
		}

		if (_xml_lang == null) {
			if (other._xml_lang != null) {				return false;
			}
		} else if (!_xml_lang.equals(other._xml_lang)) {
			return false;
		}

		if (_anyAttribs == null) {
			if (other._anyAttribs != null) {				return false;
			}
		} else if (!_anyAttribs.equals(other._anyAttribs)) {
			return false;
		}

		return true;
	}


	/**
	 * Each field is folded into the hash in the same order equals checks them, multiplying by 31
	 * each time; int overflow simply wraps. A null list adds 0 while an empty ArrayList adds 1,
	 * which matches equals treating null and empty as different.
	 */
	public int hashCode() {
		final int prime = 31;
		int result = super.hashCode();
		result = prime * result + ((_id == null) ? 0 : _id.hashCode());
		result = prime * result + ((_title == null) ? 0 : _title.hashCode());
		result = prime * result + ((_summary == null) ? 0 : _summary.hashCode());
		result = prime * result + ((_updated == null) ? 0 : _updated.hashCode());
		result = prime * result + ((_author == null) ? 0 : _author.hashCode());
		result = prime * result + ((_link == null) ? 0 : _link.hashCode());
		result = prime * result + ((_category == null) ? 0 : _category.hashCode());
		result = prime * result + ((_contributor == null) ? 0 : _contributor.hashCode());
		result = prime * result + ((_rights == null) ? 0 : _rights.hashCode());
		result = prime * result + ((_published == null) ? 0 : _published.hashCode());
		result = prime * result + ((_content == null) ? 0 : _content.hashCode());
		result = prime * result + ((_source == null) ? 0 : _source.hashCode());
		result = prime * result + ((_domOther == null) ? 0 : Helper.hashCode(_domOther));
		result = prime * result + ((_xml_base == null) ? 0 : _xml_base.hashCode());
		result = prime * result + ((_xml_lang == null) ? 0 : _xml_lang.hashCode());
		result = prime * result + ((_anyAttribs == null) ? 0 : _anyAttribs.hashCode());
		return result;
	}


	/**
	 * A null dest creates a new EntryType; any other dest must be an EntryType or the cast fails.
	 * Single-valued fields are copied only when they are non-null in the source. So when reusing a
	 * dest that already has a title, a source with no title leaves the dest's old title in place.
	 */
	public XmlBase clone(XmlBase dest) {
		EntryType temp = (dest == null) ? new EntryType() : (EntryType) dest;

		super.clone(temp);

		if (_id != null) {
			// Passing null makes each child clone build a new object, so source and copy share no
			// child instances.
			temp._id = (IdType) _id.clone(null);
		}

		if (_title != null) {
			temp._title = (TextType) _title.clone(null);
		}

		if (_summary != null) {
			temp._summary = (TextType) _summary.clone(null);
		}

		if (_updated != null) {
			temp._updated = (DateType) _updated.clone(null);
		}

		if (_author != null) {
			// The getter guarantees temp._author exists before the direct field access below.
			// Clearing the list first means a reused dest ends up with exactly the source's
			// authors, not the two sets joined.
			temp.getAuthorList().clear();
			for (PersonType obj : _author) {
				temp._author.add((PersonType) obj.clone(null));
			}
		}

		if (_link != null) {
			temp.getLinkList().clear();
			for (LinkType obj : _link) {
				temp._link.add((LinkType) obj.clone(null));
			}
		}

		if (_category != null) {
			temp.getCategoryList().clear();
			for (CategoryType obj : _category) {
				temp._category.add((CategoryType) obj.clone(null));
			}
		}

		if (_contributor != null) {
			temp.getContributorList().clear();
			for (PersonType obj : _contributor) {
				temp._contributor.add((PersonType) obj.clone(null));
			}
		}

		if (_rights != null) {
			temp._rights = (TextType) _rights.clone(null);
		}

		if (_published != null) {
			temp._published = (DateType) _published.clone(null);
		}

		if (_content != null) {
			temp._content = (ContentType) _content.clone(null);
		}

		if (_source != null) {
			temp._source = (SourceType) _source.clone(null);
		}

		if (_domOther != null) {
			temp.getDomOtherList().clear();
			for (Element obj : _domOther) {
				// cloneNode(true) copies the whole subtree, so changes to the copy's DOM do not
				// affect this entry.
				temp._domOther.add((Element) obj.cloneNode(true));
			}
		}

		if (_xml_base != null) {
			// Strings are immutable, so sharing the reference is enough.
			temp._xml_base =  _xml_base ;
		}

		if (_xml_lang != null) {
			temp._xml_lang =  _xml_lang ;
		}

		if (_anyAttribs != null) {
			temp.getAttributesMap().clear();
			for (Map.Entry<QName, String> obj : _anyAttribs.entrySet()) {
				// Keys and values are copied by reference; QName and String are both immutable, so
				// the two maps do not affect each other's contents.
				temp._anyAttribs.put(obj.getKey(), obj.getValue());
			}
		}

		return temp;
	}


}
