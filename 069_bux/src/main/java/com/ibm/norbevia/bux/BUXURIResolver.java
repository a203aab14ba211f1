/*
 * Resolves URIs met during XML transformation, loading names without "://" from an OSGi bundle and
 * everything else through java.net.URL. The result is a StreamSource whose system id is the
 * resolved URL, or null on any I/O failure.
 */
package com.ibm.norbevia.bux;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.security.AccessController;
import java.security.PrivilegedAction;

import javax.xml.transform.Source;
import javax.xml.transform.URIResolver;
import javax.xml.transform.stream.StreamSource;

import org.osgi.framework.Bundle;

public class BUXURIResolver implements URIResolver {
	private Bundle bundle;
	
	public BUXURIResolver(Bundle bundle) {
		this.bundle = bundle;
	}
	
	@Override
	public Source resolve(final String href, final String base) {
		Source retVal = null;
		// Under a security manager, doPrivileged makes permission checks stop at this class, so
		// callers without file or network permission can still resolve.
		if (null != System.getSecurityManager())
		{

 			PrivilegedAction<Source> action = new PrivilegedAction<Source>() {
				public Source run() {
					return _resolve(href, base);
				}
			};

			retVal = AccessController.doPrivileged(action);
		}
		else
		{
			retVal = _resolve(href, base);
		}
		return retVal;
	}
	
	protected Source _resolve(String href, String base) {
		StreamSource source = null;
		
		try {
			if (null == base) {
				URL url = null;
				
				// Resolve only real URLs, ie. has protocol://, port, host... Otherwise, assume it's for local bundle resolution
				if (-1 == href.indexOf("://")) {
					url = bundle.getEntry(href);
				} else {
					url = new URL(href);
				}
				
				if (null != url) {
					InputStream in = url.openStream();
					
					if (null != in) {
						// The system id lets relative references inside the loaded document
						// resolve against this URL.
						source = new StreamSource(in, url.toExternalForm());
					}
				}
			} else {
				URL url = new URL(new URL(base), href);
				InputStream in = url.openStream();
				
				if (null != in) {
					source = new StreamSource(in, url.toExternalForm());
				}
			}
		} catch (IOException ex) {
			// Quietly ignore -- javadoc of URIResolver.resolve tells us to return null if no resolution
		}
		
		return source;
	}
}
