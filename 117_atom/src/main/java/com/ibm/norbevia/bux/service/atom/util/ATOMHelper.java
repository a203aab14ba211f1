/*
 * Static helpers that read and change Atom entry objects. Extension elements are found in the
 * entry's DOM "other" list by namespace and local name; the getters return the text of the first
 * match, and the setters remove any matches before adding a new element. mergeEntrys copies what
 * the target lacks from the source, adds the source's links and categories and replaces
 * extensions, and uses removeDuplicateLinks to drop repeated links.
 */
package com.ibm.norbevia.bux.service.atom.util;

import com.ibm.norbevia.bux.schemas.atom.CategoryType;
import com.ibm.norbevia.bux.schemas.atom.EntryType;
import com.ibm.norbevia.bux.schemas.atom.LinkType;
import com.ibm.norbevia.bux.schemas.atom.TextType;
import com.ibm.norbevia.bux.utils.xml.dom.DomUtils;

import java.util.Iterator;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Reads and changes Atom entries: their title and summary, their links, and the extension
 * elements of the content manager ({@code cm:}, the bibus namespace) and of the search service
 * ({@code cs:}) that the providers put on them.
 */
public class ATOMHelper
{
    /** The namespace of the content manager's extension elements (cm:storeID, cm:objectClass...). */
    public static final String NS_CM = "http://developer.norbevia.com/schemas/bibus/3/";

    /** The namespace of the search service's extension elements (cs:category, cs:itemType...). */
    public static final String NS_CS = "http://www.ibm.com/xmlns/prod/norbevia/cs/";

    public static LinkType createLinkType(String rel, String type, String href)
    {
        LinkType link = new LinkType();
        link.setRel(rel);
        link.setType(type);
        link.setHref(href);
        return link;
    }

    public static String getTitleContent(EntryType entry)
    {
        TextType title = entry.getTitle();
        // An entry without a title gives null rather than an empty string; getSummaryContent
        // follows the same rule.
        return title == null ? null : title.getContent();
    }

    public static String getSummaryContent(EntryType entry)
    {
        TextType summary = entry.getSummary();
        return summary == null ? null : summary.getContent();
    }

    public static String getCMStoreid(EntryType entry)
    {
        // Only the first cm:storeID element counts; any later ones are ignored, and an entry
        // without one gives null.
        return getExtensionText(entry, NS_CM, "storeID");
    }

    public static String getCMObjectClass(EntryType entry)
    {
        return getExtensionText(entry, NS_CM, "objectClass");
    }

    public static void setCMObjectClass(EntryType entry, String objectClass)
    {
        // Old cm:objectClass elements are removed first, so after the call the entry has exactly
        // one, holding the new value.
        removeExtensions(entry.getDomOtherList(), NS_CM, "objectClass");
        // The new element is built in a document of its own; nothing ties it to the entry's other
        // elements.
        entry.getDomOtherList().add(DomUtils.createElementNSWithTextContent(DomUtils.createDocument(), NS_CM,
            "cm:objectClass", objectClass));
    }

    public static String getCMSearchPath(EntryType entry)
    {
        return getExtensionText(entry, NS_CM, "searchPath");
    }

    public static String getCSCategory(EntryType entry)
    {
        return getExtensionText(entry, NS_CS, "category");
    }

    public static String getCSIsDefault(EntryType entry)
    {
        return getExtensionText(entry, NS_CS, "isDefault");
    }

    public static String getCSENGINEID(EntryType entry)
    {
        return getExtensionText(entry, NS_CS, "engineID");
    }

    public static String getCSItemType(EntryType entry)
    {
        return getExtensionText(entry, NS_CS, "itemType");
    }

    /**
     * Keeps the first of the links that have the same rel, type and href.
     */
    public static void removeDuplicateLinks(List<LinkType> links)
    {
        // For each link, the inner loop walks backwards from the end down to i+1, so a removal
        // never shifts an index that is still to be visited. For example, [A, B, A] at i=0 removes
        // index 2 and leaves [A, B]. Rel, type and href are compared with nulls equal to each
        // other, and the cost is quadratic in the list size.
        for (int i = 0; i < links.size(); i++)
        {
            LinkType link = links.get(i);
            for (int j = links.size() - 1; j > i; j--)
            {
                LinkType other = links.get(j);
                if (same(link.getRel(), other.getRel()) && same(link.getType(), other.getType())
                    && same(link.getHref(), other.getHref()))
                {
                    links.remove(j);
                }
            }
        }
    }

    /**
     * Merges source into target: the target's missing title, summary, content and dates come from
     * the source; the source's links and categories are added (duplicate links dropped), and its
     * extension elements replace the target's elements of the same name.
     */
    public static void mergeEntrys(EntryType target, EntryType source)
    {
        // Each field is taken from the source only when the target has none; the target's own
        // values always win.
        if (target.getTitle() == null)
            target.setTitle(source.getTitle());
        if (target.getSummary() == null)
            target.setSummary(source.getSummary());
        if (target.getContent() == null)
            target.setContent(source.getContent());
        if (target.getUpdated() == null)
            target.setUpdated(source.getUpdated());
        if (target.getPublished() == null)
            target.setPublished(source.getPublished());

        // The source's links are appended after the target's, so when the same link appears in
        // both, the target's copy is the first one and is kept.
        target.getLinkList().addAll(source.getLinkList());
        removeDuplicateLinks(target.getLinkList());

        for (CategoryType category : source.getCategoryList())
        {
            // Categories are matched by the list's contains, that is by CategoryType.equals, and a
            // match already in the target is not added again.
            if (!target.getCategoryList().contains(category))
                target.getCategoryList().add(category);
        }

        List<Element> targetElements = target.getDomOtherList();
        // All removals happen before any addition. Otherwise a second source element with the same
        // name would delete the copy of the first one just added, and only one of the two would
        // survive.
        for (Element element : source.getDomOtherList())
        {
            removeExtensions(targetElements, element.getNamespaceURI(), DomUtils.getLocalName(element));
        }
        // Deep imports into a fresh document give the target its own copies of the nodes, so later
        // changes to them do not reach the source entry.
        Document doc = DomUtils.createDocument();
        for (Element element : source.getDomOtherList())
        {
            targetElements.add((Element) doc.importNode(element, true));
        }
    }

    private static String getExtensionText(EntryType entry, String namespace, String localName)
    {
        for (Element element : entry.getDomOtherList())
        {
            // An element with no namespace never matches, because the namespace argument is always
            // one of the non-null constants here.
            if (namespace.equals(element.getNamespaceURI()) && localName.equals(DomUtils.getLocalName(element)))
            {
                return DomUtils.getTextContent(element);
            }
        }
        return null;
    }

    private static void removeExtensions(List<Element> elements, String namespace, String localName)
    {
        Iterator<Element> it = elements.iterator();
        while (it.hasNext())
        {
            Element element = it.next();
            // The comparison treats nulls as equal: elements without a namespace match when the
            // namespace argument is null, as can happen with source elements in mergeEntrys.
            if (same(namespace, element.getNamespaceURI()) && same(localName, DomUtils.getLocalName(element)))
            {
                it.remove();
            }
        }
    }

    private static boolean same(String a, String b)
    {
        return a == null ? b == null : a.equals(b);
    }
}
