// Stand-in for the visualisation service's chart adapter API (com.ibm.ba.vis.adapter): the contract a chart adapter implements.
package com.ibm.ba.vis.adapter;

import com.ibm.json.java.JSONObject;

import java.util.Locale;
import java.util.Map;
import java.util.zip.ZipInputStream;

public interface Adapter {

	void setData(Map<String, DataSet> data, Map<String, Boolean> override);

	void setProperties(Map<String, Object> properties);

	void setFormatter(Formatter formatter);

	Map<String, byte[]> generate(ZipInputStream implementation, String format);

	Map<String, byte[]> generate(JSONObject definition, String galleryFolder, String format, Map<String, String> headers);

	void setForceAndaleFont(boolean forceAndaleFont);

	void setBundleName(String bundleId);

	String getBundleName();

	void setLocale(Locale lc);
}
