/*
 * Holds an Atom feed element as mutable fields, reads it from a StAX reader and writes it back to
 * a StAX writer. read takes the attributes while the reader is on the start tag, then walks the
 * child elements in one forward pass. Each Atom child goes to its own field, runs of repeatable
 * children go into lists, and consecutive elements from other namespaces are kept as DOM Elements.
 * isEmpty, equals, hashCode and clone each cover the same set of child fields. The write methods
 * emit the children in a fixed schema order, whatever order they were read in.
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
 * 
 * Atom feed document type.
 * 
 */
public class FeedType extends AtomType {
    /*
     * The following are modifiable properties of the feed object model
     * extracted from the schema.
     */
    private IdType _id;
    /**
     * Single-valued children are null when absent; writeElements skips a null field, and parsing a
     * second element of the same name replaces the earlier object.
     */
    private TextType _title;
    private TextType _subtitle;
    private DateType _updated;
    /**
     * List fields stay null until a getter or the parser creates them. isEmpty treats null and
     * empty alike, but equals and hashCode do not, so a feed whose author list was only fetched
     * differs from an untouched one.
     */
    private List<PersonType> _author;
    private List<LinkType> _link;
    private List<CategoryType> _category;
    private List<PersonType> _contributor;
    private TextType _rights;
    private GeneratorType _generator;
    private IconType _icon;
    private LogoType _logo;
    private List<EntryType> _entry;
    /**
     * Elements from namespaces other than Atom, kept as DOM trees and written after every Atom
     * child.
     */
    private List<Element> _domOther;
    /*start attribute group xml:base, xml:lang, anyAttributes*/
    private String _xml_base;
    private String _xml_lang;
    /**
     * Keyed by qualified name. readAttributes only adds attributes whose namespace is non-empty
     * and is neither the XML nor the Atom namespace.
     */
    private Map<QName, String> _anyAttribs;
    /*end attribute group*/

    /*
     * The following section defines the properties of every element and
     * attribute according to the model
     */
    /**
     * <xsd:element ref="id"/>
     * 
     * @return {@link #_id}
     */
    @Override
    public IdType getId() {
        return _id;
    }

    /**
     * <xsd:element ref="id"/>
     * 
     * @param value instance of {@link IdType}
     */
    @Override
    public void setId(final IdType value) {
        _id = value;
    }

    /**
     * <xsd:element ref="title"/>
     * 
     * @return {@link #_title}
     */
    @Override
    public TextType getTitle() {
        return _title;
    }

    /**
     * <xsd:element ref="title"/>
     * 
     * @param value instance of {@link TextType}
     */
    @Override
    public void setTitle(final TextType value) {
        _title = value;
    }

    /**
     * <xsd:element ref="subtitle"/>
     * 
     * @return {@link #_subtitle}
     */
    public TextType getSubtitle() {
        return _subtitle;
    }

    /**
     * <xsd:element ref="subtitle"/>
     * 
     * @param value instance of {@link TextType}
     */
    public void setSubtitle(final TextType value) {
        _subtitle = value;
    }

    /**
     * <xsd:element ref="updated"/>
     * 
     * @return {@link #_updated}
     */
    @Override
    public DateType getUpdated() {
        return _updated;
    }

    /**
     * <xsd:element ref="updated"/>
     * 
     * @param value instance of {@link DateType}
     */
    @Override
    public void setUpdated(final DateType value) {
        _updated = value;
    }

    /**
     * <xsd:element ref="author" maxOccurs="unbounded"/>
     * 
     * @return {@link #_author}
     */
    @Override
    public List<PersonType> getAuthorList() {
        // Creates the list on first call and returns the live field, so callers and the parser can
        // add to it directly, and later writes and comparisons see those changes.
        if (_author == null) {
            _author = new ArrayList<PersonType>(0);//just return list for user filling
        }
        return _author;
    }

    /**
     * <xsd:element ref="author" maxOccurs="unbounded"/>
     * 
     * @param value List<PersonType> value
     */
    @Override
    public void setAuthorList(final List<PersonType> value) {
        // Stores the reference as given. Passing null makes the next getAuthorList call start a
        // fresh empty list.
        _author = value;
    }

    /**
     * <xsd:element ref="link" maxOccurs="unbounded"/>
     * 
     * @return {@link #_link}
     */
    @Override
    public List<LinkType> getLinkList() {
        // Lazily created like the author list; parsing appends to the same list through this
        // getter.
        if (_link == null) {
            _link = new ArrayList<LinkType>(0);//just return list for user filling
        }
        return _link;
    }

