package com.ibm.bi.platform.moser.core.rest.service;

import com.ibm.bi.platform.moser.core.rest.RESTClientResponse;
import com.ibm.bi.rest.RESTClientConfig;
import com.ibm.json.java.JSONObject;
import org.apache.http.client.utils.URIBuilder;

/**
 * Client of the platform's dataset service, for the request's configuration: the data of a
 * module's query ({@code POST /datasets/<module id>/data?type=<module type>} with the query spec).
 */
public class DatasetService extends BaseRESTService {

    public enum DatasetResource implements IResource {
        DATASETS("datasets"), DATA("data");

        private final String value;

        DatasetResource(String value) {
            this.value = value;
        }

        @Override
        public String toString() {
            return value;
        }
    }

    public DatasetService(RESTClientConfig config) {
        super(config);
    }

    /** Runs a query spec on a module's data. */
    public RESTClientResponse getData(String moduleID, String type, JSONObject querySpec) {
        // Gives <baseURL>/datasets/<moduleID>/data with the id encoded. A null or empty id drops
        // that segment.
        URIBuilder builder = uriBuilder(DatasetResource.DATASETS, moduleID, DatasetResource.DATA, null, null, null);
        if (type != null) {
            // type is a query parameter, left out when null: .../data?type=<type>.
            builder.addParameter("type", type);
        }
        // A null querySpec posts an empty body.
        return post(builder.toString(), querySpec);
    }
}
