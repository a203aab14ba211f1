/*
 * Fills an identity provider's JSON configuration from a classpath resource named by the caller,
 * such as "IBMid.json", and hands it to the getters of the parent class. A missing resource or a
 * read error becomes an UnrecoverableException with the configuration_error caption and the
 * resource name in the message.
 */
package com.ibm.norbevia.camaaa.internal.OIDC.provider;

import com.norbevia.CAM_AAA.authentication.UnrecoverableException;
import com.ibm.bi.json.JsonObject;
import com.ibm.bi.platform.commons.messages.Message;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Locale;

public class JSONIdentityProviderConfig extends IdentityProviderConfig {

	JSONIdentityProviderConfig(String jsonResource, Locale locale) throws UnrecoverableException {
		// Looks the name up first relative to this package, then from the classpath root by adding
		// a leading slash.
		InputStream is = IdentityProviderConfig.class.getResourceAsStream(jsonResource);
		if (is == null){
			is = IdentityProviderConfig.class.getResourceAsStream("/"+jsonResource);		
			if (is == null) {
				String caption = new Message(OIDCMessageKeys.configuration_error)
						.getLocalizedMessage(locale);
				String message = new Message(OIDCMessageKeys.missing_json_idp_resource, jsonResource)
						.getLocalizedMessage(locale);
				throw new UnrecoverableException(caption, message);
			}
		}
		BufferedReader br = new BufferedReader(new InputStreamReader(is));
		StringBuilder sb = new StringBuilder();
		String aLine;
		try {
			aLine = br.readLine();
			// Lines are appended without separators, so the whole file reaches the parser as one
			// line.
			while (aLine != null) {
				sb.append(aLine);
				aLine = br.readLine();
			}
			jsonConfig = JsonObject.parseString(sb.toString(), true);
		} catch (IOException e) {
			String caption = new Message(OIDCMessageKeys.configuration_error)
					.getLocalizedMessage(locale);
			String message = new Message(OIDCMessageKeys.invalid_json_idp_resource, jsonResource,e.getLocalizedMessage())
					.getLocalizedMessage(locale);
			throw new UnrecoverableException(caption, message);
		}
	}
}