    /**
     * <xsd:element ref="link" maxOccurs="unbounded"/>
     * 
     * @param value List<LinkType> value
     */
    @Override
    public void setLinkList(final List<LinkType> value) {
        // Stores the caller's list itself, so later changes to that list show up in this feed.
        _link = value;
    }

    /**
     * <xsd:element ref="category" maxOccurs="unbounded"/>
     * 
     * @return {@link #_category}
     */
    @Override
    public List<CategoryType> getCategoryList() {
        // Lazily created; the returned list is the field itself.
        if (_category == null) {
            _category = new ArrayList<CategoryType>(0);//just return list for user filling
        }
        return _category;
    }

    /**
     * 
     * <xsd:element ref="category" maxOccurs="unbounded"/>
     * 
     * @param value List<CategoryType> value
     */
    @Override
    public void setCategoryList(final List<CategoryType> value) {
        _category = value;
    }

    /**
     * <xsd:element ref="contributor" maxOccurs="unbounded"/>
     * 
     * @return {@link #_contributor}
     */
    @Override
    public List<PersonType> getContributorList() {
        // Lazily created; contributors share PersonType with authors but go to a separate list and
        // element name.
        if (_contributor == null) {
            _contributor = new ArrayList<PersonType>(0);//just return list for user filling
        }
        return _contributor;
    }

    /**
     * <xsd:element ref="contributor" maxOccurs="unbounded"/>
     * 
     * @param value List<PersonType> value
     */
    @Override
    public void setContributorList(final List<PersonType> value) {
        _contributor = value;
    }

    /**
     * <xsd:element ref="rights"/>
     * 
     * @return {@link #_rights}
     */
    @Override
    public TextType getRights() {
        return _rights;
    }

    /**
     * <xsd:element ref="rights"/>
     * 
     * @param value instance of {@link TextType}
     */
    @Override
    public void setRights(final TextType value) {
        _rights = value;
    }

    /**
     * <xsd:element ref="generator"/>
     * 
     * @return {@link #_generator}
     */
    public GeneratorType getGenerator() {
        return _generator;
    }

    /**
     * <xsd:element ref="generator"/>
     * 
     * @param value instance of {@link GeneratorType}
     */
    public void setGenerator(final GeneratorType value) {
        _generator = value;
    }

    /**
     * <xsd:element ref="icon"/>
     * 
     * @return {@link #_icon}
     */
    public IconType getIcon() {
        return _icon;
    }

    /**
     * <xsd:element ref="icon"/>
     * 
     * @param value instance of {@link IconType}
     */
    public void setIcon(final IconType value) {
        _icon = value;
    }

    /**
     * <xsd:element ref="logo"/>
     * 
     * @return {@link #_logo}
     */
    public LogoType getLogo() {
        return _logo;
    }

    /**
     * <xsd:element ref="logo"/>
     * 
     * @param value instance of {@link LogoType}
     */
    public void setLogo(final LogoType value) {
        _logo = value;
    }

    /**
     * <xsd:element ref="entry" maxOccurs="unbounded"/>
     * 
     * @return {@link #_entry}
     */
    public List<EntryType> getEntryList() {
        // Lazily created; each parsed entry is appended here in document order.
        if (_entry == null) {
            _entry = new ArrayList<EntryType>(0);//just return list for user filling
        }
        return _entry;
    }

    /**
     * <xsd:element ref="entry" maxOccurs="unbounded"/>
     * 
     * @param value List<EntryType> value
     */
    public void setEntryList(final List<EntryType> value) {
        _entry = value;
    }

    /**
     * Elements from namespaces other than Atom.
     * 
     * @return List<Element> value
     */
    @Override
    public List<Element> getDomOtherList() {
        // Lazily created; the foreign-namespace branch of readElements appends here.
        if (_domOther == null) {
            _domOther = new ArrayList<Element>(0);//just return list for user filling
        }
        return _domOther;
    }

    /**
     * Elements from namespaces other than Atom.
     * 
     * @param value List<Element> value
     */
    @Override
    public void setDomOtherList(final List<Element> value) {
        _domOther = value;
    }

    /**
     * Filled by readAttributes from the XML namespace's base attribute and written back with the
     * xml prefix.
     */
    public String getXmlBase() {
        return _xml_base;
    }

