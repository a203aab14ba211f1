/*
 * Cleans the duplicate embedded modules out of a dashboard and saves the result as a new copy. The
 * POST handler reads the dashboard's stored specification from the content service, parses it and
 * runs DashboardWash.clean on it. It then copies the dashboard into ".my_folders" and writes the
 * cleaned specification into that copy. The steps must run in this order, because the final put
 * targets the store ID that the copy call returns, and the put never writes to the original
 * object.
 */
package com.ibm.bi.platform.moser.rs.endpoints;

import com.ibm.bi.platform.commons.messages.Message;
import com.ibm.bi.platform.moser.common.exceptions.MoserError;
import com.ibm.bi.platform.moser.common.utils.ModuleWashException;
import com.ibm.bi.platform.moser.common.utils.MoserException;
import com.ibm.bi.platform.moser.core.rest.RESTClientResponse;
import com.ibm.bi.platform.moser.core.rest.RESTUtils;
import com.ibm.bi.platform.moser.core.rest.service.ContentService;
import com.ibm.bi.platform.moser.core.utils.DashboardWash;
import com.ibm.bi.platform.moser.core.utils.MoserUtil;
import com.ibm.json.java.JSONArray;
import com.ibm.json.java.JSONObject;
import com.wordnik.swagger.annotations.Api;
import com.wordnik.swagger.annotations.ApiOperation;
import com.wordnik.swagger.annotations.ApiParam;
import com.wordnik.swagger.annotations.ApiResponse;
import com.wordnik.swagger.annotations.ApiResponses;

import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.core.Response;

@Path("wash")
@Api(value = "wash", description = "Rest API to clean up dashboard embedded modules from duplicates")
public class ModuleWash extends BaseEndpoint
{
    @POST
    @Produces("application/json")
    @Path("/dashboard/{dashboardID}")
    @ApiOperation(value = "Request to upload new file.", response = Object.class)
    @ApiResponses(value = {
            @ApiResponse(code = 400, message = "Malformed request or File name not provided"),
            @ApiResponse(code = 500, message = "Failed to clean up the module")
    })
    public Object cleanDashboard(@ApiParam(value = "Dashboard CM object ID", required = true)
                                 @PathParam("dashboardID") String dashboardID)
    {
        RESTClientResponse resp;
        try
        {
            // Only the specification and defaultName fields are requested; defaultName is needed
            // later to name the copy.
            resp = getRequestEnv().getContentService().get(ContentService.ContentResource.OBJECTS, dashboardID,
                                                           null, null, new String[]{"specification", "defaultName"});
            // Any status other than 200 is passed back unchanged, with the content service's own
            // JSON body.
            if (Response.Status.OK.getStatusCode() != resp.getResponseCode())
            {
                return MoserUtil.getResponse(resp.getResponseCode(), resp.getJSONObjectResponse());
            }
            JSONArray data = (JSONArray) (resp.getJSONObjectResponse().get("data"));
            // A null or empty data array means nothing matched the ID; when there are several
            // matches, only the first entry is used.
            if (data == null || data.isEmpty())
            {
                throw new ModuleWashException(Response.Status.NOT_FOUND);
            }
            JSONObject response = (JSONObject) data.get(0);
            String dashboardSpec = (String) response.get("specification");
            if (dashboardSpec == null)
            {
                throw new ModuleWashException(Response.Status.NOT_FOUND);
            }

            JSONObject spec = JSONObject.parse(dashboardSpec);
            // Dropping the reference to the raw text lets that possibly large string be collected
            // while the parsed tree is still in use.
            dashboardSpec = null; //clean up the memory
            // The return value is ignored, so the state of spec after this call is what gets
            // written to the copy and returned to the caller.
            DashboardWash.clean(spec);

            // The copy's name is the source name plus a suffix, for example "Sales" becomes
            // "Sales(Copy)"; if defaultName is absent, string concatenation yields "null(Copy)".
            resp = getRequestEnv().getContentService().copy(".my_folders", dashboardID, response.get("defaultName") + "(Copy)");

            if (Response.Status.CREATED.getStatusCode() != resp.getResponseCode())
            {
                return MoserUtil.getResponse(resp.getResponseCode(), resp.getJSONObjectResponse());
            }
            // The new object's store ID is read from the copy response; without it there is no
            // target for the update.
            String copyStoreID = RESTUtils.getLocationStoreId(resp);
            if ( copyStoreID == null)
            {
                throw new ModuleWashException(Response.Status.NOT_FOUND);
            }

            // The copy is retyped as "exploration" and its specification is replaced with the
            // cleaned JSON, serialized back to text.
            JSONObject update = new JSONObject();
            update.put("type", "exploration");
            update.put("specification", spec.toString());
            resp = getRequestEnv().getContentService().put(ContentService.ContentResource.OBJECTS, copyStoreID, null, update);
            // A 204 from the put counts as success, and the cleaned specification itself becomes
            // the response body.
            if (Response.Status.NO_CONTENT.getStatusCode() == resp.getResponseCode())
            {
                return spec;
            }
            return MoserUtil.getResponse(resp.getResponseCode(), resp.getJSONObjectResponse());
        }
        catch (MoserException e)
        {
            return handleMoserException(e);
        }
        catch (Exception e)
        {
            // Other failures, such as a parse error or a failed cast of the service's JSON, become
            // a 500 carrying the MSR_IE_FILE_POST message.
            return handleException(Response.Status.INTERNAL_SERVER_ERROR, new Message(MoserError.MSR_IE_FILE_POST), e);
        }
    }
}
