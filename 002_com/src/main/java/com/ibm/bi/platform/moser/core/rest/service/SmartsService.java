/*
 * Wraps the SMARTS REST endpoints. Each request method builds a URI under the configured base URL
 * plus "/smarts" and passes it to the inherited get, post or delete. A typical flow creates a
 * module with createSmartsModule, then splits the reply into module and progress URIs with
 * parseCreateSmartsModuleResponse. It then calls the four-argument getSmartsModule, which polls
 * progress while SMARTS reports EXECUTING and then decodes the module. The shared TaskStatus is
 * updated from every progress reply and checked for cancellation and errors between steps.
 * Instances come from from, which defers to an optional static creator function.
 */
package com.ibm.bi.platform.moser.core.rest.service;

import com.ibm.bi.platform.moser.core.module.SmartsStatusUpdater;
import com.ibm.bi.platform.moser.core.rest.RESTClientResponse;
import com.ibm.bi.platform.moser.core.tasks.BaseMoserTask;
import com.ibm.bi.platform.moser.core.tasks.TaskStatus;
import com.ibm.bi.platform.moser.core.utils.LoggerAdapter;
import com.ibm.bi.platform.moser.core.utils.MoserUtil;
import com.ibm.bi.platform.moser.core.utils.Pair;
import com.ibm.bi.rest.RESTClientConfig;
import com.ibm.json.java.JSONObject;
import com.ibm.smarts.schema.SmartsModule;
import com.ibm.smarts.schema.util.JAXBHelper;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Locale;
import java.util.function.Function;

import javax.ws.rs.core.UriBuilder;

/**
 * Build use the SMARTS REST API through this class.
 */
public class SmartsService extends BaseRESTService {

	/**
	 * Path segment appended to the base URL in the constructor, so every URI built from baseURL
	 * here starts with it.
	 */
	public static final String SMARTS_BASE = "/smarts";
	public static final String SMART_PROGRESS_URI = "progressUri";
	/**
	 * JSON key read from the create-module reply in parseCreateSmartsModuleResponse.
	 */
	public static final String SMART_MODULE_URI = "smartModuleUri";
	public static final String COMPLETED_SMARTS_MODULE = "completedSmartsModule";

	// this creator function allows for injecting a custom SmartsService implementation
	private static Function<RESTClientConfig, SmartsService> creator;

	protected SmartsService(RESTClientConfig config) {
		super(config);
		// Because of this append, every later UriBuilder.fromPath(baseURL) yields paths such as
		// "<base>/smarts/module/abc".
		baseURL += SMARTS_BASE;
	}

	/**
	 * The creator is static, so once set it applies to every later from call until it is replaced;
	 * setting null restores plain construction.
	 */
	public static void setCreator(Function<RESTClientConfig, SmartsService> creatorFunction) {
		creator = creatorFunction;
	}

	/**
	 * Without a creator this returns a plain SmartsService; otherwise it returns whatever the
	 * creator builds for the same config.
	 */
	public static SmartsService from(RESTClientConfig config) {
		if(creator == null) {
			return new SmartsService(config);
		}
		return creator.apply(config);
	}

	/**
	 * Top-level path segments under "/smarts"; toString supplies the literal segment text that the
	 * URI builders append.
	 */
	public enum SmartsResource implements IResource {
		MODULE("module"),
		MODELING("modeling");

		private final String value;

		SmartsResource(String text) {
			this.value = text;
		}

		@Override
		public String toString() {
			return value;
		}
	}

	/**
	 * Segments that follow the module id, as in ".../module/abc/progress".
	 */
	public enum SmartsSubResource implements IResource {
		JOIN_PROPOSALS("join-proposals"),
		PROGRESS("progress"),
		MODULE_PROPOSALS("module-proposals");

		private final String value;

		SmartsSubResource(String text) {
			this.value = text;
		}

		@Override
		public String toString() {
			return value;
		}
	}

	/**
	 * UriBuilder turns query values into strings through toString, so DEEP is sent as
	 * analysisMode=deep.
	 */
	public enum AnalysisMode {
		DEEP("deep"),
		SHALLOW("shallow");

		private final String value;

		AnalysisMode(String text) {
			this.value = text;
		}

		@Override
		public String toString() {
			return value;
		}
	}

	/**
	 * Gets an existing SMARTS module for this specific Guid/id
	 *
	 * @param id the SMARTS module id
	 * @return the smarts collection data
	 */
	public RESTClientResponse getSmartsModule(String id) {
		// build(id) fills the {id} template with the given id, encoding characters that are not
		// allowed in a path segment.
		UriBuilder builder = UriBuilder.fromPath(baseURL).path(SmartsResource.MODULE.toString()).path("{id}");
		return get(builder.build(id).toString());
	}

	/**
	 * Takes a full URI as handed out by SMARTS rather than building one from an id.
	 */
	public RESTClientResponse getSmartsModuleByUri(String uri) {
		return get(uri);
	}

