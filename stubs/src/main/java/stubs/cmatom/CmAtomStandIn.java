// Stand-in for the content manager's Atom provider (the provider of /cm that 037's search augmenter and 036's proxy delegate name), which is not here: a bundle in dropins.
package stubs.cmatom;

import com.ibm.norbevia.bux.http.RequestInformation;
import com.ibm.norbevia.bux.http.ResponseInformation;
import com.ibm.norbevia.bux.http.StringResponsePayload;
import com.ibm.norbevia.bux.service.atom.AbstractAtomProvider;
import com.ibm.norbevia.bux.service.atom.AtomProviderBundleActivator;
import com.ibm.norbevia.bux.utils.EncodingUtils;
import com.ibm.norbevia.bux.utils.http.ErrorResponse;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.osgi.framework.BundleContext;

/**
 * Registers the provider of /cm: {@code /cm/id/<storeID>} answers the Atom entry of that object of
 * the content store of the install's content manager (its name, description, class, search path
 * and the search path of its parent as its location, and a self link), 404 when the content
 * manager has no such object.
 */
public class CmAtomStandIn extends AtomProviderBundleActivator
{
    static final String ID_PATH = "/cm/id/";

    @Override
    public void start(BundleContext context) throws Exception
    {
        super.start(context);
        registerAtomProvider(context, new Provider());
        registerBUXController(context, new FeedsController());
    }

    public static class Provider extends AbstractAtomProvider
    {
        public String getServiceName()
        {
            return "stubs.CmAtom";
        }

        public Set<String> getUrlPaths()
        {
            return Collections.singleton("/cm");
        }

        public ResponseInformation handleRequest(RequestInformation request)
        {
            String path = request.getUrlInfo().getPathInfo();
            if (!path.startsWith(ID_PATH) || path.length() == ID_PATH.length())
            {
                return new ErrorResponse(404, "No content manager entry for " + path + ".");
            }
            String storeID = path.substring(ID_PATH.length());
            List<Map<String, String>> found;
            try
            {
                found = ContentManagerQuery.query(request, "storeID(\"" + storeID + "\")", "defaultName",
                    "defaultDescription", "description", "objectClass", "searchPath", "parent");
            }
            catch (ContentManagerQuery.Fault f)
            {
                return new ErrorResponse(404, f.getMessage());
            }
            if (found.isEmpty())
            {
                return new ErrorResponse(404, "No object " + storeID + " in the content store.");
            }
            Map<String, String> o = found.get(0);
            StringBuilder xml = new StringBuilder();
            appendEntry(xml.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>"), true, "urn:cm:" + storeID,
                o.get("defaultName"), ContentManagerQuery.description(o), storeID, o.get("objectClass"), o.get("searchPath"),
                o.get("parent"), request.getHeaders().get("script-name") + "/icd/atom" + path);
            return atom(xml);
        }
    }

    /**
     * Appends an Atom entry with the content manager's extension elements (cm:storeID,
     * cm:objectClass; cm:searchPath and cm:location when given); the summary and the self link only
     * when given.
     */
    public static void appendEntry(StringBuilder xml, boolean root, String id, String title, String summary,
        String storeID, String objectClass, String searchPath, String location, String self)
    {
        xml.append("<entry");
        if (root)
        {
            xml.append(" xmlns=\"http://www.w3.org/2005/Atom\" xmlns:cm=\"http://developer.norbevia.com/schemas/bibus/3/\"");
        }
        EncodingUtils.xmlencode(id, xml.append("><id>")).append("</id>");
        EncodingUtils.xmlencode(title, xml.append("<title>")).append("</title>");
        if (summary != null && !summary.isEmpty())
        {
            EncodingUtils.xmlencode(summary, xml.append("<summary>")).append("</summary>");
        }
        if (self != null)
        {
            EncodingUtils.xmlencode(self, xml.append("<link rel=\"self\" type=\"application/atom+xml\" href=\"")).append("\"/>");
        }
        EncodingUtils.xmlencode(storeID, xml.append("<cm:storeID>")).append("</cm:storeID>");
        EncodingUtils.xmlencode(objectClass, xml.append("<cm:objectClass>")).append("</cm:objectClass>");
        if (searchPath != null && !searchPath.isEmpty())
        {
            EncodingUtils.xmlencode(searchPath, xml.append("<cm:searchPath>")).append("</cm:searchPath>");
        }
        if (location != null && !location.isEmpty())
        {
            EncodingUtils.xmlencode(location, xml.append("<cm:location>")).append("</cm:location>");
        }
        xml.append("</entry>");
    }

    /** A 200 answer of the Atom document, with its Content-Type header as a service over HTTP gives it. */
    public static ResponseInformation atom(StringBuilder xml)
    {
        ResponseInformation response = new ResponseInformation(200, new StringResponsePayload(xml.toString()),
            "application/atom+xml");
        response.addHeader("Content-Type", "application/atom+xml");
        return response;
    }
}