    public void setXmlBase(final String value) {
        _xml_base = value;
    }

    public String getXmlLang() {
        return _xml_lang;
    }

    public void setXmlLang(final String value) {
        _xml_lang = value;
    }

    /**
     * The map exists only once a foreign attribute was parsed or this getter was called;
     * writeAttributes skips a null map.
     */
    public Map<QName, String> getAttributesMap() {
        if (_anyAttribs == null) {
            _anyAttribs = new HashMap<QName, String>(2);//just return for user filling
        }
        return _anyAttribs;
    }

    public void setAttributesMap(final Map<QName, String> value) {
        _anyAttribs = value;
    }

    /**
     * Parse XML elements for this type.
     * 
     * @param xsr StreamReader
     * @param mapIDs map of ID attributes
     * @throws XMLStreamException XMLStreamException
     */
    @Override
    public void read(final XMLStreamReader xsr, final Map<String, XsdID> mapIDs) throws XMLStreamException {
        // A null map is replaced by a fresh one, so all nested child reads in this call share one
        // ID map.
        Map<String, XsdID> _mapIDs = (mapIDs == null ? new HashMap<String, XsdID>(2) : mapIDs);
        // Attributes must be taken while the reader still sits on the start tag, before the reader
        // is moved on to the children.
        readAttributes(xsr, _mapIDs);
        skipWhitespace(xsr);
        // readElements reads the reader's current element name at each step, so it has to start on
        // a child or on the closing tag.
        readElements(xsr, _mapIDs);
        // The hasNext guard keeps the final step from running once the stream is exhausted.
        if (xsr.hasNext()) {
            skipWhitespace(xsr);
        }
    }

    /**
     * Read attributes.
     * 
     * @param xsr StreamReader
     * @param mapIDs map of ID attributes
     */
    @Override
    protected void readAttributes(final XMLStreamReader xsr, final Map<String, XsdID> mapIDs) {
        super.readAttributes(xsr, mapIDs);
        // xml:base and xml:lang are looked up by the XML namespace URI, so the prefix used in the
        // document does not matter.
        _xml_base = Helper.toString(xsr.getAttributeValue("http://www.w3.org/XML/1998/namespace", "base"), null);
        _xml_lang = Helper.toString(xsr.getAttributeValue("http://www.w3.org/XML/1998/namespace", "lang"), null);
        // Every attribute is scanned. Only namespaced ones outside XML and Atom are kept, so
        // xml:base and xml:lang are not stored twice and unqualified attributes are not captured
        // here.
        for (int index = 0; index < xsr.getAttributeCount(); index++) {
            QName name = xsr.getAttributeName(index);
            // For example, an attribute x:flag in namespace urn:example goes into the map, while a
            // plain flag attribute or xml:lang does not.
            if (!"".equals(name.getNamespaceURI()) && !"http://www.w3.org/XML/1998/namespace".equals(name.getNamespaceURI()) && !"http://www.w3.org/2005/Atom".equals(name.getNamespaceURI())) {
                getAttributesMap().put(name, xsr.getAttributeValue(index));
            }
        }
    }

