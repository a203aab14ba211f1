/*
 * Checks HTML text for tags outside a configured allow-list and, failing that, for on...= event
 * attributes, returning a description of what it found or null when nothing is found. The
 * allow-list is read once from the html.description.allowedTags server property when the class
 * loads and is shared by every instance.
 */
package com.ibm.norbevia.internal.hts.util;

import com.norbevia.jsmcommon.util.XMLUtils;
import com.ibm.norbevia.internal.hts.properties.HTSServerProperties;

import java.util.HashSet;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class HTMLContentValidator {
	private static final String HTML_ALLOWED_TAGS_PROP =  "html.description.allowedTags"; 
	/**
	 * Group 1 is the tag name of an opening, closing or self-closing tag, with or without
	 * attributes.
	 */
	private static final Pattern HTML_PATTERN = Pattern.compile("</?(\\w+)(((\\s+|/)\\w+(\\s*=\\s*(?:\".*?\"|'.*?'|[^'\">\\s]+))?)+\\s*|\\s*)/?>", Pattern.CASE_INSENSITIVE); 
	/**
	 * Because the trailing .* is greedy, a match runs to the last '>' on its line, so at most one
	 * on...= fragment is captured per line.
	 */
	private static final Pattern ONX_PATTERN = Pattern.compile("<[^>]+\\b(on\\w+\\s*=).*>", Pattern.CASE_INSENSITIVE);
	private static final Set<String> allowedTags = new HashSet<String>();
	
	static { 
		String allowedTagsProperty = HTSServerProperties.getInstance().getProperty(HTML_ALLOWED_TAGS_PROP);
		// The property is split on commas and each entry trimmed; entries are compared as written,
		// while found tags are lower-cased, so only lower-case entries can match.
		StringTokenizer tagTokenizer = new StringTokenizer(allowedTagsProperty, ",");
		while (tagTokenizer.hasMoreTokens()) {
			allowedTags.add(tagTokenizer.nextToken().trim());
		}
	}
	
	private String checkTags(String html) {
		String validationMessage = null;
		Matcher tagMatcher = HTML_PATTERN.matcher(html);
		Set<String> tags = new HashSet<String>();
		int gcount = tagMatcher.groupCount();
		while (tagMatcher.find() && gcount > 0) {
			String tag = tagMatcher.group(1);
			if (tag != null) 
				tags.add(tag.toLowerCase());
		}
		// Example: with allowed tags b,i, the text <b>x</b><script> yields {b, script}, leaving
		// script to be reported.
		tags.removeAll(allowedTags);
		if (tags.size() > 0) {
			validationMessage = stringify(tags);
		}
		return validationMessage;
	}
	
	private String checkEvents(String html) {
		Matcher onXMatcher = ONX_PATTERN.matcher(html);
		// Fragments are joined with no separator, for example onclick=onload=.
		StringBuffer badBits = new StringBuffer();
		while (onXMatcher.find()) {
			badBits.append(onXMatcher.group(1));
		}
		return badBits.length() > 0 ? badBits.toString() : null;
	}
	
	private String stringify(Set<String> tags) {
		StringBuffer tagString = null;
		for (String tag : tags) {
			// Entries equal to the text null are skipped, and an all-skipped set gives null.
			if (tag != null && !tag.equals("null")) {
				if (tagString == null) {
					tagString = new StringBuffer();
				} else {
					tagString.append(",");
				}
				tagString.append(tag);
			}
		}
		return tagString == null ? null : tagString.toString();
	}

	public String getValidationError(String html) {
		// Tag checks run on unescaped text so escaped tags are caught; event checks run on the
		// unescaped text too, only when no disallowed tag was found.
		String unescaped = XMLUtils.unEscape(html);
		String validationMessage = checkTags(unescaped);
		if (validationMessage == null) {
			validationMessage = checkEvents(unescaped);
		}
		return validationMessage;
	}
}
