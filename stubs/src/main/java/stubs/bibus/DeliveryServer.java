// Stand-in for the BI server's delivery service: what it is asked to deliver is kept in a list.
package stubs.bibus;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import com.norbevia.developer.schemas.bibus._3.AsynchReply;
import com.norbevia.developer.schemas.bibus._3.Option;
import com.norbevia.developer.schemas.bibus._3.ParameterValue;
import com.norbevia.developer.schemas.bibus._3.SearchPathSingleObject;

/** Keeps each delivery (its options) instead of sending mail. */
public class DeliveryServer {
    private final List<Option[]> delivered = new CopyOnWriteArrayList<>();

    public AsynchReply run(BiCall call, SearchPathSingleObject objectPath, ParameterValue[] parameterValues, Option[] options) throws BiFault {
        call.account();
        delivered.add(options == null ? new Option[0] : options);
        return new AsynchReply();
    }

    /** The options of every delivery so far. */
    public List<Option[]> delivered() {
        return delivered;
    }
}