    /**
     * Parse XML elements for this type.
     * 
     * @param xsr StreamReader
     * @param mapIDs map of ID attributes
     * 
     * @throws XMLStreamException XMLStreamException
     */
    @Override
    protected void readElements(final XMLStreamReader xsr, final Map<String, XsdID> mapIDs) throws XMLStreamException {
        // The superclass pass runs first; the loop below then matches the feed's own children.
        super.readElements(xsr, mapIDs);
        // Each branch calls the child's read, which must leave the reader on the next sibling or
        // the closing tag, because the next pass tests the reader's current name again.
        while (xsr.hasNext()) {
            String localName = xsr.getLocalName();
            String localNS = xsr.getNamespaceURI();
            // Only the Atom namespace counts: an id element in another namespace falls through to
            // the foreign branch.
            if ("id".equals(localName) && "http://www.w3.org/2005/Atom".equals(localNS)) {
                _id = new IdType();
                _id.read(xsr, mapIDs);
            } else if ("title".equals(localName) && "http://www.w3.org/2005/Atom".equals(localNS)) {
                _title = new TextType();
                _title.read(xsr, mapIDs);
            } else if ("subtitle".equals(localName) && "http://www.w3.org/2005/Atom".equals(localNS)) {
                _subtitle = new TextType();
                _subtitle.read(xsr, mapIDs);
            } else if ("updated".equals(localName) && "http://www.w3.org/2005/Atom".equals(localNS)) {
                _updated = new DateType();
                _updated.read(xsr, mapIDs);
            } else if ("author".equals(localName) && "http://www.w3.org/2005/Atom".equals(localNS)) {
                // The inner loop takes a run of adjacent author elements. An author that appears
                // later, after other children, goes through this branch again and is appended to
                // the same list.
                while (xsr.hasNext() && ("author".equals(xsr.getLocalName()) && "http://www.w3.org/2005/Atom".equals(xsr.getNamespaceURI()))) {
                    PersonType obj = new PersonType();
                    obj.read(xsr, mapIDs);
                    getAuthorList().add(obj);
                }
            } else if ("link".equals(localName) && "http://www.w3.org/2005/Atom".equals(localNS)) {
                // Same run-collecting pattern as authors; link order within the feed is kept.
                while (xsr.hasNext() && ("link".equals(xsr.getLocalName()) && "http://www.w3.org/2005/Atom".equals(xsr.getNamespaceURI()))) {
                    LinkType obj = new LinkType();
                    obj.read(xsr, mapIDs);
                    getLinkList().add(obj);
                }
            } else if ("category".equals(localName) && "http://www.w3.org/2005/Atom".equals(localNS)) {
                while (xsr.hasNext() && ("category".equals(xsr.getLocalName()) && "http://www.w3.org/2005/Atom".equals(xsr.getNamespaceURI()))) {
                    CategoryType obj = new CategoryType();
                    obj.read(xsr, mapIDs);
                    getCategoryList().add(obj);
                }
            } else if ("contributor".equals(localName) && "http://www.w3.org/2005/Atom".equals(localNS)) {
                while (xsr.hasNext() && ("contributor".equals(xsr.getLocalName()) && "http://www.w3.org/2005/Atom".equals(xsr.getNamespaceURI()))) {
                    PersonType obj = new PersonType();
                    obj.read(xsr, mapIDs);
                    getContributorList().add(obj);
                }
            } else if ("rights".equals(localName) && "http://www.w3.org/2005/Atom".equals(localNS)) {
                // A repeated rights element overwrites the earlier one, like the other
                // single-valued children.
                _rights = new TextType();
                _rights.read(xsr, mapIDs);
            } else if ("generator".equals(localName) && "http://www.w3.org/2005/Atom".equals(localNS)) {
                _generator = new GeneratorType();
                _generator.read(xsr, mapIDs);
            } else if ("icon".equals(localName) && "http://www.w3.org/2005/Atom".equals(localNS)) {
                _icon = new IconType();
                _icon.read(xsr, mapIDs);
            } else if ("logo".equals(localName) && "http://www.w3.org/2005/Atom".equals(localNS)) {
                _logo = new LogoType();
                _logo.read(xsr, mapIDs);
            } else if ("entry".equals(localName) && "http://www.w3.org/2005/Atom".equals(localNS)) {
                // Entries are read as whole EntryType objects, each consuming its own subtree.
                while (xsr.hasNext() && ("entry".equals(xsr.getLocalName()) && "http://www.w3.org/2005/Atom".equals(xsr.getNamespaceURI()))) {
                    EntryType obj = new EntryType();
                    obj.read(xsr, mapIDs);
                    getEntryList().add(obj);
                }
            } else if (!"http://www.w3.org/2005/Atom".equals(xsr.getNamespaceURI())) {
                // collect consecutive elements from foreign namespaces as DOM elements
                while (xsr.hasNext() && !"http://www.w3.org/2005/Atom".equals(xsr.getNamespaceURI())) {
                    if (!"http://www.w3.org/2005/Atom".equals(xsr.getNamespaceURI())) {
                        // Helper.toElement builds the DOM node from the current element, and
                        // nextTag then moves the reader to the next start or end tag.
                        Element obj = Helper.toElement(xsr);
                        xsr.nextTag();
                        getDomOtherList().add(obj);
                    }
                }
            } else {
                // Reached on any Atom-namespace element not matched above, including the feed's
                // own closing tag, which ends this pass. An unknown Atom child also stops the
                // parsing here.
                break;
            }
        }
    }

    /**
     * Adds nothing to the superclass behaviour.
     */
    @Override
    public void writeType(final XMLStreamWriter xsw) throws XMLStreamException {
        super.writeType(xsw);
    }

