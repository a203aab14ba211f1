/*
 * Holds an Atom source element: single-valued Atom children, lists of repeated children, child
 * elements from other namespaces kept as DOM trees, and the xml:base, xml:lang and
 * foreign-namespace attributes. read fills the object from a StAX reader, taking attributes first
 * and then children, and passes one ID map down into every nested read. writeAttributes and
 * writeElements emit the same data through a StAX writer, with children in schema order and
 * foreign elements last. isEmpty, equals, hashCode, clone and both the read and write paths each
 * walk the fields by hand, so a new field must be added to every one of them.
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

import javax.xml.namespace.QName;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;
import javax.xml.stream.XMLStreamWriter;

import org.w3c.dom.Element;

/**
 * Java class for source.type complex type.
 * 
 * <pre>
 * &lt;complexType name="source.type">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element ref="{http://www.w3.org/2005/Atom}id" minOccurs="0"/>
 *         &lt;element ref="{http://www.w3.org/2005/Atom}title" minOccurs="0"/>
 *         &lt;element ref="{http://www.w3.org/2005/Atom}subtitle" minOccurs="0"/>
 *         &lt;element ref="{http://www.w3.org/2005/Atom}updated" minOccurs="0"/>
 *         &lt;element ref="{http://www.w3.org/2005/Atom}author" maxOccurs="unbounded" minOccurs="0"/>
 *         &lt;element ref="{http://www.w3.org/2005/Atom}link" maxOccurs="unbounded" minOccurs="0"/>
 *         &lt;element ref="{http://www.w3.org/2005/Atom}category" maxOccurs="unbounded" minOccurs="0"/>
 *         &lt;element ref="{http://www.w3.org/2005/Atom}contributor" maxOccurs="unbounded" minOccurs="0"/>
 *         &lt;element ref="{http://www.w3.org/2005/Atom}rights" minOccurs="0"/>
 *         &lt;element ref="{http://www.w3.org/2005/Atom}generator" minOccurs="0"/>
 *         &lt;element ref="{http://www.w3.org/2005/Atom}icon" minOccurs="0"/>
 *         &lt;element ref="{http://www.w3.org/2005/Atom}logo" minOccurs="0"/>
 *         &lt;any processContents='lax' maxOccurs="unbounded" namespace='##other' minOccurs="0"/>
 *       &lt;/sequence>
 *       &lt;attGroup ref="{http://www.w3.org/XML/1998/namespace}specialAttrs"/>
 *       &lt;anyAttribute processContents='skip' namespace='##other'/>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 */
public class SourceType extends AtomBase {
	/**
	 * This element of Complex Type is "id"
	 */
	private IdType _id;
	/**
	 * This element of Complex Type is "title"
	 */
	private TextType _title;
	/**
	 * This element of Complex Type is "subtitle"
	 */
	private TextType _subtitle;
	/**
	 * This element of Complex Type is "updated"
	 */
	private DateType _updated;
	/**
	 * This element of Complex Type is "author"
	 */
	private List<PersonType> _author;
	/**
	 * This element of Complex Type is "link"
	 */
	private List<LinkType> _link;
	/**
	 * This element of Complex Type is "category"
	 */
	private List<CategoryType> _category;
	/**
	 * This element of Complex Type is "contributor"
	 */
	private List<PersonType> _contributor;
	/**
	 * This element of Complex Type is "rights"
	 */
	private TextType _rights;
	/**
	 * This element of Complex Type is "generator"
	 */
	private GeneratorType _generator;
	/**
	 * This element of Complex Type is "icon"
	 */
	private IconType _icon;
	/**
	 * This element of Complex Type is "logo"
	 */
	private LogoType _logo;
	/**
	 * This element of Complex Type is "other"
	 */
	private List<Element> _domOther;
	/**
	 * This attribute of this element is "xml:base"
	 */
	private String _xml_base;
	/**
	 * This attribute of this element is "xml:lang"
	 */
	private String _xml_lang;
	/**
	 * This attribute of this element is "any"
	 */
	private Map<QName, String> _anyAttribs;

	public IdType getId() {
		return _id;
	}

	public void setId(IdType value) {
		_id = value;
	}

