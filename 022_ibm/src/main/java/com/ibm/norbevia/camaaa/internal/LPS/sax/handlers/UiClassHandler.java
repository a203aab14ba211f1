package com.ibm.norbevia.camaaa.internal.LPS.sax.handlers;

import com.ibm.norbevia.camaaa.internal.admin.soap.Namespace;
import com.ibm.norbevia.camaaa.internal.admin.soap.QueryResult;
import com.ibm.norbevia.camaaa.internal.admin.soap.UiClass;

import java.util.HashMap;
import java.util.Locale;

import org.xml.sax.Attributes;
import org.xml.sax.XMLReader;

/**
 * Base handler for the children of one item element. Known child elements go to sub-handlers;
 * unknown ones are ignored until the item ends.
 */
public abstract class UiClassHandler extends BaseHandler {

    private static final String NAME = "name";
    private static final String DESCRIPTION = "description";

    private final BaseHandler parent;
    private final QueryResult queryResult;
    private final UiClass uiClass;
    private final Namespace namespace;
    /**
     * Shared by all subclasses; subclasses add element names by overriding createHandler and
     * falling back to it.
     */
    private static final HashMap<String,BaseHandlerBuilder> HANDLERS =
        new HashMap<String,BaseHandlerBuilder>();

    static {
        HANDLERS.put("defaultName", new BaseHandlerBuilder() {
            public BaseHandler createHandler(
                XMLReader theReader,
                BaseHandler theParent,
                UiClass theUiClass,
                QueryResult theQueryResult,
                Namespace theNamespace) {
                return new ValueHandler(theReader, theParent) {
                    void setValue(String theValue) {
                        // A null locale marks the default name, as opposed to the per-locale names
                        // stored by the name handler.
                        theUiClass.addName(null, theValue);
                    }
                };
        }});
        HANDLERS.put("defaultDescription", new BaseHandlerBuilder() {
            public BaseHandler createHandler(
                XMLReader theReader,
                BaseHandler theParent,
                UiClass theUiClass,
                QueryResult theQueryResult,
                Namespace theNamespace) {
                return new ValueHandler(theReader, theParent) {
                    void setValue(String theValue) {
                        theUiClass.addDescription(null, theValue);
                    }
                };
        }});
        HANDLERS.put("hasChildren", new BaseHandlerBuilder() {
            public BaseHandler createHandler(
                XMLReader theReader,
                BaseHandler theParent,
                UiClass theUiClass,
                QueryResult theQueryResult,
                Namespace theNamespace) {
                return new ValueHandler(theReader, theParent) {
                    void setValue(String theValue) {
                        // parseBoolean yields true only for "true" in any letter case; any other
                        // value, or null, gives false.
                        boolean hasChildren =
                            Boolean.parseBoolean(theValue);
                        theUiClass.setHasChildren(hasChildren);
                    }
                };
        }});
        HANDLERS.put("ancestors", new BaseHandlerBuilder() {
            public BaseHandler createHandler(
                XMLReader theReader,
                BaseHandler theParent,
                UiClass theUiClass,
                QueryResult theQueryResult,
                Namespace theNamespace) {
                return new AncestorsHandler(
                    theReader, theParent, theQueryResult, theUiClass, theNamespace);
        }});
        HANDLERS.put(NAME, new BaseHandlerBuilder() {
            public BaseHandler createHandler(
                XMLReader theReader,
                BaseHandler theParent,
                UiClass theUiClass,
                QueryResult theQueryResult,
                Namespace theNamespace) {
                // The element name is passed on so the locales handler knows which end tag closes
                // it.
                return new LocalesHandler(theReader, theParent, NAME) {
                    void setLocalizedValue(Locale theLocale, String theValue) {
                        theUiClass.addName(theLocale, theValue);
                    }
                };
        }});
        HANDLERS.put(DESCRIPTION, new BaseHandlerBuilder() {
            public BaseHandler createHandler(
                XMLReader theReader,
                BaseHandler theParent,
                UiClass theUiClass,
                QueryResult theQueryResult,
                Namespace theNamespace) {
                return new LocalesHandler(theReader, theParent, DESCRIPTION) {
                    void setLocalizedValue(Locale theLocale, String theValue) {
                        theUiClass.addDescription(theLocale, theValue);
                    }
                };
        }});
    }

    /**
     * Constructor
     * 
     * @param theXMLReader the XMLReader we're handling input for
     * @param theParent
     *            the parent BaseHandler that we're returning to after this
     *            element
     * @param theUiClass
     *            the UiClass that we're filling with information (may be
     *            an instance of any concrete subclass)
     * @param theQueryResult the QueryResult the UiClass belongs to
     * @param theNamespace the Namespace for which this UiClass was
     *            retrieved
     */
    public UiClassHandler(XMLReader theXMLReader, BaseHandler theParent,
        UiClass theUiClass, QueryResult theQueryResult, Namespace theNamespace) {
        super(theXMLReader);
        parent = theParent;
        uiClass = theUiClass;
        queryResult = theQueryResult;
        namespace = theNamespace;
    }

    /**
     * Create a BaseHandler for the given element
     * 
     * @param theLocalName
     *            the local name of an XML element starting within the
     *            context of a &lt;item&gt; element.
     * @return a BaseHandler for parsing that XML element or null if none
     *         is available
     */
    public BaseHandler createHandler(String theLocalName) {
        // Null here tells startElement to keep this handler for the unknown element.
        BaseHandlerBuilder builder = HANDLERS.get(theLocalName);
        if (builder == null)
            return null;
        return builder.createHandler(
            getReader(), this, uiClass, queryResult, namespace);
    }

    /**
     * {@inheritDoc} Checks for the end of an &lt;item&gt; element and
     * returns the parent handler if so, otherwise return itself.
     */
    public BaseHandler endElement(String theLocalName, String theValue) {
        // Only the item end tag returns control; every other end tag inside the item is absorbed
        // here.
        if ("item".equals(theLocalName)) {
            return parent;
        } else {
            return this;
        }
    }

    protected Namespace getNamespace() {
        return namespace;
    }

    protected QueryResult getQueryResult() {
        return queryResult;
    }

    /**
     * {@inheritDoc} Returns the handler for a known element found while
     * parsing the &lt;item&gt; content, otherwise itself.
     */
    public BaseHandler startElement(
        String theLocalName, Attributes theAttributes) {
        BaseHandler handler = createHandler(theLocalName);
        if (handler == null) {
            return this;
        }
        return handler;
    }
}