    /**
     * 
     * write attributes as in Schemas.
     * 
     * @param xsw StreamWriter
     * @throws XMLStreamException
     */
    @Override
    protected void writeAttributes(final XMLStreamWriter xsw) throws XMLStreamException {
        // Superclass attributes come first, then xml:base and xml:lang under the xml prefix, then
        // foreign attributes.
        super.writeAttributes(xsw);
        if (_xml_base != null) {
            xsw.writeAttribute("xml", "http://www.w3.org/XML/1998/namespace", "base", Helper.toStringString(_xml_base));
        }
        if (_xml_lang != null) {
            xsw.writeAttribute("xml", "http://www.w3.org/XML/1998/namespace", "lang", Helper.toStringString(_xml_lang));
        }
        // Foreign attributes are written in HashMap iteration order, so their order in the output
        // need not match the input.
        if (_anyAttribs != null) {
            Set<Map.Entry<QName, String>> attribs = _anyAttribs.entrySet();
            Iterator<Map.Entry<QName, String>> it = attribs.iterator();
            while (it.hasNext()) {
                Map.Entry<QName, String> attr = it.next();
                QName name = attr.getKey();
                // The QName's namespace, local part and prefix as captured while parsing are
                // passed through unchanged.
                StaxUtils.writeAttributeNS(xsw, name.getNamespaceURI(), name.getLocalPart(), name.getPrefix(), attr.getValue());
            }
        }
    }

