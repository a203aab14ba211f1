// Stand-in for the earlier BI server's report net service (bibus._2 clients): logon, logoff and query on the same content store.
package stubs.bibus;

import com.norbevia.developer.schemas.bibus._3.BaseClass;
import com.norbevia.developer.schemas.bibus._3.PropEnum;
import com.norbevia.developer.schemas.bibus._3.QueryOptions;
import com.norbevia.developer.schemas.bibus._3.SearchPathMultipleObject;
import com.norbevia.developer.schemas.bibus._3.Sort;
import com.norbevia.developer.schemas.bibus._3.XmlEncodedXML;

/** Its calls arrive as bibus._3 types (BiServer converts the _2 ones) and run as the content manager's. */
public class ReportNetServer {
    private final ContentManagerServer cm = new ContentManagerServer();

    public void logon(BiCall call, String credentials, String[] roles) throws BiFault {
        cm.logon(call, new XmlEncodedXML(credentials), null);
    }

    public void logoff(BiCall call) throws BiFault {
        cm.logoff(call);
    }

    public BaseClass[] query(BiCall call, String search, PropEnum[] properties, Sort[] sortBy, QueryOptions options) throws BiFault {
        return cm.query(call, new SearchPathMultipleObject(search), properties, sortBy, options);
    }
}
