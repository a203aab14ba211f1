// Stand-in for the BUX feeds service (/feeds: the content manager's favorites, account and preferences as JSON), which is not here.
package stubs.cmatom;

import com.ibm.norbevia.bux.BUXControllerBaseImpl;
import com.ibm.norbevia.bux.http.RequestInformation;
import com.ibm.norbevia.bux.http.ResponseInformation;

/**
 * The controller of {@code /feeds}, which the main page asks for the account's favorites, account and
 * preferences once the install names a content manager: the service is not here, so each request
 * gets 404 and the main page goes without them, as without a content manager.
 */
public class FeedsController extends BUXControllerBaseImpl
{
    public String getUrlPath()
    {
        return "/feeds";
    }

    public String getServiceName()
    {
        return "stubs.Feeds";
    }

    public ResponseInformation handleRequest(RequestInformation request)
    {
        return new ResponseInformation(404, "The feeds service is not here: " + request.getUrlInfo().getPathInfo(), "text/plain");
    }
}
