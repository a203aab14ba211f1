/*
 * Collects the request headers whose lowercased names start with "ba-" into a map keyed by
 * lowercase name, from a servlet request, JAX-RS HttpHeaders or a plain map, and then reads values
 * out of that map. Lookups lowercase the requested name, so they only find entries in a map whose
 * keys are lowercase, such as one built by getWatsonHeaders. Several headers carry
 * semicolon-separated key=value lists, which are URL-decoded and split into Properties.
 * encodeKeyValuePairs writes the same format in the other direction.
 */
package com.ibm.wa.webclient.util;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.regex.Pattern;

import javax.servlet.http.HttpServletRequest;
import javax.ws.rs.core.HttpHeaders;

import org.apache.commons.lang.StringUtils;

/**
 * Class to construct Watson Gateway Handler URLs
 */
public class WatsonHeaders {

	public static final String BA_SSO_USER = "ba-sso-user";
	public static final String BA_SSO_AUTHENTICITY = "ba-sso-authenticity";
	public static final String BA_SUBSCRIPTION = "ba-subscription";
	public static final String BA_SCX_SUBSCRIPTION = "ba-scx-subscription";
	public static final String BA_WATSON_GATEWAY = "ba-watson-gateway";
	public static final String BA_TRANSACTION = "ba-transaction";
	public static final String BA_DIAGNOSTICS = "ba-diagnostics";
	/**
	 * BA_LOCALE and BA_LOCALES hold the same header name, so either constant finds the same entry.
	 */
	@Deprecated
	public static final String BA_LOCALE = "ba-locales";
	public static final String BA_LOCALES = "ba-locales";
	/**
	 * The prefix is checked against lowercased names, so a header sent as "BA-Transaction" also
	 * passes the filter.
	 */
	private static final String BA_PREFIX = "ba-";

	private static final Pattern PAIR_DELIM_PATTERN = Pattern.compile(";");
	private static final Pattern KV_DELIM_PATTERN = Pattern.compile("=");

	// 
	// Public methods to normalize headers and assist with URL encoding/decoding.
	//

	public static Map<String, List<String>> getWatsonHeaders(HttpServletRequest request) {
		Map<String, List<String>> headers = new HashMap<String, List<String>>();
		if (request != null) {
			Enumeration<String> enumHeaders = request.getHeaderNames();
			while (enumHeaders.hasMoreElements()) {
				// Lowercasing makes keys uniform, so two names that differ only in case end up
				// under one key, and the later one replaces the earlier. The lowercased key is
				// passed back to getHeaders, which servlet containers match case-insensitively.
				String key = enumHeaders.nextElement().toLowerCase();
				if (StringUtils.startsWith(key, BA_PREFIX)) {
					headers.put(key, Collections.list(request.getHeaders(key)));
				}
			}
		}
		return headers;
	}

	public static Map<String, List<String>> getWatsonHeaders(HttpHeaders headers) {
		if (headers != null) {
			// Delegates to the map overload, which lowercases the keys and copies each value list.
			return getWatsonHeaders(headers.getRequestHeaders());
		}else {
			// Returns an immutable empty map, unlike the other overloads, which return a new
			// mutable HashMap.
			return Collections.emptyMap();
		}
	}

	public static Map<String, List<String>> getWatsonHeaders(Map<String, List<String>> headers) {
		Map<String, List<String>> answer = new HashMap<String, List<String>>();
		if (headers != null) {
			for (Map.Entry<String, List<String>> e : headers.entrySet()) {
				String key = e.getKey().toLowerCase();
				if (StringUtils.startsWith(key, BA_PREFIX)) {
					// Each value list is copied, so later changes to the result do not touch the
					// source map.
					answer.put(key, new ArrayList<String>(e.getValue()));
				}
			}
		}
		return answer;
	}

	public static List<String> getAllValues(Map<String, List<String>> headers, String name, boolean decodeUrl) {
		List<String> answer = new ArrayList<String>();
		if (headers != null) {
			// The name is lowercased to match the keys written by getWatsonHeaders, so a map with
			// mixed-case keys is missed here.
			List<String> values = headers.get(name.toLowerCase());
			if (values != null) {
				for (String v : values) {
					if (decodeUrl) v = decodeURL(v);
					answer.add(v);
				}
			}
		}
		return answer;
	}

	public static String getFirstValue(Map<String, List<String>> headers, String name, boolean decodeUrl) {
		String answer = null;
		if (headers != null) {
			List<String> values = headers.get(name.toLowerCase());
			// Returns null both when the header is absent and when its list is empty.
			if (null != values && values.size() > 0 ) {
				answer = values.get(0);
				if (decodeUrl) answer = decodeURL(answer);
			}
		}
		return answer;
	}

