package com.ibm.bi.platform.moser.core.translator.report;

import com.ibm.bi.platform.moser.common.exceptions.translator.report.ReportNotFoundException;
import com.ibm.bi.platform.moser.common.generated.metadata.Module;
import com.ibm.bi.platform.moser.common.utils.MoserException;
import com.ibm.bi.platform.moser.core.rest.RESTClientResponse;
import com.ibm.bi.platform.moser.core.rest.service.RequestEnvironment;
import com.ibm.bi.platform.moser.core.rest.service.UserProfileService;
import com.ibm.bi.platform.moser.core.translator.report.query.Query;
import com.ibm.bi.platform.moser.core.utils.MoserUtil;
import com.ibm.json.java.JSONArray;
import com.ibm.json.java.JSONObject;
import java.io.StringReader;
import java.io.StringWriter;
import javax.ws.rs.core.Response;
import javax.xml.XMLConstants;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * Turns a report's specification into a module: each query of the report that selects data items
 * becomes a query subject (see {@link Query}), and the packages the queries read become the
 * module's use specs.
 * <p>
 * The specification is the one given to the constructor, or else the report's: a report in the
 * content store (its "specification", "version" and "modificationTime") or a session report kept
 * by the user profile service (an id ending in "_sessionReport", with its "ETag" and
 * "timestamp"). The ETag and last modification time are those of the specification read last.
 */
public class ReportTranslator {

	private static final String QUERY = "query";
	private static final String SPECIFICATION = "specification";

	private final RequestEnvironment runtime;
	private final String givenSpec;

	/**
	 * State of the report loaded last; load reuses it while the same id is asked for again.
	 */
	private String reportId;
	private String spec;
	private String label;
	private int version;
	private long lastModified;
	private String etag;

	/**
	 * @param runtime the request environment
	 * @param spec a specification to translate in place of the report's, or null
	 */
	public ReportTranslator(RequestEnvironment runtime, String spec) {
		this.runtime = runtime;
		this.givenSpec = spec;
	}

	public boolean isSessionReport(String id) {
		return UserProfileService.isSessionReport(id);
	}

	/** @return the report's specification, normalized (parsed and written again) */
	public String getRawSource(String id) {
		load(id);
		return serialize(parse(spec));
	}

	/** @return the module of the report's queries */
	public Module translate(String id) {
		load(id);
		Document doc = parse(spec);
		Module module = new Module();
		module.setVersion("11.1");
		// Without a defaultName the id is used for both identifier and label. For a given
		// specification the label is never set, so the id is always used.
		module.setIdentifier(TranslatorUtils.nameToBracketedIdentifierSimple(label == null ? id : label));
		module.setLabel(label == null ? id : label);
		// Finds query elements at any depth, in document order.
		NodeList queries = doc.getElementsByTagName(QUERY);
		for (int i = 0; i < queries.getLength(); i++) {
			Query query = new Query();
			query.visit((Element) queries.item(i));
			// A query with no identifier or no data items is dropped, and its use spec with it.
			if (query.getIdentifier() == null || query.getItem().isEmpty()) {
				continue;
			}
			module.getQuerySubject().add(query);
			Module.UseSpec useSpec = query.getUseSpec();
			// Use specs are deduplicated by search path: the first query naming a package
			// contributes its use spec, and later duplicates are not added.
			if (useSpec != null && module.getUseSpec().stream()
					.noneMatch(u -> useSpec.getSearchPath().equals(u.getSearchPath()))) {
				// Identifiers run M1, M2, ... in order of first use.
				useSpec.setIdentifier("M" + (module.getUseSpec().size() + 1));
				module.getUseSpec().add(useSpec);
			}
		}
		return module;
	}

	/** @return the content store version of the report read last (0 for a session report) */
	public int getVersion(String id) {
		load(id);
		return version;
	}

	public long getLastModified() {
		return lastModified;
	}

	public String getEtag() {
		return etag;
	}

	/**
	 * @param etag the ETag a client holds, or null
	 * @return false only when the report's ETag is that ETag
	 */
	public boolean isModified(String id, String etag) {
		load(id);
		return etag == null || !etag.equals(this.etag);
	}