	public TextType getTitle() {
		return _title;
	}

	public void setTitle(TextType value) {
		_title = value;
	}

	public TextType getSubtitle() {
		return _subtitle;
	}

	public void setSubtitle(TextType value) {
		_subtitle = value;
	}

	public DateType getUpdated() {
		return _updated;
	}

	public void setUpdated(DateType value) {
		_updated = value;
	}

	/**
	 * Creates an empty list on first call and returns the live list, so callers add authors to it
	 * directly. After this call the field is no longer null, which makes equals treat this object
	 * as different from one whose author list was never touched.
	 */
	public List<PersonType> getAuthorList() {
		if (_author == null) {
			_author = new ArrayList<PersonType>(0);
		}
		return this._author;
	}

	/**
	 * Stores the given list by reference. Passing null returns the field to the unset state, and
	 * the getter will replace it with a new list on its next call.
	 */
	public void setAuthorList(List<PersonType> value) {
		_author = value;
	}

	public List<LinkType> getLinkList() {
		if (_link == null) {
			_link = new ArrayList<LinkType>(0);
		}
		return this._link;
	}

	public void setLinkList(List<LinkType> value) {
		_link = value;
	}

	public List<CategoryType> getCategoryList() {
		if (_category == null) {
			_category = new ArrayList<CategoryType>(0);
		}
		return this._category;
	}

	public void setCategoryList(List<CategoryType> value) {
		_category = value;
	}

	public List<PersonType> getContributorList() {
		if (_contributor == null) {
			_contributor = new ArrayList<PersonType>(0);
		}
		return this._contributor;
	}

	public void setContributorList(List<PersonType> value) {
		_contributor = value;
	}

	public TextType getRights() {
		return _rights;
	}

	public void setRights(TextType value) {
		_rights = value;
	}

	public GeneratorType getGenerator() {
		return _generator;
	}

	public void setGenerator(GeneratorType value) {
		_generator = value;
	}

	public IconType getIcon() {
		return _icon;
	}

	public void setIcon(IconType value) {
		_icon = value;
	}

	public LogoType getLogo() {
		return _logo;
	}

	public void setLogo(LogoType value) {
		_logo = value;
	}

	/**
	 * Live list of child elements from namespaces other than Atom, kept as DOM trees. readElements
	 * appends to it and writeElements emits it after all Atom children.
	 */
	public List<Element> getDomOtherList() {
		if (_domOther == null) {
			_domOther = new ArrayList<Element>(0);
		}
		return this._domOther;
	}

	public void setDomOtherList(List<Element> value) {
		_domOther = value;
	}

	public String getXmlBase() {
		return _xml_base;
	}

	public void setXmlBase(String value) {
		_xml_base = value;
	}

	public String getXmlLang() {
		return _xml_lang;
	}

	public void setXmlLang(String value) {
		_xml_lang = value;
	}

	/**
	 * Creates the foreign-attribute map on first use. readAttributes calls this only when it finds
	 * such an attribute, so after a read with none the field stays null.
	 */
	public Map<QName, String> getAttributesMap() {
		if (_anyAttribs == null) {
			_anyAttribs = new HashMap<QName, String>(2);
		}
		return this._anyAttribs;
	}

	public void setAttributesMap(Map<QName, String> value) {
		_anyAttribs = value;
	}

	@Override
	public void read(XMLStreamReader xsr, Map<String, XsdID> mapIDs) throws XMLStreamException {
		// A null map is replaced by a fresh one here, so that every nested read below receives the
		// same map instance.
		final Map<String, XsdID> _mapIDs;
		if (mapIDs == null)
			_mapIDs = new HashMap<String, XsdID>(2);
		else
			_mapIDs = mapIDs;
		// Attributes are read while the reader still sits on this element's start tag, before
		// readElements moves it onto the children.
		readAttributes(xsr, _mapIDs);
		skipWhitespace(xsr);
		readElements(xsr, _mapIDs);
		// Trailing whitespace is skipped only while the stream still has events left.
		if (xsr.hasNext()) {
			skipWhitespace(xsr);
		}
	}

