// Stand-in for the index search service's Atom feed (the provider of /gosearch), which is not here: a bundle in dropins.
package stubs.indexsearch;

import com.ibm.norbevia.bux.http.RequestInformation;
import com.ibm.norbevia.bux.http.ResponseInformation;
import com.ibm.norbevia.bux.service.atom.AbstractAtomProvider;
import com.ibm.norbevia.bux.service.atom.AtomProviderBundleActivator;
import com.ibm.norbevia.bux.utils.EncodingUtils;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import javax.xml.parsers.DocumentBuilderFactory;

import org.osgi.framework.BundleContext;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

import stubs.cmatom.CmAtomStandIn;
import stubs.cmatom.ContentManagerQuery;

/**
 * Registers the provider of /gosearch, which searches the content store of the install's content
 * manager: the objects of the classes of the {@code type} parameter (all without it) in the public
 * folders (/content) and the user's My Folders whose name or description holds every word of
 * {@code terms} (case aside), and, for the type {@code part}, the report parts (the named lists,
 * crosstabs and charts of a report's specification) whose name holds them. Results come {@value #PAGE_SIZE} a page ({@code page}, from
 * 1), as an Atom feed with next and previous links; an entry carries cm:storeID and cm:objectClass
 * (a report part: {@code <part>reportStoreID/report/partName} and the part's kind) and the
 * description as its summary. {@code action=configuration} answers the search engines it offers:
 * one, the content manager it searches, the default. A fault of the content manager is answered as
 * the search service's error: a feed of one entry of the category Search Exception Response, the
 * fault as its summary.
 */
public class IndexSearchStandIn extends AtomProviderBundleActivator
{
    static final int PAGE_SIZE = 10;

    @Override
    public void start(BundleContext context) throws Exception
    {
        super.start(context);
        registerAtomProvider(context, new Provider());
    }

    public static class Provider extends AbstractAtomProvider
    {
        public String getServiceName()
        {
            return "stubs.IndexSearch";
        }

        public Set<String> getUrlPaths()
        {
            return Collections.singleton("/gosearch");
        }

        public ResponseInformation handleRequest(RequestInformation request)
        {
            Map<String, String[]> params = request.getParameters();
            StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><feed xmlns=\"http://www.w3.org/2005/Atom\""
                + " xmlns:cm=\"http://developer.norbevia.com/schemas/bibus/3/\" xmlns:cs=\"http://www.ibm.com/xmlns/prod/norbevia/cs/\">");
            if ("configuration".equals(first(params, "action")))
            {
                String engine = ContentManagerQuery.contentManager();
                xml.append("<id>urn:gosearch:configuration</id><title>Search engines</title>");
                if (engine != null)
                {
                    EncodingUtils.xmlencode(engine, xml.append("<entry><id>urn:gosearch:engine</id><title>")).append("</title>");
                    EncodingUtils.xmlencode(engine, xml.append("<cs:category>configuration-related</cs:category>"
                        + "<cs:isDefault>true</cs:isDefault><cs:engineID>")).append("</cs:engineID></entry>");
                }
                return CmAtomStandIn.atom(xml.append("</feed>"));
            }

            String terms = first(params, "terms");
            List<String> words = new ArrayList<String>();
            for (String w : (terms == null ? "" : terms).toLowerCase(Locale.ROOT).split("\\s+"))
            {
                if (!w.isEmpty())
                {
                    words.add(w);
                }
            }
            String type = first(params, "type");
            List<String> types = type == null ? null : Arrays.asList(type.split(","));
            int page;
            try
            {
                page = Math.max(1, Integer.parseInt(first(params, "page")));
            }
            catch (NumberFormatException e)
            {
                page = 1;
            }

