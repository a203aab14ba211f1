/*
 * Holds the HTTP plumbing shared by the query processors. executeRequest sends a GET through
 * Apache HttpClient and either returns the open response with its entity or throws SQLException,
 * releasing the connection on failure. constructURI appends an API key chosen by whether the URI
 * names the historical schema. stripOutApiKeyFromException cuts messages at the key parameter, and
 * handleErroneousResponse turns error bodies into exceptions. A one-element boolean array carries
 * the pagination flag between the caller and successive requests.
 */
package com.ibm.norbevia.jdbc.twc;

import com.ibm.norbevia.jdbc.twc.metadata.generated.Schema;
import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.utils.HttpClientUtils;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;
import org.apache.http.util.EntityUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.sql.SQLException;

abstract class HttpProcessor implements QueryProcessor {

  private static final Logger LOGGER = LoggerFactory.getLogger(HttpProcessor.class);

  protected static final String UNAUTHORIZED_ERROR_FORMATTER = "Unauthorized - Status Code: %d - URI '%s'";

  protected static final String REQUEST_ERROR_FORMATTER = "Request Failed - Status Code: %d - URI: '%s'";

  protected static final String REQUEST_ERROR_REASON_FORMATTER = "Request Failed - Status Code: %d - URI: '%s' %nReason: %s";

  private static final String X_NEXT_TOKEN_HEADER = "X-Next-Token";

  /**
   * 1 << 20 is 1048576 bytes; error bodies are read into a buffer of half that, 524288 bytes.
   */
  private static final int ONE_MB = 1 << 20;

  private static final String QUESTIONMARK_STR = "?";

  private static final String AMPERSAND_STR = "&";

  private static final String EQUAL_STR = "=";

  /**
   * On status 200, returns a struct that the caller must release with closeQuietly. On a tolerated
   * error response, returns null, clears the flag and leaves the response unreleased. Any thrown
   * failure clears the flag and releases the response before propagating.
   */
  protected ResponseEntityStruct executeRequest(CloseableHttpClient httpClient,
                                                URI uri,
                                                final boolean[] requiresPagination,
                                                String uriSTR,
                                                boolean strictMode) throws SQLException {
    boolean fail = false;
    ResponseEntityStruct responseEntityStruct = null;
    CloseableHttpResponse response = null;
    HttpEntity entity = null;
    try {
      final HttpGet httpGet = new HttpGet(uri);
      // The X-Next-Token request header is sent only when the previous response asked for it.
      if (requiresPagination[0]) {
        httpGet.addHeader(X_NEXT_TOKEN_HEADER, "true");
      }
      final HttpContext basicContext = new BasicHttpContext();
      response = httpClient.execute(httpGet, basicContext);
      final int statusCode = response.getStatusLine().getStatusCode();
      final Header nextTokenHeader = response.getFirstHeader(X_NEXT_TOKEN_HEADER);

      entity = response.getEntity();
      if (200 == statusCode) {
        // The flag is set only when the response has X-Next-Token equal to "true", ignoring case.
        // It is false when the header is absent or holds any other value.
        requiresPagination[0] = (null != nextTokenHeader)
            && ("true".compareToIgnoreCase(nextTokenHeader.getValue()) == 0);
        responseEntityStruct = new ResponseEntityStruct(response, entity);
      } else if (401 == statusCode) {
        LOGGER.error("Unauthorized - Request '{}' failed with status code: {}", uriSTR, statusCode);
        throw new SQLException(String.format(HttpProcessor.UNAUTHORIZED_ERROR_FORMATTER, statusCode, uriSTR));
      } else {
        final SQLException t = handleErroneousResponse(entity, statusCode, uriSTR, strictMode);
        if (null != t) {
          LOGGER.error("Request '{}' failed with status code: {}", uriSTR, statusCode);
          throw t;
        }
        requiresPagination[0] = false;
      }
    } catch (IOException ioe) {
      fail = true;
      requiresPagination[0] = false;
      // The I/O exception's message is truncated at the API key parameter before it is wrapped.
      throw stripOutApiKeyFromException(ioe);
    } catch (SQLException sqle) {
      fail = true;
      requiresPagination[0] = false;
      throw sqle;
    } finally {
      // Resources are released here only on failure. A successful response stays open inside the
      // returned struct.
      if (fail) {
        EntityUtils.consumeQuietly(entity);
        HttpClientUtils.closeQuietly(response);
      }
    }
    return responseEntityStruct;
  }