	@Override
	protected void readAttributes(XMLStreamReader xsr, Map<String, XsdID> mapIDs) {
		// The second argument to Helper.toString is the default, so a missing xml:base or xml:lang
		// is given null, and writeAttributes checks for null before writing.
		_xml_base = Helper.toString(xsr.getAttributeValue("http://www.w3.org/XML/1998/namespace", "base"),
				null);
		_xml_lang = Helper.toString(xsr.getAttributeValue("http://www.w3.org/XML/1998/namespace", "lang"),
				null);
		QName name;
		// Only attributes in a namespace other than no namespace, the xml namespace and the Atom
		// namespace go into the foreign map. An unprefixed attribute or xml:lang is skipped here,
		// while one in any other namespace is kept with its prefix in the QName.
		for (int index = 0; index < xsr.getAttributeCount(); index++) {
			name = xsr.getAttributeName(index);
			if (!"".equals(name.getNamespaceURI())
					&& !"http://www.w3.org/XML/1998/namespace".equals(name.getNamespaceURI())
					&& !"http://www.w3.org/2005/Atom".equals(name.getNamespaceURI())) {
				getAttributesMap().put(name, xsr.getAttributeValue(index));
			}
		}
	}

	@Override
	protected void readElements(XMLStreamReader xsr, Map<String, XsdID> mapIDs) throws XMLStreamException {
		String localName;
		String localNS;
		// Each iteration looks at the tag the reader sits on and hands it to a child reader.
		// Children are accepted in any order, and a second copy of a single-valued element such as
		// title replaces the first.
		while (xsr.hasNext()) {
			localName = xsr.getLocalName();
			localNS = xsr.getNamespaceURI();

			if (("id").equals(localName) && ("http://www.w3.org/2005/Atom").equals(localNS)) {
				// A fresh IdType is read from the current position. The nested read must advance
				// the reader past this child, or the continue would meet the same tag again.
				_id = new IdType();
				_id.read(xsr, mapIDs);
				continue;
			}
			if (("title").equals(localName) && ("http://www.w3.org/2005/Atom").equals(localNS)) {
				_title = new TextType();
				_title.read(xsr, mapIDs);
				continue;
			}
			if (("subtitle").equals(localName) && ("http://www.w3.org/2005/Atom").equals(localNS)) {
				_subtitle = new TextType();
				_subtitle.read(xsr, mapIDs);
				continue;
			}
			if (("updated").equals(localName) && ("http://www.w3.org/2005/Atom").equals(localNS)) {
				_updated = new DateType();
				_updated.read(xsr, mapIDs);
				continue;
			}
			// Repeated elements are gathered by an inner loop that keeps reading while the next
			// tag is another author, so three adjacent author elements become three list entries
			// in document order. An author that follows some other element starts a new run and is
			// appended to the same list.
			if (("author").equals(localName) && ("http://www.w3.org/2005/Atom").equals(localNS)) {
				while (xsr.hasNext()) {
					if ((("author").equals(xsr.getLocalName()))
							&& (("http://www.w3.org/2005/Atom").equals(xsr.getNamespaceURI()))) {
						PersonType obj = new PersonType();
						obj.read(xsr, mapIDs);
						getAuthorList().add(obj);
						continue;
					}
					// The first tag that is not an author ends the run and returns to the outer
					// dispatch without advancing the reader.
					break;
				}
				continue;
			}
			if (("link").equals(localName) && ("http://www.w3.org/2005/Atom").equals(localNS)) {
				while (xsr.hasNext()) {
					if ((("link").equals(xsr.getLocalName()))
							&& (("http://www.w3.org/2005/Atom").equals(xsr.getNamespaceURI()))) {
						LinkType obj = new LinkType();
						obj.read(xsr, mapIDs);
						getLinkList().add(obj);
						continue;
					}
					break;
				}
				continue;
			}
			if (("category").equals(localName) && ("http://www.w3.org/2005/Atom").equals(localNS)) {
				while (xsr.hasNext()) {
					if ((("category").equals(xsr.getLocalName()))
							&& (("http://www.w3.org/2005/Atom").equals(xsr.getNamespaceURI()))) {
						CategoryType obj = new CategoryType();
						obj.read(xsr, mapIDs);
						getCategoryList().add(obj);
						continue;
					}
					break;
				}
				continue;
			}
			if (("contributor").equals(localName) && ("http://www.w3.org/2005/Atom").equals(localNS)) {
				while (xsr.hasNext()) {
					if ((("contributor").equals(xsr.getLocalName()))
							&& (("http://www.w3.org/2005/Atom").equals(xsr.getNamespaceURI()))) {
						PersonType obj = new PersonType();
						obj.read(xsr, mapIDs);
						getContributorList().add(obj);
						continue;
					}
					break;
				}
				continue;
			}
			if (("rights").equals(localName) && ("http://www.w3.org/2005/Atom").equals(localNS)) {
				_rights = new TextType();
				_rights.read(xsr, mapIDs);
				continue;
			}
			if (("generator").equals(localName) && ("http://www.w3.org/2005/Atom").equals(localNS)) {
				_generator = new GeneratorType();
				_generator.read(xsr, mapIDs);
				continue;
			}
			if (("icon").equals(localName) && ("http://www.w3.org/2005/Atom").equals(localNS)) {
				_icon = new IconType();
				_icon.read(xsr, mapIDs);
				continue;
			}
			if (("logo").equals(localName) && ("http://www.w3.org/2005/Atom").equals(localNS)) {
				_logo = new LogoType();
				_logo.read(xsr, mapIDs);
				continue;
			}
			// An Atom-namespace tag that matched none of the names above ends the loop. This
			// covers an unknown Atom child and the closing tag of this element when the reader
			// stands on it.
			if (("http://www.w3.org/2005/Atom").equals(xsr.getNamespaceURI())) {
				break;
			}
			// Any other tag starts a run of foreign elements, each turned into a DOM Element and
			// kept in document order, until an Atom-namespace tag appears.
			while (xsr.hasNext()) {
				if (!("http://www.w3.org/2005/Atom").equals(xsr.getNamespaceURI())) {
					if (!("http://www.w3.org/2005/Atom").equals(xsr.getNamespaceURI())) {
						Element obj = Helper.toElement(xsr);
						// nextTag moves past whitespace to the next start or end tag, so the
						// namespace check sees the following sibling or the parent's closing tag.
						// It throws XMLStreamException if it meets non-whitespace text instead.
						xsr.nextTag();
						getDomOtherList().add(obj);
						continue;
					}
				} else {
					break;
				}
			}
		}
	}

