/*
 * Provides two /reports/normalizedspec endpoints that delegate to the request's
 * IModuleObjectManager: POST stores a report specification in the user's session, and GET returns
 * a normalized specification by ID. Both reduce the incoming path or ID to a store ID with
 * MoserUtil.stripToStoreID before delegating. Both reject missing input by throwing
 * ForbiddenException inside the try block. MoserException goes through handleMoserException, and
 * any other exception becomes a 500 with GENERAL_ERROR and the exception's localized message.
 */
package com.ibm.bi.platform.moser.rs.endpoints;

import com.ibm.bi.platform.commons.messages.Message;
import com.ibm.bi.platform.moser.common.exceptions.MoserError;
import com.ibm.bi.platform.moser.common.exceptions.http.ForbiddenException;
import com.ibm.bi.platform.moser.common.generated.info.MoserInfo;
import com.ibm.bi.platform.moser.common.utils.MoserException;
import com.ibm.bi.platform.moser.core.module.IModuleObjectManager;
import com.ibm.bi.platform.moser.core.utils.MoserUtil;
import com.ibm.bi.rs.ITrustVerificationFilter;
import com.ibm.json.java.JSONObject;
import com.wordnik.swagger.annotations.Api;
import com.wordnik.swagger.annotations.ApiOperation;
import com.wordnik.swagger.annotations.ApiParam;
import com.wordnik.swagger.annotations.ApiResponse;
import com.wordnik.swagger.annotations.ApiResponses;

import javax.ws.rs.Consumes;
import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.QueryParam;
import javax.ws.rs.core.Response;

import org.apache.commons.lang3.StringUtils;

@Path("reports")
@Api(value = "reports", description = "Rest API to post a report spec as a session module")
public class Reports extends BaseEndpoint
{
    @POST
    @Path("/normalizedspec")
    @Consumes("application/json")
    @Produces("application/json")
    @ApiOperation(value = "Posts a normalized report specification in the user's session.", response = MoserInfo.class)
    @ApiResponses(value = {
            @ApiResponse(code = 201, message = "Report was created")
    })
    public Object postNormalizedSpec(@ApiParam(value = "The JSON body containing objectPath and specification", required = true)
                JSONObject json)
    {
        try
        {
            // A missing body makes json null, so these reads throw and the request ends as a 500
            // through the generic catch; a non-string value fails the cast the same way.
            String objectPath = (String) json.get("objectPath");
            String specification = (String) json.get("specification");
            // The request is rejected only when both fields are empty; a request with just a
            // specification, or just an objectPath, proceeds to the manager.
            if (StringUtils.isEmpty(objectPath) && StringUtils.isEmpty(specification))
            {
                throw new ForbiddenException();
            }

            IModuleObjectManager mm = getRequestEnv().getModuleObjectManager();
            // The manager's return value is sent as the response unchanged.
            return mm.postReportSpec(MoserUtil.stripToStoreID(objectPath), specification);
        }
        catch (MoserException ie)
        {
            return handleMoserException(ie);
        }
        catch (Exception e)
        {
            return handleException(Response.Status.INTERNAL_SERVER_ERROR,
                    new Message(MoserError.GENERAL_ERROR, e.getLocalizedMessage()), e);
        }
    }


    @GET
    @Path("/normalizedspec")
    @Produces( { "application/json", "text/xml"})
    @ApiOperation(value = "Gets a normalized report specification.", response = MoserInfo.class)
    @ApiResponses(value = {
            @ApiResponse(code = 200, message = "Report specification was returned")
    })
    @ITrustVerificationFilter
    public Object getNormalizedSpec(@ApiParam(value = "Report identifier", required = true)
                                    @QueryParam("id") String id,
                                    @ApiParam(value = "Object type.  Specify the type for improved response time." +
                                    		         "Empty means the type will be inferred from the reportId.",
                                    		         required = false,
                                                     allowMultiple = false,
                                                     allowableValues = "module, report")
                                    @QueryParam("type") String type)
    {
        try
        {
            // A null or empty id is rejected, but type may be null or empty and is passed through
            // as is, which leaves the manager to infer the object type.
            if (StringUtils.isEmpty(id))
            {
                throw new ForbiddenException();
            }

            IModuleObjectManager mm = getRequestEnv().getModuleObjectManager();
            // Any path-like prefix on the id is stripped to the store ID before the lookup, and
            // the manager's result is returned directly.
            return mm.getReportSpec(MoserUtil.stripToStoreID(id), type);
        }
        catch (MoserException ie)
        {
            return handleMoserException(ie);
        }
        catch (Exception e)
        {
            // The exception's localized message is embedded in the GENERAL_ERROR message, so the
            // client sees the underlying cause text.
            return handleException(Response.Status.INTERNAL_SERVER_ERROR,
                    new Message(MoserError.GENERAL_ERROR, e.getLocalizedMessage()), e);
        }
    }
}
