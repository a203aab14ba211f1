/*
 * Request body that holds a JSON artifact serialized once at construction and sent as
 * application/json; an IOException during serialization becomes an IllegalArgumentException.
 */
package com.ibm.wa.webclient.util;

import com.ibm.json.java.JSONArtifact;

import java.io.IOException;

import org.apache.http.entity.ContentType;
import org.apache.http.entity.StringEntity;

public class JsonHttpEntity extends StringEntity {

	public JsonHttpEntity(JSONArtifact obj) {
		super(json2String(obj), ContentType.APPLICATION_JSON);
	}

	private static String json2String(JSONArtifact obj) {
		try {
			return obj.serialize();
		} catch (IOException ex) {
			throw new IllegalArgumentException();
		}
	}
}
