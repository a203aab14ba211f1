// Stand-in for the XML processor's cursor interface (com.ibm.xml.xci.exec): a prepared expression, run on the JDK's DOM and XPath 1.0. XQuery is taken in the form "for $v in doc("uri")/PATH return $v"; XPath runs against the context cursor's node.
package com.ibm.xml.xci.exec;

import com.ibm.xml.xapi.XMessageHandler;
import com.ibm.xml.xci.Cursor;
import com.ibm.xml.xci.RequestInfo;

import java.io.File;
import java.net.URI;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.namespace.NamespaceContext;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpression;
import javax.xml.xpath.XPathFactory;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Compiles an expression with the JDK's XPath and the static context's namespaces; on execute it
 * parses the named document, or takes the context cursor's node, and lists the selected nodes in a
 * new Cursor. The IBM XML processor compiles full XQuery 1.0 and XPath 2.0, but this stub accepts
 * only that one XQuery form and XPath 1.0 syntax. Anything else goes to the error handler as
 * fatal, and an IllegalStateException follows.
 */
public class Executable
{
    private static final Pattern FLWOR = Pattern.compile(
            "\\s*for\\s+\\$(\\w+)\\s+in\\s+doc\\(\\s*\"([^\"]*)\"\\s*\\)(\\S*)\\s+return\\s+\\$\\1\\s*");

    private final StaticContext staticContext;
    /** The document the path starts at, or null for a path relative to the context item. */
    private final String documentURI;
    private final XPathExpression path;

    private Executable(StaticContext staticContext, String documentURI, XPathExpression path)
    {
        this.staticContext = staticContext;
        this.documentURI = documentURI;
        this.path = path;
    }

    public static Executable prepare(int requestKind, String expression, StaticContext staticContext)
    {
        String documentURI = null;
        String pathText = expression;
        if (RequestInfo.XQuery == requestKind)
        {
            Matcher m = FLWOR.matcher(expression);
            if (!m.matches())
            {
                fail(staticContext.getErrorHandler(), "Unsupported XQuery: " + expression, null, expression);
            }
            documentURI = m.group(2);
            pathText = m.group(3);
        }
        try
        {
            XPath xpath = XPathFactory.newInstance().newXPath();
            xpath.setNamespaceContext(new Namespaces(staticContext.getNamespaces()));
            return new Executable(staticContext, documentURI, xpath.compile(pathText));
        }
        catch (Exception ex)
        {
            fail(staticContext.getErrorHandler(), null, ex, expression);
            return null;
        }
    }

    /**
     * Returns a cursor over the nodes the expression selects, on the first of them.
     */
    public Cursor execute(Cursor contextItem, DynamicContext dynamicContext, int accessMode, Object options)
    {
        ErrorHandler handler = (null != dynamicContext.getErrorHandler())
                ? dynamicContext.getErrorHandler() : staticContext.getErrorHandler();
        String uri = documentURI;
        try
        {
            Node context;
            if (null != documentURI)
            {
                uri = resolve(documentURI);
                DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
                factory.setNamespaceAware(true);
                context = factory.newDocumentBuilder().parse(uri);
            }
            else
            {
                context = (null == contextItem) ? null : contextItem.currentNode();
                if (null == context)
                {
                    fail(handler, "No context item", null, uri);
                }
            }
            // Only node sets come back. A path whose value is a number, string or boolean makes
            // evaluate throw, and that throw reaches the error handler as fatal. The IBM processor
            // instead returns such atomic values as items.
            NodeList nodes = (NodeList) path.evaluate(context, XPathConstants.NODESET);
            List<Node> items = new ArrayList<Node>(nodes.getLength());
            for (int i = 0; i < nodes.getLength(); ++i)
            {
                items.add(nodes.item(i));
            }
            return new Cursor(items);
        }
        catch (RuntimeException ex)
        {
            throw ex;
        }
        catch (Exception ex)
        {
            fail(handler, null, ex, uri);
            return null;
        }
    }

    private String resolve(String uri) throws Exception
    {
        String base = staticContext.getBaseURI();
        URI parsed = new URI(uri.replace('\\', '/').replace(" ", "%20"));
        if (parsed.isAbsolute() || null == base)
        {
            return parsed.toString();
        }
        return new File(base).toURI().resolve(parsed).toString();
    }

    /**
     * Reports a fatal problem; when the handler returns, the expression stops with an exception.
     */
    private static void fail(ErrorHandler handler, String message, Throwable error, String where)
    {
        SourceLocation location = new SourceLocation(where);
        if (null != handler)
        {
            if (null != error)
                handler.report(0, XMessageHandler.MsgType.ERROR, error, location, true);
            else
                handler.report(0, XMessageHandler.MsgType.ERROR, message, location, true);
        }
        throw (null != error) ? new IllegalStateException(error) : new IllegalStateException(message);
    }

    private static final class Namespaces implements NamespaceContext
    {
        private final Map<String, String> prefixes;

        Namespaces(Map<String, String> prefixes)
        {
            this.prefixes = prefixes;
        }

        @Override
        public String getNamespaceURI(String prefix)
        {
            String uri = prefixes.get(prefix);
            return (null == uri) ? javax.xml.XMLConstants.NULL_NS_URI : uri;
        }

        @Override
        public String getPrefix(String namespaceURI)
        {
            for (Map.Entry<String, String> e : prefixes.entrySet())
            {
                if (e.getValue().equals(namespaceURI))
                    return e.getKey();
            }
            return null;
        }

        @Override
        public Iterator<String> getPrefixes(String namespaceURI)
        {
            String prefix = getPrefix(namespaceURI);
            return (null == prefix) ? Collections.<String>emptyIterator() : Collections.singleton(prefix).iterator();
        }
    }
}