	/**
	 * Gets the Smarts Progress by using the Smarts Analysis id
	 *
	 * @param id the SMARTS module id
	 * @return the progress of the overall module
	 */
	public RESTClientResponse getProgress(String id) {
		// For id "abc" this requests "<base>/smarts/module/abc/progress".
		UriBuilder builder = UriBuilder.fromPath(baseURL).path(SmartsResource.MODULE.toString()).path("{id}").path(SmartsSubResource.PROGRESS.toString());
		return get(builder.build(id).toString());
	}

	public RESTClientResponse getProgressByUri(String uri) {
		return get(uri);
	}

	/**
	 * Creates a SMARTS module from an existing Guid
	 *
	 * @param id
	 * @param moduleUri
	 * @param type FULL|PORTION
	 * @param analysisMode DEEP|SHALLOW
	 * @param loadOptions
	 * @param connections
	 *
	 * @return the response whose body holds the "smartModuleUri"
	 */
	public RESTClientResponse createSmartsModule(String id, String moduleUri, String type, AnalysisMode analysisMode, JSONObject loadOptions,
			String connections) {
		UriBuilder builder = UriBuilder.fromPath(baseURL).path(SmartsResource.MODULE.toString()).path("{id}")
				.queryParam("type", type).queryParam("analysisMode", analysisMode).queryParam("moduleUri", moduleUri);
		// Connections are added only when given; if the builder rejects the value, the error is
		// logged and the module is still requested without it.
		if (connections != null ){
			try{
				builder = builder.queryParam("connections", connections);
			} catch (IllegalArgumentException e){
				LoggerAdapter.error(this,"bad connectionInfo specification: " + connections , e);
			}
		}
		// The POST always carries a body: the load options when present, otherwise an empty JSON
		// object.
		if(null != loadOptions){
			LoggerAdapter.info(this,"Smarts module created with loadOptions: " + loadOptions);
			return post(builder.build(id).toString(), loadOptions);
		} else {
			return post(builder.build(id).toString(), new JSONObject());
		}
	}

	/**
	 * Pass in a filled JSONObject relating to the information for creating a module
	 */
	public RESTClientResponse postModule(JSONObject jModule) {
		// Posts straight to "<base>/smarts/module" with no id in the path; the caller's JSON
		// carries all module details.
		UriBuilder builder = UriBuilder.fromPath(baseURL).path(SmartsResource.MODULE.toString());
		return post(builder.build().toString(), jModule);
	}

	public RESTClientResponse getModuleProposals(String intent, String assetId, int maxNumberOfProposals) {
		// For asset "a1", intent "sales" and a maximum of 5, this requests
		// "<base>/smarts/modeling/module/a1/module-proposals?intent=sales&maxNumberOfProposals=5".
		UriBuilder builder = UriBuilder.fromPath(baseURL).path(SmartsResource.MODELING.toString()).path(SmartsResource.MODULE.toString()).path("{id}")
				.path(SmartsSubResource.MODULE_PROPOSALS.toString()).queryParam("intent", intent).queryParam("maxNumberOfProposals", maxNumberOfProposals);
		return get(builder.build(assetId).toString());
	}

	/**
	 * Gets join proposals from SMARTS using a given module ID and 1 or more query subjects
	 * @param moduleId
	 * @param querySubjects
	 */
	public RESTClientResponse getJoinProposals(String moduleId, String... querySubjects) {
		// max is fixed at 1 and each subject becomes its own querySubjects parameter, so
		// getJoinProposals("m1","A","B") requests
		// ".../modeling/module/m1/join-proposals?max=1&querySubjects=A&querySubjects=B".
		UriBuilder builder = UriBuilder.fromPath(baseURL).path(SmartsResource.MODELING.toString()).path(SmartsResource.MODULE.toString()).path("{id}")
				.path(SmartsSubResource.JOIN_PROPOSALS.toString()).queryParam("max",1).queryParam("querySubjects", Arrays.copyOf(querySubjects, querySubjects.length, Object[].class) );
		return get(builder.build(moduleId).toString());
	}

	/**
	 * Blocks until progress polling ends, then fetches and decodes the module; returns null when
	 * the task status reports an error after waiting.
	 */
	public SmartsModule getSmartsModule(String smartsModuleUri, String progressUri, TaskStatus status, Locale productLocale) {
		SmartsModule result = null;

		waitForKnowledgeDiscoveryComplete(progressUri, status, productLocale);
		BaseMoserTask.throwIfCancelled(status, "collect smarts");
		if (status.isError()) {
			return result;
		}

		// Fetched only after polling, so the module read is the one produced once analysis stopped
		// executing.
		RESTClientResponse smartsModuleResponse = getSmartsModuleByUri(smartsModuleUri);
		byte[] smartsModuleBytes = smartsModuleResponse.getRawResponse();

		// An empty body is logged, and decoding is still attempted on it.
		if (smartsModuleBytes.length == 0) {
			LoggerAdapter.error(this, "Missing smarts module: " + smartsModuleUri);
		}
		BaseMoserTask.throwIfCancelled(status, "collect smarts");
		// Decoding failures surface as a null result from decodeSmartsModule rather than as an
		// exception.
		result = decodeSmartsModule(smartsModuleBytes);
		return result;

	}