    /**
     * write XML elements to StAX StreamWriter.
     * 
     * @param xsw StreamWriter
     * 
     * @throws XMLStreamException
     */
    @Override
    protected void writeElements(final XMLStreamWriter xsw) throws XMLStreamException {
        // Children are written in a fixed order: id, title, subtitle, updated, authors, links,
        // categories, contributors, rights, generator, icon, logo, entries, then foreign elements.
        // A parsed feed with rights before title is therefore written with title first.
        super.writeElements(xsw);
        boolean _visited_ = false;
        if (_id != null) {
            // Emptiness is decided before the start tag because the flag is passed to
            // writeStartElementNS. The end tag is written only when the flag was false, keeping
            // the start and end tags paired.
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
        if (_subtitle != null) {
            boolean isempty = _subtitle.isEmpty();
            StaxUtils.writeStartElementNS(xsw, "http://www.w3.org/2005/Atom", "subtitle", "atom", isempty);
            _subtitle.writeType(xsw);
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
        // Null entries inside a list are skipped, so they produce no element.
        if (_author != null && _author.size() > 0) {
            for (PersonType obj : _author) {
                if (obj != null) {
                    boolean isempty = obj.isEmpty();
                    StaxUtils.writeStartElementNS(xsw, "http://www.w3.org/2005/Atom", "author", "atom", isempty);
                    obj.writeType(xsw);
                    if (!isempty) {
                        xsw.writeEndElement();
                    }
                }
            }
        }
        // Links are written in list order with the atom prefix, like the other repeatable
        // children.
        if (_link != null && _link.size() > 0) {
            for (LinkType obj : _link) {
                if (obj != null) {
                    boolean isempty = obj.isEmpty();
                    StaxUtils.writeStartElementNS(xsw, "http://www.w3.org/2005/Atom", "link", "atom", isempty);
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
                    boolean isempty = obj.isEmpty();
                    StaxUtils.writeStartElementNS(xsw, "http://www.w3.org/2005/Atom", "category", "atom", isempty);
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
                    boolean isempty = obj.isEmpty();
                    StaxUtils.writeStartElementNS(xsw, "http://www.w3.org/2005/Atom", "contributor", "atom", isempty);
                    obj.writeType(xsw);
                    if (!isempty) {
                        xsw.writeEndElement();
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
        if (_generator != null) {
            boolean isempty = _generator.isEmpty();
            StaxUtils.writeStartElementNS(xsw, "http://www.w3.org/2005/Atom", "generator", "atom", isempty);
            _generator.writeType(xsw);
            if (!isempty) {
                xsw.writeEndElement();
            }
        }
        if (_icon != null) {
            boolean isempty = _icon.isEmpty();
            StaxUtils.writeStartElementNS(xsw, "http://www.w3.org/2005/Atom", "icon", "atom", isempty);
            _icon.writeType(xsw);
            if (!isempty) {
                xsw.writeEndElement();
            }
        }
        if (_logo != null) {
            boolean isempty = _logo.isEmpty();
            StaxUtils.writeStartElementNS(xsw, "http://www.w3.org/2005/Atom", "logo", "atom", isempty);
            _logo.writeType(xsw);
            if (!isempty) {
                xsw.writeEndElement();
            }
        }
        // Entries are written after all feed metadata, whatever their position when read.
        if (_entry != null && _entry.size() > 0) {
            for (EntryType obj : _entry) {
                if (obj != null) {
                    boolean isempty = obj.isEmpty();
                    StaxUtils.writeStartElementNS(xsw, "http://www.w3.org/2005/Atom", "entry", "atom", isempty);
                    obj.writeType(xsw);
                    if (!isempty) {
                        xsw.writeEndElement();
                    }
                }
            }
        }
        // Foreign DOM elements are written after every Atom child, whatever their position when
        // read.
        if (_domOther != null) {
            for (Element obj : _domOther) {
                if (obj != null) {
                    Helper.writeElement(xsw, obj);
                }
            }
        }
    }

    @Override
    public boolean isEmpty() {
        // Null and empty lists both count as empty here. xml:base, xml:lang and the foreign
        // attributes are not checked, so a feed carrying only attributes still reports empty.
        if (super.isEmpty() && _id == null && _title == null && _subtitle == null && _updated == null && (_author == null || _author.isEmpty())
                && (_link == null || _link.isEmpty()) && (_category == null || _category.isEmpty()) && (_contributor == null || _contributor.isEmpty())
                && _rights == null && _generator == null && _icon == null && _logo == null && (_entry == null || _entry.isEmpty()) && (_domOther == null || _domOther.isEmpty())) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public boolean equals(final Object obj) {
        // super.equals runs before the exact-class check, so the base fields decide first.
        if (obj == null) {
            return false;
        }
        if (this == obj) {
            return true;
        }
        if (!super.equals(obj)) {
            return false;
        }
        // Exact class comparison, so an instance of a subclass never equals a plain FeedType.
        if (getClass() != obj.getClass()) {
            return false;
        }
        FeedType other = (FeedType) obj;
        if (_id == null) {
            if (other._id != null) {
                return false;
            }
        } else if (!_id.equals(other._id)) {
            return false;
        }
        if (_title == null) {
            if (other._title != null) {
                return false;
            }
        } else if (!_title.equals(other._title)) {
            return false;
        }
        if (_subtitle == null) {
            if (other._subtitle != null) {
                return false;
            }
        } else if (!_subtitle.equals(other._subtitle)) {
            return false;
        }
        if (_updated == null) {
            if (other._updated != null) {
                return false;
            }
        } else if (!_updated.equals(other._updated)) {
            return false;
        }
        // A null list and an empty list compare unequal here, although isEmpty treats them alike.
        if (_author == null) {
            if (other._author != null) {
                return false;
            }
        } else if (!_author.equals(other._author)) {
            return false;
        }
        if (_link == null) {
            if (other._link != null) {
                return false;
            }
        } else if (!_link.equals(other._link)) {
            return false;
        }
        if (_category == null) {
            if (other._category != null) {
                return false;
            }
        } else if (!_category.equals(other._category)) {
            return false;
        }
        if (_contributor == null) {
            if (other._contributor != null) {
                return false;
            }
        } else if (!_contributor.equals(other._contributor)) {
            return false;
        }
        if (_rights == null) {
            if (other._rights != null) {
                return false;
            }
        } else if (!_rights.equals(other._rights)) {
            return false;
        }
        if (_generator == null) {
            if (other._generator != null) {
                return false;
            }
        } else if (!_generator.equals(other._generator)) {
            return false;
        }
        if (_icon == null) {
            if (other._icon != null) {
                return false;
            }
        } else if (!_icon.equals(other._icon)) {
            return false;
        }
        if (_logo == null) {
            if (other._logo != null) {
                return false;
            }
        } else if (!_logo.equals(other._logo)) {
            return false;
        }
        if (_entry == null) {
            if (other._entry != null) {
                return false;
            }
        } else if (!_entry.equals(other._entry)) {
            return false;
        }
        // DOM elements are compared through Helper.equals rather than List.equals.
        if (_domOther == null) {
            if (other._domOther != null) {
                return false;
            }
        } else if (!Helper.equals(_domOther, other._domOther)) {
            return false;
        }
        if (_xml_base == null) {
            if (other._xml_base != null) {
                return false;
            }
        } else if (!_xml_base.equals(other._xml_base)) {
            return false;
        }
        if (_xml_lang == null) {
            if (other._xml_lang != null) {
                return false;
            }
        } else if (!_xml_lang.equals(other._xml_lang)) {
            return false;
        }
        // Map equality ignores insertion order, so two feeds with the same foreign attributes
        // match however they were read.
        if (_anyAttribs == null) {
            if (other._anyAttribs != null) {
                return false;
            }
        } else if (!_anyAttribs.equals(other._anyAttribs)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Standard multiply-by-31 chain over the same fields equals checks. A null field adds 0,
        // while an empty ArrayList adds List.hashCode of an empty list, which is 1, so a null list
        // and an empty one hash differently, as equals also tells them apart.
        int result = super.hashCode();
        result = 31 * result + (_id == null ? 0 : _id.hashCode());
        result = 31 * result + (_title == null ? 0 : _title.hashCode());
        result = 31 * result + (_subtitle == null ? 0 : _subtitle.hashCode());
        result = 31 * result + (_updated == null ? 0 : _updated.hashCode());
        result = 31 * result + (_author == null ? 0 : _author.hashCode());
        result = 31 * result + (_link == null ? 0 : _link.hashCode());
        result = 31 * result + (_category == null ? 0 : _category.hashCode());
        result = 31 * result + (_contributor == null ? 0 : _contributor.hashCode());
        result = 31 * result + (_rights == null ? 0 : _rights.hashCode());
        result = 31 * result + (_generator == null ? 0 : _generator.hashCode());
        result = 31 * result + (_icon == null ? 0 : _icon.hashCode());
        result = 31 * result + (_logo == null ? 0 : _logo.hashCode());
        result = 31 * result + (_entry == null ? 0 : _entry.hashCode());
        // Helper.hashCode pairs with the Helper.equals used for the same list.
        result = 31 * result + (_domOther == null ? 0 : Helper.hashCode(_domOther));
        result = 31 * result + (_xml_base == null ? 0 : _xml_base.hashCode());
        result = 31 * result + (_xml_lang == null ? 0 : _xml_lang.hashCode());
        result = 31 * result + (_anyAttribs == null ? 0 : _anyAttribs.hashCode());
        return result;
    }

    @Override
    public XmlBase clone(final XmlBase dest) {
        // A supplied dest is filled in place and must be a FeedType, or the cast throws
        // ClassCastException; null makes a new instance. The superclass copies its own part first.
        FeedType temp = (dest == null ? new FeedType() : (FeedType) dest);
        super.clone(temp);
        if (_id != null) {
            // Children are deep-copied with clone(null). A field that is null in this feed is left
            // as it is in dest, not cleared.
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
        if (_author != null) {
            // The dest list is created if needed and cleared, so its old entries are dropped
            // before the copies go in. A null entry in this list makes obj.clone throw
            // NullPointerException.
            temp.getAuthorList().clear();
            for (PersonType obj : _author) {
                temp._author.add((PersonType) obj.clone(null));
            }
        }
        if (_link != null) {
            // Same clear-then-copy as authors, so each link is a separate clone in dest.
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
        if (_entry != null) {
            // Each entry is deep-cloned, so changes to the copy's entries do not reach this feed.
            temp.getEntryList().clear();
            for (EntryType obj : _entry) {
                temp._entry.add((EntryType) obj.clone(null));
            }
        }
        if (_domOther != null) {
            temp.getDomOtherList().clear();
            for (Element obj : _domOther) {
                // cloneNode(true) copies the whole DOM subtree, so the two feeds share no DOM
                // nodes.
                temp._domOther.add((Element) obj.cloneNode(true));
            }
        }
        if (_xml_base != null) {
            // Strings are immutable, so sharing the reference is enough.
            temp._xml_base = _xml_base;
        }
        if (_xml_lang != null) {
            temp._xml_lang = _xml_lang;
        }
        if (_anyAttribs != null) {
            // dest's map is cleared and refilled. QName keys and String values are immutable, so
            // copying the entries gives an independent map.
            temp.getAttributesMap().clear();
            for (Map.Entry<QName, String> obj : _anyAttribs.entrySet()) {
                temp._anyAttribs.put(obj.getKey(), obj.getValue());
            }
        }
        // Returns dest itself when one was supplied, otherwise the new instance.
        return temp;
    }
}