            List<Map<String, String>> objects;
            try
            {
                objects = ContentManagerQuery.query(request, "/content//* | ~/folder[@name='My Folders']//*", "defaultName", "defaultDescription",
                    "description", "objectClass", "searchPath", "storeID", "specification");
            }
            catch (ContentManagerQuery.Fault f)
            {
                EncodingUtils.xmlencode(f.getMessage(), xml.append("<id>urn:gosearch:error</id><title>Search Exception Response</title>"
                    + "<entry><id>urn:gosearch:error:1</id><title>Search Exception Response</title><summary>")).append("</summary>");
                return CmAtomStandIn.atom(xml.append("<cs:category>Search Exception Response</cs:category></entry></feed>"));
            }
            List<String[]> hits = new ArrayList<String[]>();
            for (Map<String, String> o : objects)
            {
                String name = o.get("defaultName");
                if (!words.isEmpty() && (types == null || types.contains(o.get("objectClass")))
                    && holdsAll(name + " " + ContentManagerQuery.description(o), words))
                {
                    hits.add(new String[] { "urn:cm:" + o.get("storeID"), name, ContentManagerQuery.description(o),
                        o.get("storeID"), o.get("objectClass"), o.get("searchPath") });
                }
                if (!words.isEmpty() && (types == null || types.contains("part")) && "report".equals(o.get("objectClass")))
                {
                    for (Map.Entry<String, String> part : parts(o.get("specification")).entrySet())
                    {
                        if (holdsAll(part.getKey(), words))
                        {
                            String storeID = "<part>" + o.get("storeID") + "/report/" + part.getKey();
                            hits.add(new String[] { "urn:cm:" + storeID, name + " - " + part.getKey(), null, storeID,
                                part.getValue(), null });
                        }
                    }
                }
            }

            EncodingUtils.xmlencode(terms, xml.append("<id>urn:gosearch:")).append(':').append(page).append("</id>");
            EncodingUtils.xmlencode(terms, xml.append("<title>")).append("</title>");
            if (page > 1)
            {
                link(xml, "previous", request, page - 1);
            }
            if (hits.size() > page * PAGE_SIZE)
            {
                link(xml, "next", request, page + 1);
            }
            for (String[] h : hits.subList(Math.min(hits.size(), (page - 1) * PAGE_SIZE), Math.min(hits.size(), page * PAGE_SIZE)))
            {
                CmAtomStandIn.appendEntry(xml, false, h[0], h[1], h[2], h[3], h[4], h[5], null, null);
            }
            return CmAtomStandIn.atom(xml.append("</feed>"));
        }
    }

    private static String first(Map<String, String[]> params, String name)
    {
        String[] values = params == null ? null : params.get(name);
        return values == null || values.length == 0 ? null : values[0];
    }

    private static boolean holdsAll(String text, List<String> words)
    {
        text = text.toLowerCase(Locale.ROOT);
        for (String w : words)
        {
            if (!text.contains(w))
            {
                return false;
            }
        }
        return true;
    }

    /** The link to another page of the same search. */
    private static void link(StringBuilder xml, String rel, RequestInformation request, int page)
    {
        Map<String, String[]> params = new HashMap<String, String[]>(request.getParameters());
        params.put("page", new String[] { Integer.toString(page) });
        String href = request.getUrlInfo().getRequestURL() + "?" + RequestInformation.getQueryString(params);
        EncodingUtils.xmlencode(href, xml.append("<link rel=\"").append(rel).append("\" type=\"application/atom+xml\" href=\""))
            .append("\"/>");
    }

    /**
     * The report parts of a specification: each named list, crosstab or chart (a chart's kind
     * without its v2_ prefix), by name.
     */
    static Map<String, String> parts(String specification)
    {
        Map<String, String> parts = new java.util.LinkedHashMap<String, String>();
        if (specification == null || !specification.trim().startsWith("<"))
        {
            return parts;
        }
        try
        {
            NodeList all = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                .parse(new InputSource(new StringReader(specification))).getElementsByTagName("*");
            for (int i = 0; i < all.getLength(); i++)
            {
                Element e = (Element) all.item(i);
                String kind = e.getTagName().startsWith("v2_") ? e.getTagName().substring(3) : e.getTagName();
                String name = e.getAttribute("name");
                if (!name.isEmpty() && name.indexOf('/') < 0
                    && (kind.equals("list") || kind.equals("crosstab") || kind.endsWith("Chart")))
                {
                    parts.put(name, kind);
                }
            }
        }
        catch (Exception notXml)
        {
            // a specification that is no XML holds no parts
        }
        return parts;
    }
}
