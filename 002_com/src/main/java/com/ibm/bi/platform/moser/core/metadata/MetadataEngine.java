package com.ibm.bi.platform.moser.core.metadata;

import com.ibm.bi.platform.moser.common.exceptions.MoserError;
import com.ibm.bi.platform.moser.common.exceptions.generic.GenericException;
import com.ibm.bi.platform.moser.common.utils.MoserException;
import com.ibm.bi.platform.moser.core.api.json.JSONApiError;
import com.ibm.bi.platform.moser.core.api.json.JSONApiResponse;
import com.ibm.bi.platform.moser.core.api.json.datasource.ModulesResponse;
import com.ibm.bi.platform.moser.core.api.json.datasource.SchemasResponse;
import com.ibm.bi.platform.moser.core.api.json.datasource.TablesResponse;
import com.ibm.bi.platform.moser.core.metadata.config.MetadataEngineConfig;
import com.ibm.bi.platform.moser.core.metadata.config.MetadataEngineRequest;
import com.ibm.bi.platform.moser.core.metadata.config.MetadataEngineSequence;
import com.ibm.bi.platform.moser.core.metadata.config.MetadataEngineURL;
import com.ibm.bi.platform.moser.core.rest.RESTClientResponse;
import com.ibm.bi.platform.moser.core.rest.service.GenericService;
import com.ibm.bi.platform.moser.core.rest.service.RequestEnvironment;
import com.ibm.json.java.JSONArray;
import com.ibm.json.java.JSONObject;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;

import javax.ws.rs.core.Response;

import lombok.SneakyThrows;

/**
 * The MoSer Metadata Engine.
 * A configurable REST API abstraction layer capable of retrieving and forming 
 * a JSON response for tables, schemas and modules.
 */
public class MetadataEngine
{
  // The request environment
  private RequestEnvironment requestEnv;  
  // The configuration detailing how to retrieve the schemas, tables and modules
  private MetadataEngineConfig config;


  /**
   * Public constructor
   *
   * @param requestEnv
   * @param config
   */
  public MetadataEngine(RequestEnvironment requestEnv, MetadataEngineConfig config) {
    this.config = config;
    this.requestEnv = requestEnv;
  }

  /**
   * Retrieves the schemas from the data source
   *
   * @param json
   * @return response of the request in the original format
   */
  public SchemasResponse getSchemas(JSONObject json) {
    // Execute the sequence against the REST API
    final MetadataEngineSequence sequence = config.schemas();
    final RESTClientResponse resp = executeSequence(json, sequence);

    return new SchemasResponse(resp);
  }
  
  /**
   * Retrieves the tables from the data source
   *
   * @param json
   * @return response of the request in the original format
   */
  public TablesResponse getTables(JSONObject json) {
    // Execute the sequence against the REST API
    final MetadataEngineSequence sequence = config.tables();
    final RESTClientResponse resp = executeSequence(json, sequence);

    return new TablesResponse(resp);
  }
  
  /**
   * Retrieves the modules
   *
   * @param json
   * @return response of the request in the original format
   */
  public ModulesResponse getModules(JSONObject json) {
    // Execute the sequence against the REST API
    final MetadataEngineSequence sequence = config.modules();
    final RESTClientResponse resp = executeSequence(json, sequence);

    return new ModulesResponse(resp);
  }

  /**
   * Executes all the requests in this sequence. The first request uses the
   * provided JSON, each following request uses the response of the one before,
   * and the REST response of the last request is returned.
   *
   * @param json
   * @param sequence
   * @return
   */
  private RESTClientResponse executeSequence(JSONObject json, MetadataEngineSequence sequence) {
    JSONArray warnings = new JSONArray();
    JSONObject payload = json;

    // Execute the sequence against the REST API
    RESTClientResponse resp = new RESTClientResponse(Response.Status.INTERNAL_SERVER_ERROR
        .getStatusCode());
    for (int i = 0; i < sequence.size(); i++) {
      final MetadataEngineRequest request = sequence.get(i);
      resp = executeRequest(payload, request);

      // If this is not the last request, stash the warnings and continue
      if (i < sequence.size() - 1) {
        // The next request receives this whole response object as its input payload, so a POST or
        // PUT without a configured body sends it on.
        payload = resp.getJSONObjectResponse();
        final JSONApiResponse response = new JSONApiResponse(payload);

        JSONArray errors = response.getErrors();
        if (errors != null) {
          warnings.addAll(errors);
        }

        // Errors reported under meta.errors by an earlier step are carried forward too, so
        // warnings from every step reach the final response.
        errors = (JSONArray) response.getMeta("errors");
        if (errors != null) {
          warnings.addAll(errors);
        }
      }
    }

    // The last response is passed through untouched when nothing was stashed. Otherwise it is
    // re-serialized with the warnings added.
    return warnings.isEmpty() ? resp : mergeWarnings(resp, warnings);
  }

