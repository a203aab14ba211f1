/*
 * Builds a snapshot of the task-list menu selections when it is constructed. It first loads the
 * menu state cookie from the request, then resolves each setting through getParameterValue:
 * interaction parameters come first, and the cookie entry with the same key is the fallback. Most
 * settings are stored as a JSON object, and only its "value" member is kept. The sort setting is
 * kept as raw text, and folderName is read from the custom params. The getters return the stored
 * values, except getCustomFolders, which parses its stored JSON again on every call.
 */
package com.ibm.norbevia.internal.hts.fragment.utils;

import com.norbevia.portal.common.logging.ServiceLogger;
import com.norbevia.portal.fragment.meta.Cookie;
import com.norbevia.portal.fragment.meta.NamedList;
import com.norbevia.portal.fragment.producer.stage.StageContext;
import com.norbevia.portal.xml.pipeline.PipelineException;
import com.ibm.json.java.JSONArray;
import com.ibm.json.java.JSONObject;

import java.io.IOException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Reads the views menu selections from the request parameters and the menu state cookie.
 * 
 * 
 */
public class MenuState {

	private static final boolean USE_COOKIES = true;

	private String sortBy, dateStyle, owner, myTasks, priority, taskType, status, dueDate, createDate, folderName,
			customFolders;

	/**
	 * Stays null when the request has no cookie with the name MENU_STATE_COOKIE; getCookieValue
	 * then returns null for every key.
	 */
	private JSONObject menuStateCookie;
	private StageContext context;

	public static final String MENU_STATE_COOKIE = "hts_menu_state";

	public MenuState(StageContext context, ServiceLogger logger) throws PipelineException {

		this.context = context;

		try {

			// This call must come before any parameter lookup, because the cookie fallback in
			// getParameterValue reads menuStateCookie.
			getMenuStateCookie();
			// Get parameters

			sortBy = getParameterValue(context, "sort");
			// Each value has its "value" member extracted; for example, a parameter holding
			// {"value":"HIGH"} yields "HIGH", and a missing or empty parameter yields null.
			dateStyle = getJSONParameterValue("dateStyle", logger);
			owner = getJSONParameterValue("Task.ActualOwner", logger);
			myTasks = getJSONParameterValue("MY_TASKS", logger);
			priority = getJSONParameterValue("Task.Priority", logger);
			taskType = getJSONParameterValue("Task.Type", logger);
			status = getJSONParameterValue("Task.Status", logger);
			dueDate = getJSONParameterValue("Task.DueDate", logger);
			createDate = getJSONParameterValue("Task.CreateDate", logger);
			// Read only from the custom params, with no "[]" retry and no cookie fallback.
			folderName = context.getCustomsParams().getValue("folderName");
			customFolders = getJSONParameterValue("Task.Application", logger);

		} catch (Exception e) {
			if (logger != null && logger.isErrorEnabled()) {
				logger.error("Process 'menu state' failed to execute", e);
			}
			// Cookie decoding errors, JSON parse errors and lookup errors all reach the caller as
			// one PipelineException.
			throw new PipelineException("could not read inputs", e);
		}

	}

	/**
	 * Get the menu state cookie
	 * 
	 * @throws IOException
	 */
	private void getMenuStateCookie() throws IOException {

		String menuStateCookieString = null;

		NamedList cookies = context.getRequestCookies();
		// A null cookie list counts as no cookies, and the search stops at the first cookie with a
		// matching name.
		for (int i = 0; cookies != null && i < cookies.size(); i++) {
			Cookie cookie = (Cookie) cookies.get(i);
			if (MENU_STATE_COOKIE.equals(cookie.getName())) {
				menuStateCookieString = cookie.getValue();
				break;
			}
		}

		if (menuStateCookieString != null) {
			// The cookie holds URL-encoded JSON, so it is decoded as UTF-8 before it is parsed.
			menuStateCookieString = URLDecoder.decode(menuStateCookieString, "UTF-8");

			menuStateCookie = JSONObject.parse(menuStateCookieString);
		}
	}

	private String getJSONParameterValue(String string, ServiceLogger logger) throws PipelineException {

		String paramValue = null;

		try {

			String transientParamValue = getParameterValue(context, string);
			paramValue = getJSONParameterValue(transientParamValue);

		} catch (IOException ex) {
			if (logger != null && logger.isErrorEnabled()) {
				logger.error("Process 'query' failed to execute", ex);
			}

			throw new PipelineException("could not read inputs", ex);
		}
		return paramValue;
	}

	/**
	 * Some data in the transient location is stored as a JSON object and we want to return its "value"
	 * 
	 * @param transientParamValue
	 * @throws IOException
	 */
	private String getJSONParameterValue(String transientParamValue) throws IOException {

		String paramValue = null;

		// Null or empty input returns null without parsing; a parsed object that has no "value"
		// member also yields null.
		if (transientParamValue != null && transientParamValue.length() > 0) {

			JSONObject json = JSONObject.parse(transientParamValue);
			Object val = json.get("value");
			paramValue = (val == null) ? null : val.toString();
		}

		return paramValue;
	}

	public String getParameterValue(StageContext context, String param) throws IOException {

		// Check interaction params
		String value = context.getInteractionParams().getValue(param);
		// If the plain name is missing or empty, the lookup is retried with "[]" appended; for
		// example, "Task.Status" is retried as "Task.Status[]". An empty result from that retry is
		// kept, because only null moves on to the cookie.
		if (!param.endsWith("[]") && (value == null || (value != null && value.length() == 0))) {
			// try with square brackets
			value = context.getInteractionParams().getValue(param + "[]");
		}

		// Check the cookie if interaction params aren't set
		if (value == null) {
			// The cookie is searched by the original name, never by the "[]" form.
			value = getCookieValue(param);
		}

		return value;
	}

	private String getCookieValue(String key) throws IOException {

		if (menuStateCookie == null) {
			return null;
		}

		String response = null;
		Object val = menuStateCookie.get(key);
		if (val != null) {
			response = val.toString();

		}

		return response;

	}

	public String getSortBy() {
		return sortBy;
	}

	public String getDateStyle() {
		return dateStyle;
	}

	public String getOwner() {
		return owner;
	}

	public String getMyTasks() {
		return myTasks;
	}

	public String getPriority() {
		return priority;
	}

	public String getTaskType() {
		return taskType;
	}

	public String getStatus() {
		return status;
	}

	public String getDueDate() {
		return dueDate;
	}

	public String getCreateDate() {
		return createDate;
	}

	public String getFolderName() {
		return folderName;
	}

	public List<String> getCustomFolders() {
		List<String> list = new ArrayList<String>();

		if (customFolders == null) {
			return list;
		}

		try {
			// customFolders holds JSON array text, so wrapping it in brackets makes element 0 the
			// folder array. For example, [{"id":"a"},{"id":"b"}] gives ["a","b"]. When parsing
			// fails, the list comes back empty.
			JSONArray jsonArr = JSONArray.parse("[" + customFolders + "]");

			JSONArray jsonArr2 = (JSONArray) jsonArr.get(0);

			Iterator it = jsonArr2.iterator();
			while (it.hasNext()) {
				JSONObject folder = (JSONObject) it.next();
				String id = folder.get("id").toString();
				list.add(id);

			}

		} catch (IOException e) {
		}

		return list;
	}

}