	public static String decodeURL(String value){
		if(null == value ){ return null; }
		try {
			// Form decoding: "a%3Db+c" becomes "a=b c", because '+' turns into a space.
			return URLDecoder.decode(value, "UTF-8");
		} catch (UnsupportedEncodingException ex) {
			throw new RuntimeException("Failed to URL encode value:" + value, ex);
		}
	}

	public static String encodeURL(String value){
		if(null == value ){ return null; }
		try {
			return  URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException ex) {
			throw new RuntimeException("Failed to URL decode value: " + value, ex);
		}
	}
	
	/**
	 * Splits on ';', trims each piece and splits it at the first '=' only. For example, "
	 * a=1;b=x=y;c=;;" yields a=1 and b=x=y, while "c=" and the empty pieces are dropped because
	 * their key or value is empty. Spaces around '=' are kept, so "k = v" stores key "k " and
	 * value " v". A later duplicate of a key overwrites the earlier one. Null or empty input gives
	 * an empty Properties.
	 */
	public static Properties decodeKeyValuePairs(String value){
		Properties props = new Properties();
		if(!StringUtils.isEmpty(value)){
			for(String pair : PAIR_DELIM_PATTERN.split(value)){
				String[] kv = KV_DELIM_PATTERN.split(pair.trim(), 2);
				if(kv.length == 2 && !StringUtils.isEmpty(kv[0]) && !StringUtils.isEmpty(kv[1])){ // both k and v are not blank
					props.put(kv[0], kv[1]);
				}
			}
		}
		return props;
	}

	/**
	 * Writes each entry as key=value followed by ';', with no escaping, so {a=1} gives "a=1;". The
	 * output parses back through decodeKeyValuePairs only if no key or value contains ';', no key
	 * contains '=', and neither is empty. A null map throws NullPointerException.
	 */
	public static String encodeKeyValuePairs(Map<?, ?> pairs){
		StringBuilder builder = new StringBuilder();
		for(Map.Entry<?, ?> e : pairs.entrySet()){
			builder.append(e.getKey()).append('=').append(e.getValue()).append(';');
		}
		return builder.toString();
	}
	
	// 
	// Helper methods to get specific values from the headers
	//

	public static String getWatsonGateway(Map<String, List<String>> headers){
		return getWatsonGateway(headers, "location");
	}

	public static String getSSLWatsonGateway(Map<String, List<String>> headers){
		return getWatsonGateway(headers, "sslLocation");
	}

	public static String getMutualSSLWatsonGateway(Map<String, List<String>> headers){
		return getWatsonGateway(headers, "mutualSslLocation");
	}

	private static String getWatsonGateway(Map<String, List<String>> headers, String locationKey){
		String gatewayHeader = getFirstValue(headers, BA_WATSON_GATEWAY, true);
		if(gatewayHeader == null) return "";

		// decode 
		Properties kvPairs = decodeKeyValuePairs(gatewayHeader);
		if(kvPairs.containsKey(locationKey) && kvPairs.containsKey("lbpath")){
			return kvPairs.getProperty(locationKey) + kvPairs.getProperty("lbpath");
		}else{
			return null;
		}
	}

	public static Properties getTransactionIds(Map<String, List<String>> headers){
		String transactionHeader = getFirstValue(headers, BA_TRANSACTION, true);
		// An absent header yields an empty, mutable Properties rather than null, and the same
		// holds for the three getters below.
		if(transactionHeader == null) return new Properties();

		return decodeKeyValuePairs(transactionHeader);
	}
	
	public static Properties getScxSubscriptionFields(Map<String, List<String>> headers){
		String scxSubscriptionHeader = getFirstValue(headers, BA_SCX_SUBSCRIPTION, true);
		if(scxSubscriptionHeader == null) return new Properties();

		return decodeKeyValuePairs(scxSubscriptionHeader);
	}

	public static Properties getDiagnostics(Map<String, List<String>> headers){
		String diagnosticsHeader = getFirstValue(headers, BA_DIAGNOSTICS, true);
		if(diagnosticsHeader == null) return new Properties();

		return decodeKeyValuePairs(diagnosticsHeader);
	}

	public static Properties getLocales(Map<String, List<String>> headers){
		String localesHeader = getFirstValue(headers, BA_LOCALES, true);
		if(localesHeader == null) return new Properties();

		return decodeKeyValuePairs(localesHeader);
	}
}