	@Override
	public void writeType(XMLStreamWriter xsw) throws XMLStreamException {
		super.writeType(xsw);
	}

	@Override
	protected void writeAttributes(XMLStreamWriter xsw) throws XMLStreamException {
		// xml:base and xml:lang are written with the fixed prefix xml, and only when set.
		if (_xml_base != null) {
			xsw.writeAttribute("xml", "http://www.w3.org/XML/1998/namespace", "base",
					Helper.toStringString(_xml_base));
		}
		if (_xml_lang != null) {
			xsw.writeAttribute("xml", "http://www.w3.org/XML/1998/namespace", "lang",
					Helper.toStringString(_xml_lang));
		}
		// A null map means no foreign attributes were read or set, so nothing more is written.
		if (_anyAttribs == null) {
			return;
		}

		// With the HashMap that the getter creates, iteration order is unspecified, so foreign
		// attributes may come out in a different order from how they were read. Each attribute
		// keeps the namespace, local name and prefix of its QName.
		Set<Map.Entry<QName, String>> attribs = _anyAttribs.entrySet();
		QName name;
		for (Iterator<Map.Entry<QName, String>> it = attribs.iterator(); it.hasNext();) {
			Map.Entry<QName, String> attr = it.next();
			name = attr.getKey();
			StaxUtils.writeAttributeNS(xsw, name.getNamespaceURI(), name.getLocalPart(), name.getPrefix(),
					attr.getValue());
		}
	}

