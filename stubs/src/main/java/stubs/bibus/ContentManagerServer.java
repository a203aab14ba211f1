// Stand-in for the BI server's content manager service: logon, logoff and the content store's operations.
package stubs.bibus;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.xml.sax.InputSource;

import com.norbevia.developer.schemas.bibus._3.AddOptions;
import com.norbevia.developer.schemas.bibus._3.BaseClass;
import com.norbevia.developer.schemas.bibus._3.DeleteOptions;
import com.norbevia.developer.schemas.bibus._3.PropEnum;
import com.norbevia.developer.schemas.bibus._3.QueryOptions;
import com.norbevia.developer.schemas.bibus._3.QueryReply;
import com.norbevia.developer.schemas.bibus._3.QueryRequest;
import com.norbevia.developer.schemas.bibus._3.SearchPathMultipleObject;
import com.norbevia.developer.schemas.bibus._3.SearchPathSingleObject;
import com.norbevia.developer.schemas.bibus._3.Sort;
import com.norbevia.developer.schemas.bibus._3.UpdateActionEnum;
import com.norbevia.developer.schemas.bibus._3.UpdateOptions;
import com.norbevia.developer.schemas.bibus._3.XmlEncodedXML;

/** The content manager's operations; each runs in the caller's session on the server's store. */
public class ContentManagerServer {

    /**
     * Logs on with {@code <credential><namespace/><username/><password/></credential>}, or as the
     * account of the trusted credential that {@code <credential><credentialPath/></credential>} names.
     */
    public void logon(BiCall call, XmlEncodedXML credentials, SearchPathSingleObject[] roles) throws BiFault {
        String xml = credentials == null ? null : credentials.get_value();
        Element cred;
        try {
            DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
            f.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            cred = f.newDocumentBuilder().parse(new InputSource(new StringReader(xml))).getDocumentElement();
        } catch (Exception e) {
            throw new BiFault("The credential is not valid XML.", "camAuthUserRecoverable");
        }
        String credentialPath = text(cred, "credentialPath");
        if (credentialPath != null) {
            call.logonWithCredential(credentialPath);
            return;
        }
        call.logon(text(cred, "namespace"), text(cred, "username"), text(cred, "password"));
    }

    private static String text(Element e, String name) {
        org.w3c.dom.NodeList l = e.getElementsByTagName(name);
        return l.getLength() == 0 ? null : l.item(0).getTextContent();
    }

    public void logoff(BiCall call) throws BiFault {
        call.logoff();
    }

    public BaseClass[] query(BiCall call, SearchPathMultipleObject search, PropEnum[] properties, Sort[] sortBy, QueryOptions options) throws BiFault {
        ContentStore.Node session = call.account();
        return call.server().contentStore().query(search == null ? null : search.get_value(), session, properties, sortBy);
    }

    public QueryReply[] queryMultiple(BiCall call, QueryRequest[] requests) throws BiFault {
        List<QueryReply> out = new ArrayList<>();
        for (QueryRequest r : requests) {
            QueryReply reply = new QueryReply();
            reply.setQueryResult(query(call, new SearchPathMultipleObject(r.getSearch()), r.getProperties(), r.getSortBy(), r.getOptions()));
            out.add(reply);
        }
        return out.toArray(new QueryReply[0]);
    }

    public BaseClass[] add(BiCall call, SearchPathSingleObject parentPath, BaseClass[] objects, AddOptions options) throws BiFault {
        ContentStore.Node session = call.account();
        UpdateActionEnum action = options == null ? null : options.getUpdateAction();
        return call.server().contentStore().add(parentPath == null ? null : parentPath.get_value(), session, objects, action);
    }

    public BaseClass[] update(BiCall call, BaseClass[] objects, UpdateOptions options) throws BiFault {
        return call.server().contentStore().update(objects, call.account());
    }

    public int delete(BiCall call, BaseClass[] objects, DeleteOptions options) throws BiFault {
        return call.server().contentStore().delete(objects, call.account());
    }
}
