/*
 * Wraps a query XML element and keeps a parsed search expression alongside it. The constructor
 * parses the text of the search child into a SearchExpressionImpl, and setSearchExpression writes
 * a new expression's toString back into that child, so the field and the XML stay in step.
 * Property, option and sort lookups read the properties, options and sortBy children each time
 * they are called. addProperty changes the properties child in place. The element is held by
 * reference, so these changes are seen by anyone else holding it.
 */
package com.ibm.norbevia.camaaa.internal.admin.soap;

import com.ibm.norbevia.camaaa.internal.common.exception.SoapFaultException;
import com.ibm.norbevia.camaaa.internal.common.soap.DocumentHelper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Set;

import org.dom4j.Element;
import org.xml.sax.SAXException;

/**
 * An implementation of Query.
 * 
 */
public class QueryImpl implements InternalQuery {

    // Properties.
    private static final String PROPERTIES = "properties";

    // Search.
    private static final String SEARCH = "search";

    // Element that contains the query.
    private final Element query;

    // Search expression origin and synchronized with query;
    private SearchExpression searchExpression;

    /**
     * Constructor.
     * 
     * @param theQuery
     *            XML element that contains the query.
     * 
     * @throws SoapFaultException
     *             Error creating search expression.
     */
    public QueryImpl(Element theQuery) throws SoapFaultException {
        query = theQuery;
        // A missing search child makes element return null, so construction then fails with a
        // NullPointerException rather than a SoapFaultException.
        String expression = query.element(SEARCH).getText();
        searchExpression = new SearchExpressionImpl(expression);
    }

    public void addProperty(String extraProperty) {
        Element properties = query.element(PROPERTIES);
        boolean needToAdd = true;

        // A query with no properties child gets nothing added, because this method never creates
        // that child.
        if (properties != null) {
            String[] propertyNames = getProperties();

            // Check case-insensitively whether the property is already listed.
            for (int i = 0; propertyNames != null && i < propertyNames.length; i++) {
                // The check ignores case. For example, if an item AncestorS is already listed,
                // addProperty("ancestors") adds nothing and the first spelling is kept.
                if (propertyNames[i].compareToIgnoreCase(extraProperty) == 0) {
                    needToAdd = false;
                    break;
                }
            }
            if (needToAdd) {
                Element item = properties.addElement("item");
                item.setText(extraProperty);
            }
        }
    }

    public String[] getProperties() {
        return getProperties(null);
    }

    /**
     * Collects the text of each child of properties in document order. When supportedProperties is
     * non-null, names not in that set are skipped.
     */
    private String[] getProperties(Set supportedProperties) {
        Element props = query.element(PROPERTIES);
        if (props != null) {
            ArrayList<String> properties = new ArrayList<String>();
            Iterator it = props.elementIterator();
            while (it.hasNext()) {
                Element item = (Element) it.next();
                String propName = item.getText();
                if (supportedProperties != null && !supportedProperties.contains(propName)) {
                    continue;
                }
                properties.add(propName);
            }
            // Returns null instead of an empty array when no properties child exists or no name
            // passes the filter.
            if (properties.size() > 0) {
                return properties.toArray(new String[properties.size()]);
            }
        }
        return null;
    }

    /**
     * Get XML representation of query.
     * 
     * @return XML representation of query.
     */
    Element getQueryElement() {
        return query;
    }

    public QueryOptions getQueryOptions() {
        QueryOptions queryOptions = null;

        // Returns null when there is no options child, so callers must handle a missing
        // QueryOptions.
        Element optionsElement = query.element("options");
        if (optionsElement != null) {
            queryOptions = new QueryOptionsImpl(optionsElement);
        }
        return queryOptions;
    }

    public SearchExpression getSearchExpression() {
        return searchExpression;
    }

    public SortProperty[] getSortProperties() {
        Element props = query.element("sortBy");
        // Each child of sortBy becomes one SortPropertyImpl, in document order. An empty sortBy
        // gives an empty array, while a missing sortBy gives null.
        if (props != null) {
            ArrayList<SortPropertyImpl> sortProperties = new ArrayList<SortPropertyImpl>();
            Iterator it = props.elementIterator();
            while (it.hasNext()) {
                Element item = (Element) it.next();
                sortProperties.add(new SortPropertyImpl(item));
            }
            return sortProperties.toArray(new SortPropertyImpl[sortProperties.size()]);
        }
        return null;
    }

    public void setSearchExpression(SearchExpression newSearchExpression) {
        // The old search text is cleared, or the child is created if it is absent, so
        // getQueryElement and toString show the new expression.
        searchExpression = newSearchExpression;
        Element searchElement = query.element(SEARCH);
        if (searchElement != null) {
            searchElement.clearContent();
        } else {
            searchElement = query.addElement(SEARCH);
        }
        searchElement.addText(newSearchExpression.toString());
    }

    public String toString() {
        try {
            // A SAXException from serialization is rethrown unchecked, because toString cannot
            // declare it.
            return DocumentHelper.toCompactUtf8String(query, true);
        } catch (SAXException e) {
            throw new RuntimeException(e);
        }
    }
}