	private void load(String id) {
		// Reuses the loaded specification only for the same non-null id; a null id reloads every
		// time.
		if (spec != null && id != null && id.equals(reportId)) {
			return;
		}
		reportId = id;
		// A given specification takes precedence over any stored report. Its last modification
		// time is the moment it is loaded.
		if (givenSpec != null) {
			spec = givenSpec;
			lastModified = System.currentTimeMillis();
			// The ETag is the unsigned hash of the text, so the same text always gives the same
			// ETag; a hash of -1 gives "4294967295".
			etag = Integer.toUnsignedString(givenSpec.hashCode());
			return;
		}
		if (isSessionReport(id)) {
			// Strips the suffix: "abc_sessionReport" gives the temp id "abc".
			String tempId = id.substring(0, id.length() - UserProfileService.SESSION_REPORT.length());
			RESTClientResponse resp = runtime.getUserProfileService().get(UserProfileService.UserProfileResource.TEMP,
					null, UserProfileService.UserProfileSubResource.REPORTS, tempId);
			// Any status other than 200 is treated like a missing specification and throws
			// ReportNotFoundException.
			JSONObject report = resp.getResponseCode() == Response.Status.OK.getStatusCode() ? resp.getJSONObjectResponse() : null;
			if (report == null || report.get(SPECIFICATION) == null) {
				throw new ReportNotFoundException(id);
			}
			spec = (String) report.get(SPECIFICATION);
			label = (String) report.get("defaultName");
			etag = (String) report.get("ETag");
			Object timestamp = report.get("timestamp");
			// The timestamp is parsed from its decimal text, so a number or a numeric string both
			// work. A missing timestamp gives 0, and non-numeric text throws
			// NumberFormatException.
			lastModified = timestamp == null ? 0L : Long.parseLong(timestamp.toString());
			// Session reports have no content store version.
			version = 0;
			return;
		}
		RESTClientResponse resp = runtime.getModuleStorageCM().getResource(id, SPECIFICATION, "defaultName", "version",
				"modificationTime");
		JSONObject json = resp.getResponseCode() == Response.Status.OK.getStatusCode() ? resp.getJSONObjectResponse() : null;
		JSONArray data = json == null ? null : (JSONArray) json.get("data");
		// Only the first entry of data is used. A non-200 status, an empty array or a missing
		// specification all throw ReportNotFoundException.
		if (data == null || data.isEmpty() || ((JSONObject) data.get(0)).get(SPECIFICATION) == null) {
			throw new ReportNotFoundException(id);
		}
		JSONObject report = (JSONObject) data.get(0);
		spec = (String) report.get(SPECIFICATION);
		label = (String) report.get("defaultName");
		Object v = report.get("version");
		// A version that is missing or not a number counts as 0.
		version = v instanceof Number ? ((Number) v).intValue() : 0;
		lastModified = MoserUtil.getTimeInMillis((String) report.get("modificationTime"));
		// The ETag changes whenever the version or the modification time changes: version 3
		// modified at 1000 ms gives "abc-3-1000".
		etag = id + "-" + version + "-" + lastModified;
	}

	private static Document parse(String xml) {
		try {
			DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
			// Turns on the JAXP processing limits for this parse, such as the limit on entity
			// expansion.
			f.setFeature(XMLConstants.FEATURE_SECURE_PROCESSING, true);
			return f.newDocumentBuilder().parse(new InputSource(new StringReader(xml)));
		} catch (Exception e) {
			// Any parser or configuration failure, malformed XML included, is thrown as
			// MoserException.
			throw new MoserException(e);
		}
	}

	private static String serialize(Document doc) {
		try {
			Transformer t = TransformerFactory.newInstance().newTransformer();
			// The output has no leading <?xml ...?> declaration.
			t.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
			StringWriter out = new StringWriter();
			t.transform(new DOMSource(doc), new StreamResult(out));
			return out.toString();
		} catch (Exception e) {
			throw new MoserException(e);
		}
	}
}
