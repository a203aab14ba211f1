/*
 * Defines the members lookups: get returns a paged, optionally filtered member list as an HTTP
 * response, and getMemberProperties returns the properties of one member as JSON.
 */
package com.ibm.bi.platform.moser.members;

import com.ibm.json.java.JSONObject;

import javax.ws.rs.core.Response;

public interface IMembersProvider
{
    public Response get(String moduleID, String type, String startAtPath, String containsFilterValue, boolean searchDescendants, boolean allProperties, int limit, int offset, String parameter);

    public JSONObject getMemberProperties(String moduleID, String memberID);
}