  /**
   * Execute this request, handling whatever errors it encounters with the rules
   * provided.
   *
   * @param result The result from the previous request in this sequence, if any
   * @param request
   * @return
   */
  @SneakyThrows
  private RESTClientResponse executeRequest(JSONObject result, MetadataEngineRequest request) {
    RESTClientResponse resp = null;
    final List<MetadataEngineRequest.OnError> onErrorList = request.onError();

    // Runs one more time than there are onError entries. The extra pass uses FAIL, so an
    // unsuccessful request ends in an exception once the configured rules are used up.
    for (int i = 0; i <= onErrorList.size(); i++) {
      final MetadataEngineRequest.OnError onError = (i >= onErrorList.size()) ? MetadataEngineRequest.OnError.FAIL
          : onErrorList.get(i);

      // The request is re-sent on every pass. Any onError value other than CONTINUE or FAIL causes
      // a retry.
      resp = execute(request, result);
      if (request.success(resp.getResponseCode())) {
        return resp;
      } else if (MetadataEngineRequest.OnError.CONTINUE.equals(onError)) {
        // CONTINUE hands back the failed response as if it had succeeded, and it then feeds the
        // next request in the sequence.
        return resp;
      } else if (MetadataEngineRequest.OnError.FAIL.equals(onError)) {
        JSONObject entity = null;

        final JSONApiResponse jsonResp = new JSONApiResponse(resp.getJSONObjectResponse());
        final JSONArray errors = jsonResp.getErrors();

        // Only the first JSON API error is reported. Its meta.response entity is preferred, with
        // the error's REST response entity as the fallback.
        if (errors != null && !errors.isEmpty()) {
          final JSONApiError error = new JSONApiError((JSONObject) errors.get(0));
          entity = (JSONObject) error.getMeta("response");
          if (entity == null) {
            entity = error.getRESTResponseEntity();
          }

          throw new GenericException(resp.getResponseCode(), entity);
        }

        throw new GenericException(resp.getResponseCode(), jsonResp);
      }
    }

    // Reached only if the loop exits without returning or throwing. resp is null only when the
    // loop body never ran.
    throw (resp == null) ? new MoserException(MoserError.INTERNAL_ERROR) : new GenericException(
        resp.getResponseCode(), resp.getJSONObjectResponse());
  }

  private RESTClientResponse execute(MetadataEngineRequest request, JSONObject value) {
    final MetadataEngineRequest.MetadataEngineMethodType method = request.getMethod();
    RESTClientResponse resp;

    switch (method) {
    case POST:
      resp = post(request, value);
      break;
    case PUT:
      resp = put(request, value);
      break;
    case DELETE:
      resp = delete(request);
      break;
    // Any method other than POST, PUT or DELETE is sent as a GET with no body.
    default:
      resp = get(request);
    }
    return resp;
  }

  /**
   * Merge the array of warnings into the response object, assuming the response
   * is a JSON API object.
   *
   * @param resp
   * @param warnings
   * @return
   */
  private static RESTClientResponse mergeWarnings(RESTClientResponse resp, JSONArray warnings) {
    final JSONApiResponse payload = new JSONApiResponse(resp.getJSONObjectResponse());
    // The meta.errors array is created when absent, so the merged warnings always land in the same
    // place.
    JSONArray latestWarnings = (JSONArray) payload.getMeta("errors");
    if (latestWarnings == null) {
      latestWarnings = new JSONArray();
      payload.setMeta("errors", latestWarnings);
    }

    latestWarnings.addAll(warnings);

    // The modified payload is re-encoded as UTF-8 into a fresh stream, and the original status
    // code is kept.
    final InputStream is = new ByteArrayInputStream(payload.toString().getBytes(
        StandardCharsets.UTF_8));
    return new RESTClientResponse(resp.getResponseCode(), is);
  }

  private RESTClientResponse get(MetadataEngineRequest request) {
    final GenericService service = requestEnv.getGenericService();
    final MetadataEngineURL url = request.getURL();
    return service.get(url.toURIBuilder(requestEnv).toString());
  }

  private RESTClientResponse post(MetadataEngineRequest request, JSONObject value) {
    final GenericService service = requestEnv.getGenericService();
    final MetadataEngineURL url = request.getURL();
    String body;

    // A body configured on the request takes precedence over the payload from the previous step.
    if ((body = request.getBody()) != null)
      return service.post(url.toURIBuilder(requestEnv).toString(), body);
    else
      return service.post(url.toURIBuilder(requestEnv).toString(), value);
      
  }

  private RESTClientResponse put(MetadataEngineRequest request, JSONObject value) {
    final GenericService service = requestEnv.getGenericService();
    final MetadataEngineURL url = request.getURL();

    String body;
    if ((body = request.getBody()) != null)
      return service.put(url.toURIBuilder(requestEnv).toString(), body);
    else
      return service.put(url.toURIBuilder(requestEnv).toString(), value);
  }

  private RESTClientResponse delete(MetadataEngineRequest request) {
    final GenericService service = requestEnv.getGenericService();
    final MetadataEngineURL url = request.getURL();
    
    return service.delete(url.toURIBuilder(requestEnv).toString());
  }

}