	@Override
	protected void writeElements(XMLStreamWriter xsw) throws XMLStreamException {
		// Children are written in the schema's sequence order regardless of the order they were
		// read in, and foreign elements follow them.
		boolean isempty;

		// For each child, isEmpty is taken before the start tag and passed to writeStartElementNS.
		// When it is true no end tag is written, so the start call alone must complete the
		// element. Every child is written with the atom prefix.
		if (_id != null) {
			isempty = _id.isEmpty();
			StaxUtils.writeStartElementNS(xsw, "http://www.w3.org/2005/Atom", "id", "atom", isempty);
			_id.writeType(xsw);
			if (!isempty) {
				xsw.writeEndElement();
			}
		}

		if (_title != null) {
			isempty = _title.isEmpty();
			StaxUtils.writeStartElementNS(xsw, "http://www.w3.org/2005/Atom", "title", "atom", isempty);
			_title.writeType(xsw);
			if (!isempty) {
				xsw.writeEndElement();
			}
		}

		if (_subtitle != null) {
			isempty = _subtitle.isEmpty();
			StaxUtils.writeStartElementNS(xsw, "http://www.w3.org/2005/Atom", "subtitle", "atom", isempty);
			_subtitle.writeType(xsw);
			if (!isempty) {
				xsw.writeEndElement();
			}
		}

		if (_updated != null) {
			isempty = _updated.isEmpty();
			StaxUtils.writeStartElementNS(xsw, "http://www.w3.org/2005/Atom", "updated", "atom", isempty);
			_updated.writeType(xsw);
			if (!isempty) {
				xsw.writeEndElement();
			}
		}

		// A list that is null or empty writes nothing, and null entries inside a list are skipped.
		if (_author != null && _author.size() > 0) {
			for (PersonType obj : _author) {
				if (obj != null) {
					isempty = obj.isEmpty();
					StaxUtils.writeStartElementNS(xsw, "http://www.w3.org/2005/Atom", "author", "atom",
							isempty);
					obj.writeType(xsw);
					if (!isempty) {
						xsw.writeEndElement();
					}
				}
			}
		}

		if (_link != null && _link.size() > 0) {
			for (LinkType obj : _link) {
				if (obj != null) {
					isempty = obj.isEmpty();
					StaxUtils.writeStartElementNS(xsw, "http://www.w3.org/2005/Atom", "link", "atom",
							isempty);
					obj.writeType(xsw);
					if (!isempty) {
						xsw.writeEndElement();
					}
				}
			}
		}

		if (_category != null && _category.size() > 0) {
			for (CategoryType obj : _category) {
				if (obj != null) {
					isempty = obj.isEmpty();
					StaxUtils.writeStartElementNS(xsw, "http://www.w3.org/2005/Atom", "category", "atom",
							isempty);
					obj.writeType(xsw);
					if (!isempty) {
						xsw.writeEndElement();
					}
				}
			}
		}

		if (_contributor != null && _contributor.size() > 0) {
			for (PersonType obj : _contributor) {
				if (obj != null) {
					isempty = obj.isEmpty();
					StaxUtils.writeStartElementNS(xsw, "http://www.w3.org/2005/Atom", "contributor", "atom",
							isempty);
					obj.writeType(xsw);
					if (!isempty) {
						xsw.writeEndElement();
					}
				}
			}
		}

		if (_rights != null) {
			isempty = _rights.isEmpty();
			StaxUtils.writeStartElementNS(xsw, "http://www.w3.org/2005/Atom", "rights", "atom", isempty);
			_rights.writeType(xsw);
			if (!isempty) {
				xsw.writeEndElement();
			}
		}

		if (_generator != null) {
			isempty = _generator.isEmpty();
			StaxUtils.writeStartElementNS(xsw, "http://www.w3.org/2005/Atom", "generator", "atom", isempty);
			_generator.writeType(xsw);
			if (!isempty) {
				xsw.writeEndElement();
			}
		}

		if (_icon != null) {
			isempty = _icon.isEmpty();
			StaxUtils.writeStartElementNS(xsw, "http://www.w3.org/2005/Atom", "icon", "atom", isempty);
			_icon.writeType(xsw);
			if (!isempty) {
				xsw.writeEndElement();
			}
		}

		if (_logo != null) {
			isempty = _logo.isEmpty();
			StaxUtils.writeStartElementNS(xsw, "http://www.w3.org/2005/Atom", "logo", "atom", isempty);
			_logo.writeType(xsw);
			if (!isempty) {
				xsw.writeEndElement();
			}
		}

		// Foreign DOM elements are written last, after all Atom children, through
		// Helper.writeElement. Null entries are skipped.
		if (_domOther == null) {
			return;
		}

		for (Element obj : _domOther) {
			if (obj != null) {
				Helper.writeElement(xsw, obj);
			}
		}
	}

