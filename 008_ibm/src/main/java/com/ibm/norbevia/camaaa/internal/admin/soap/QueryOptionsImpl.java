/*
 * Reads paging and referenced-property settings from a query options element, parsing it again on
 * every call. getMaxCount and getSkipCount parse the text of maxObjects and skipObjects, and fall
 * back to 0 when the element, the child or its text is missing. getRefProps finds the first
 * refProps item whose refPropName matches the property name and returns the text of that item's
 * properties children. toString writes the element back out as compact UTF-8 XML.
 */
package com.ibm.norbevia.camaaa.internal.admin.soap;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Iterator;

import org.dom4j.Element;
import org.dom4j.io.OutputFormat;
import org.dom4j.io.XMLWriter;

/*
 * An implementation of QueryOptions.
 */
class QueryOptionsImpl implements QueryOptions {

    private final Element queryOption;

    QueryOptionsImpl(Element theQueryOption) {
        queryOption = theQueryOption;
    }

    public long getMaxCount() {
        if (queryOption != null) {
            Element maxObjectsElement = queryOption.element("maxObjects");
            String value = null;
            if (maxObjectsElement != null) {
                value = maxObjectsElement.getText();
            }
            if (value != null && value.length() > 0) {
                // The int from Integer.parseInt is widened to long. Text that is not a number, or
                // a value beyond int range, throws NumberFormatException: "10" gives 10, but
                // "5000000000" fails.
                return Integer.parseInt(value);
            }
        }
        return 0;
    }

    public String[] getRefProps(String thePropertyName) {
        if (thePropertyName != null && queryOption != null) {
            Element refPropsElement = queryOption.element("refProps");
            if (refPropsElement != null) {
                return getRefProps(thePropertyName, refPropsElement);
            }
        }
        return null;
    }

    private String[] getRefProps(String thePropertyName, Element refPropsElement) {
        ArrayList<String> refProps = new ArrayList<String>();

        Iterator it = refPropsElement.elementIterator();
        while (it.hasNext()) {
            Element item = (Element) it.next();
            Element refPropName = item.element("refPropName");
            // Names are matched exactly, including case. Items without a refPropName child are
            // skipped.
            if (refPropName == null || !thePropertyName.equals(refPropName.getText())) {
                continue;
            }
            Element properties = item.element("properties");
            if (properties != null) {
                Iterator propsIt = properties.elementIterator();
                while (propsIt.hasNext()) {
                    Element prop = (Element) propsIt.next();
                    String value = prop.getText();
                    add(refProps, value);
                }
            }
            // Only the first matching item is used. If two items are named owner, only the first
            // one's properties are returned.
            break;
        }
        // Returns null rather than an empty array when no item matches or the matching item lists
        // no properties.
        if (refProps.size() > 0) {
            return refProps.toArray(new String[refProps.size()]);
        }
        return null;
    }

    private void add(ArrayList<String> refProps, String value) {
        // Only null text is skipped; empty text is still added.
        if (value != null) {
            refProps.add(value);
        }
    }

    public long getSkipCount() {
        if (queryOption != null) {
            Element skipObjectsElement = queryOption.element("skipObjects");
            String value = null;
            if (skipObjectsElement != null) {
                value = skipObjectsElement.getText();
            }
            if (value != null && value.length() > 0) {
                return Integer.parseInt(value);
            }
        }
        return 0;
    }

    public String toString() {
        StringBuffer buffer = new StringBuffer();

        // Compact format drops indentation and line breaks. With the declaration suppressed, the
        // string starts directly with the options element.
        OutputFormat outformat = OutputFormat.createCompactFormat();
        outformat.setSuppressDeclaration(true);
        outformat.setEncoding("UTF-8");

        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            XMLWriter writer = new XMLWriter(out, outformat);
            writer.write(queryOption);
            writer.flush();
            writer.close();
            buffer.append(out.toString("UTF-8"));
            out.close();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        return buffer.toString();
    }
}