  /**
   * Truncates the message at the first "&apiKey", or failing that at "?apiKey". For example, "GET
   * /x?a=1&apiKey=k failed" becomes "GET /x?a=1". A null message wraps only the cause.
   */
  static SQLException stripOutApiKeyFromException(Exception e) {
    // Keep apiKey(Password) hidden
    String message = e.getMessage();
    if (null != message) {
      int apiKeyIndx = message.indexOf("&apiKey");
      if (apiKeyIndx == -1) {
        apiKeyIndx = message.indexOf("?apiKey");
      }
      if (apiKeyIndx != -1) {
        message = message.substring(0, apiKeyIndx);
      }
    }
    return (null == message) ? new SQLException(e) : new SQLException(message, e);
  }

  /**
   * Converts an erroneous response into an SQLException carrying the response body as reason. A
   * reason mentioning "postalKey" is tolerated (null is returned) unless strict mode is on. If the
   * body cannot be read, a generic SQLException without reason is returned.
   *
   * @param entity
   * @param statusCode
   * @param uri
   * @param strictMode
   * @return SQLException if this is an illegal response, otherwise null
   */
  protected SQLException handleErroneousResponse(HttpEntity entity,
                                                 int statusCode,
                                                 String uri,
                                                 boolean strictMode) {

    // Uses a single read call, so the reason holds at most 524288 bytes, and fewer if the stream
    // returns part of the body. Any exception from reading falls through to the generic message.
    try (BufferedInputStream bis = new BufferedInputStream(entity.getContent())) {
      final byte[] byteArray = new byte[HttpProcessor.ONE_MB / 2];
      final int length = bis.read(byteArray);
      final String reason = new String(byteArray, 0, length, StandardCharsets.UTF_8);

      if ((!reason.contains("postalKey")) || strictMode) {
        return new SQLException(String.format(REQUEST_ERROR_REASON_FORMATTER, statusCode, uri, reason));
      }
      return null;
    } catch (Exception e) {
      // we do not want to allow client see stacktrace
      LOGGER.info("Failed parsing json payload from erroneous response.", e);
    }
    // Reached only when reading or decoding the body threw, so this exception has no reason text.
    return new SQLException(String.format(REQUEST_ERROR_FORMATTER, statusCode, uri));
  }

  /**
   * Picks the historical key when the URI contains the lowercased HISTORICAL schema name, matched
   * case-sensitively, and the forecast key otherwise. It joins the key with "&" when the URI
   * already has a "?", and with "?" otherwise. Any failure, including a malformed URI, is rethrown
   * as SQLException.
   */
  static URI constructURI(String uriSTR, TWCConnectionString connectionString) throws SQLException {
    try {
      final String apiKey = uriSTR.contains(Schema.Name.HISTORICAL.name().toLowerCase())
          ? connectionString.getHistoricalKey()
          : connectionString.getForecastKey();
      final String delimiter = (uriSTR.contains(HttpProcessor.QUESTIONMARK_STR))
          ? HttpProcessor.AMPERSAND_STR
          : HttpProcessor.QUESTIONMARK_STR;
      final StringBuilder sb = new StringBuilder();
      sb.append(uriSTR)
          .append(delimiter)
          .append(ConnectionProperties.PASSWORD_PROPERTY.getQueryParameterKey())
          .append(HttpProcessor.EQUAL_STR)
          .append(apiKey);
      return new URI(sb.toString());
    } catch (Exception e) {
      throw new SQLException(e);
    }
  }

  /**
   * Pairs the response with its entity so the caller can read the entity and then release both in
   * one call.
   */
  protected static final class ResponseEntityStruct {

    private final CloseableHttpResponse response;

    private final HttpEntity entity;

    private ResponseEntityStruct(CloseableHttpResponse theResponse, HttpEntity theEntity) {
      this.response = theResponse;
      this.entity = theEntity;
    }

    HttpEntity getEntity() {
      return this.entity;
    }

    /**
     * The entity is consumed before the response is closed, and failures in either step are
     * swallowed.
     */
    void closeQuietly() {
      EntityUtils.consumeQuietly(this.entity);
      HttpClientUtils.closeQuietly(this.response);
    }
  }

}