	/**
	 * Only child elements count here; xml:base, xml:lang and foreign attributes are ignored, so a
	 * source carrying only xml:lang reports empty. A list counts once it holds at least one entry,
	 * even a null one.
	 */
	@Override
	public boolean isEmpty() {
		if (this._id != null) {
			return false;
		}
		if (this._title != null) {
			return false;
		}
		if (this._subtitle != null) {
			return false;
		}
		if (this._updated != null) {
			return false;
		}
		if (this._author != null && !this._author.isEmpty()) {
			return false;
		}
		if (this._link != null && !this._link.isEmpty()) {
			return false;
		}
		if (this._category != null && !this._category.isEmpty()) {
			return false;
		}
		if (this._contributor != null && !this._contributor.isEmpty()) {
			return false;
		}
		if (this._rights != null) {
			return false;
		}
		if (this._generator != null) {
			return false;
		}
		if (this._icon != null) {
			return false;
		}
		if (this._logo != null) {
			return false;
		}
		if (this._domOther != null && !this._domOther.isEmpty()) {
			return false;
		}
		return true;
	}

	/**
	 * Compares every field, attributes included, unlike isEmpty. The getClass check means a
	 * subclass instance never equals a SourceType. A null field and an empty list or map count as
	 * different.
	 */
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

