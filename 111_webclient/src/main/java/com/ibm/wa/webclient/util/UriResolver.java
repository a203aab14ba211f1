package com.ibm.wa.webclient.util;

import java.net.URI;

import javax.ws.rs.core.UriBuilder;

/**
 * Appends relative to base as a child path instead of the usual RFC 3986 replacement of the last
 * segment.
 */
public class UriResolver {

	/**
	 * For example, base /a/b with relative /c gives /a/b/c, where plain resolve would give /c.
	 * Neither URI may be null, and both must have a path.
	 */
	public static URI resolve(URI base, URI relative) {
		// 1. the base
		// Must end with forward slash?
		if (!base.getPath().endsWith("/")) {
			// ensure that the base path ends with a forward slash before
			// resolving the relative uri
			base = UriBuilder.fromUri(base).path("/").build();
		}

		// 2. the context
		// Should not start with forward slash?
		if (relative.getPath().startsWith("/")) {
			// Only one leading slash is removed, so "//x" still resolves as a path starting with
			// "/".
			relative = UriBuilder.fromUri(relative).replacePath(relative.getPath().substring(1)).build();
		}

		return base.resolve(relative);
	}
}
