/*
 * Serves GET on the user path by building a UserInfo from the inherited request environment and
 * its user id, then returning that object's usage calculation as the JSON response.
 */
package com.ibm.bi.platform.moser.rs.endpoints;

import com.ibm.bi.platform.moser.core.module.UserInfo;
import com.ibm.json.java.JSONObject;
import com.wordnik.swagger.annotations.Api;
import com.wordnik.swagger.annotations.ApiOperation;

import javax.ws.rs.GET;
import javax.ws.rs.HeaderParam;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Request;

@Path(value = "user")
@Api(value = "user", description = "Modeling information relevant to the user")
public class Users extends BaseEndpoint {
	@GET
	@Produces(MediaType.APPLICATION_JSON)
	@ApiOperation(value = "Returns information about the current user", response = JSONObject.class)
	public Object getUserInfo(@Context Request request,	@HeaderParam(value = "Cookie") String allCookies) {
		// Both constructor arguments come from the same request environment, so the user described
		// is whoever made this request.
		UserInfo userInfo = new UserInfo(getRequestEnv(), getRequestEnv().getUserId());
		return userInfo.calculateUsage(null);
	}

}