		SourceType other = (SourceType) obj;
		if (this._id == null) {
			if (other._id != null) {
				return false;
			}
		} else if (!this._id.equals(other._id)) {
			return false;
		}
		if (this._title == null) {
			if (other._title != null) {
				return false;
			}
		} else if (!this._title.equals(other._title)) {
			return false;
		}
		if (this._subtitle == null) {
			if (other._subtitle != null) {
				return false;
			}
		} else if (!this._subtitle.equals(other._subtitle)) {
			return false;
		}
		if (this._updated == null) {
			if (other._updated != null) {
				return false;
			}
		} else if (!this._updated.equals(other._updated)) {
			return false;
		}
		if (this._author == null) {
			if (other._author != null) {
				return false;
			}
		} else if (!this._author.equals(other._author)) {
			return false;
		}
		if (this._link == null) {
			if (other._link != null) {
				return false;
			}
		} else if (!this._link.equals(other._link)) {
			return false;
		}
		if (this._category == null) {
			if (other._category != null) {
				return false;
			}
		} else if (!this._category.equals(other._category)) {
			return false;
		}
		if (this._contributor == null) {
			if (other._contributor != null) {
				return false;
			}
		} else if (!this._contributor.equals(other._contributor)) {
			return false;
		}
		if (this._rights == null) {
			if (other._rights != null) {
				return false;
			}
		} else if (!this._rights.equals(other._rights)) {
			return false;
		}
		if (this._generator == null) {
			if (other._generator != null) {
				return false;
			}
		} else if (!this._generator.equals(other._generator)) {
			return false;
		}
		if (this._icon == null) {
			if (other._icon != null) {
				return false;
			}
		} else if (!this._icon.equals(other._icon)) {
			return false;
		}
		if (this._logo == null) {
			if (other._logo != null) {
				return false;
			}
		} else if (!this._logo.equals(other._logo)) {
			return false;
		}
		// Foreign DOM elements are compared with Helper.equals instead of List.equals, and
		// hashCode uses the matching Helper.hashCode.
		if (this._domOther == null) {
			if (other._domOther != null) {
				return false;
			}
		} else if (!Helper.equals(this._domOther, other._domOther)) {
			return false;
		}
		if (this._xml_base == null) {
			if (other._xml_base != null) {
				return false;
			}
		} else if (!this._xml_base.equals(other._xml_base)) {
			return false;
		}
		if (this._xml_lang == null) {
			if (other._xml_lang != null) {
				return false;
			}
		} else if (!this._xml_lang.equals(other._xml_lang)) {
			return false;
		}
		// Foreign attributes compare through Map.equals, so two maps with the same entries match
		// whatever their iteration order.
		if (this._anyAttribs == null) {
			if (other._anyAttribs != null) {
				return false;
			}
		} else if (!this._anyAttribs.equals(other._anyAttribs)) {
			return false;
		}
		return true;
	}

	@Override
	public int hashCode() {
		// Combines the same fields as equals with the multiply-by-31 scheme, and a null field adds
		// zero. With every field null the value runs 1, 31, 961 and so on, wrapping on int
		// overflow.
		final int prime = 31;
		int result = 1;
		result = prime * result + (this._id == null ? 0 : this._id.hashCode());
		result = prime * result + (this._title == null ? 0 : this._title.hashCode());
		result = prime * result + (this._subtitle == null ? 0 : this._subtitle.hashCode());
		result = prime * result + (this._updated == null ? 0 : this._updated.hashCode());
		result = prime * result + (this._author == null ? 0 : this._author.hashCode());
		result = prime * result + (this._link == null ? 0 : this._link.hashCode());
		result = prime * result + (this._category == null ? 0 : this._category.hashCode());
		result = prime * result + (this._contributor == null ? 0 : this._contributor.hashCode());
		result = prime * result + (this._rights == null ? 0 : this._rights.hashCode());
		result = prime * result + (this._generator == null ? 0 : this._generator.hashCode());
		result = prime * result + (this._icon == null ? 0 : this._icon.hashCode());
		result = prime * result + (this._logo == null ? 0 : this._logo.hashCode());
		result = prime * result + (this._domOther == null ? 0 : Helper.hashCode(this._domOther));
		result = prime * result + (this._xml_base == null ? 0 : this._xml_base.hashCode());
		result = prime * result + (this._xml_lang == null ? 0 : this._xml_lang.hashCode());
		result = prime * result + (this._anyAttribs == null ? 0 : this._anyAttribs.hashCode());
		return result;
	}

	@Override
	public XmlBase clone(XmlBase dest) {
		SourceType temp;
		if (dest == null) {
			temp = new SourceType();
		} else {
			temp = (SourceType) dest;
		}
		// A field that is null here is left as it is in dest, so cloning into a used object keeps
		// that object's old values for those fields.
		if (_id != null) {
			temp._id = (IdType) _id.clone(null);
		}
		if (_title != null) {
			temp._title = (TextType) _title.clone(null);
		}
		if (_subtitle != null) {
			temp._subtitle = (TextType) _subtitle.clone(null);
		}
		if (_updated != null) {
			temp._updated = (DateType) _updated.clone(null);
		}
		// The getter creates dest's list if needed, clear drops its old entries, and each entry is
		// deep-cloned. No entry may be null, since the clone method of each one is called.
		if (_author != null) {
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
		if (_generator != null) {
			temp._generator = (GeneratorType) _generator.clone(null);
		}
		if (_icon != null) {
			temp._icon = (IconType) _icon.clone(null);
		}
		if (_logo != null) {
			temp._logo = (LogoType) _logo.clone(null);
		}
		// cloneNode(true) copies each foreign element with its whole subtree. The same no-null
		// rule holds for these entries.
		if (_domOther != null) {
			temp.getDomOtherList().clear();
			for (Element obj : _domOther) {
				temp._domOther.add((Element) obj.cloneNode(true));
			}
		}
		// Strings are immutable, so they are shared rather than copied.
		if (_xml_base != null) {
			temp._xml_base = _xml_base;
		}
		if (_xml_lang != null) {
			temp._xml_lang = _xml_lang;
		}
		// QName keys and String values are immutable, so copying the entries gives dest a map
		// whose changes do not reach this object.
		if (_anyAttribs != null) {
			temp.getAttributesMap().clear();
			for (Map.Entry<QName, String> obj : _anyAttribs.entrySet()) {
				temp._anyAttribs.put(obj.getKey(), obj.getValue());
			}
		}
		return temp;
	}
}