	/**
	 * Polls the progress URI and feeds every reply to SmartsStatusUpdater, which updates the task
	 * status and returns the state string that drives the loop.
	 */
	public void waitForKnowledgeDiscoveryComplete(String progressUri, TaskStatus status, Locale productLocale) {

		BaseMoserTask.throwIfCancelled(status, "collect smarts");
		RESTClientResponse resp = getProgressByUri(progressUri);
		// call SMARTS progress to see
		String msg = new String(resp.getRawResponse(), StandardCharsets.UTF_8);
		// If parsing fails, this empty object is what the status updater receives.
		JSONObject msgObj = new JSONObject();

		try {
			msgObj = JSONObject.parse(msg);
		} catch (IOException e1) {
			LoggerAdapter.error(this, "Invalid Progress response", e1);
		}

		BaseMoserTask.throwIfCancelled(status, "collect smarts");
		// The first reply decides whether any waiting happens at all.
		String state = SmartsStatusUpdater.update(status, msgObj, productLocale);
		if (status.isError()) {
			return;
		}

		// Counts polls and is passed to MoserUtil.getPollingTime together with fixed tuning
		// values, so the delay can vary with how many polls have happened.
		int numIterations = 0;
		// we can bypass the wait if the status is not in progress
		while((resp.getResponseCode() == 200 || resp.getResponseCode() == 202) && state == "EXECUTING") {
			// check smarts progress
			try {
				Thread.sleep(MoserUtil.getPollingTime(numIterations++, 25, 25, 10, 5000));
			} catch (InterruptedException e) {
				LoggerAdapter.error(this, "InterruptedException Waiting for Smarts progress", e);
			}

			BaseMoserTask.throwIfCancelled(status, "collect smarts");
			resp = getProgressByUri(progressUri);
			// Later replies are read with getJSONObjectResponse instead of the manual UTF-8 parse
			// used for the first one.
			msgObj = resp.getJSONObjectResponse();
			if(LoggerAdapter.isDebugEnabled(this)) {
				LoggerAdapter.debug(this, "Smarts status response: " + msgObj.toString());
			}

			// need to map response to task status
			BaseMoserTask.throwIfCancelled(status, "collect smarts");
			// The loop ends when this state is no longer EXECUTING, the response code is neither
			// 200 nor 202, or the status records an error.
			state = SmartsStatusUpdater.update(status, msgObj, productLocale);
			if (status.isError()) {
				return;
			}
		}
	}

	/**
	 * Takes in a byte array and returns a SmartsModule object back
	 */
	public static SmartsModule decodeSmartsModule(byte[] smartsModuleBytes) {
		// Stays null when reading the stream throws an IOException, which is logged.
		SmartsModule result = null;
		try (InputStream smartsModuleStream = new ByteArrayInputStream(smartsModuleBytes)) {
			result = JAXBHelper.unmarshalFromJSON(SmartsModule.class, smartsModuleStream);
		} catch (IOException e) {
			LoggerAdapter.error(SmartsService.class, "Invalid smarts module", e);
		}
		return result;
	}

	/**
	 * Returns the module URI and progress URI as a pair; both stay null when the response or its
	 * body is null, or when parsing throws an IOException.
	 */
	public Pair<String, String> parseCreateSmartsModuleResponse(RESTClientResponse response) {
		String smartsModuleUri = null;
		String progressUri = null;
		if (response != null && response.getRawResponse() != null) {
			String responseString = new String(response.getRawResponse(), StandardCharsets.UTF_8);

			try {
				JSONObject responseJson = JSONObject.parse(responseString);
				// A module URI "/smarts/module/x" gives the progress URI
				// "/smarts/module/x/progressSummary".
				smartsModuleUri = (String) responseJson.get(SMART_MODULE_URI);
				// Build the smarts module progress URI from the module URI
				progressUri = smartsModuleUri + "/progressSummary";
			} catch (IOException e) {
				LoggerAdapter.error(this, "Failed to parse smarts module response.", e);
			}
		}
		return new Pair<String, String>(smartsModuleUri, progressUri);
	}

	/**
	 * Sends DELETE to "<base>/smarts/module/<id>" and only logs the returned status code.
	 */
	public void cancelSmartsCollection(String resourceID) {
		UriBuilder builder = UriBuilder.fromPath(baseURL).path(SmartsResource.MODULE.toString()).path("{id}");
		RESTClientResponse resp = delete(builder.build(resourceID).toString());
		LoggerAdapter.info(this, "Sent cancel to smart service: response code = " + resp.getResponseCode());
	}
}
