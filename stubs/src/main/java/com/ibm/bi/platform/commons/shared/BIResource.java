// Stand-in for the BI platform commons' base of REST resources (com.ibm.bi.platform.commons.shared): the servlet
// request injected by the JAX-RS runtime, the caller's preferences from it and the base URL of the REST API.
package com.ibm.bi.platform.commons.shared;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.ws.rs.core.Context;

public abstract class BIResource {

	@Context
	protected HttpServletRequest httpServletRequest;

	@Context
	protected HttpServletResponse httpServletResponse;

	/** The caller's preferences: both locales from the request's Accept-Language (English without one). */
	protected UserPreferences getUserPreferences() {
		Map<String, String> preferences = new HashMap<>();
		String language = httpServletRequest.getHeader("Accept-Language");
		Locale locale = language == null || language.trim().isEmpty() ? Locale.ENGLISH : httpServletRequest.getLocale();
		preferences.put(UserPreferences.CONTENT_LOCALE, locale.toLanguageTag());
		preferences.put(UserPreferences.PRODUCT_LOCALE, locale.toLanguageTag());
		if (httpServletRequest.getRemoteUser() != null) {
			preferences.put(UserPreferences.USER_NAME, httpServletRequest.getRemoteUser());
		}
		return new UserPreferences(preferences);
	}

	/** The URL of the REST application: scheme, host, port, context path and servlet path of the request. */
	protected String buildBaseURL() {
		StringBuffer url = httpServletRequest.getRequestURL();
		String uri = httpServletRequest.getRequestURI();
		String root = url.substring(0, url.length() - uri.length());
		return root + httpServletRequest.getContextPath() + httpServletRequest.getServletPath();
	}
}
