/*
 * Wraps each Wink client request by passing it down the handler chain, then chooses a log level
 * from the response status family: client errors at warn (except 404 and 409), server errors at
 * error, and any other family at debug. One StringBuilder collects the request lines first, then
 * the response lines, and credential-like header values are masked.
 */
package com.ibm.neo.blobstore.swift;

import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Map.Entry;

import javax.ws.rs.core.Response.Status;

import org.apache.wink.client.ClientRequest;
import org.apache.wink.client.ClientResponse;
import org.apache.wink.client.handlers.ClientHandler;
import org.apache.wink.client.handlers.HandlerContext;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

class WinkRequestLoggerClientHandler implements ClientHandler {

  private static final Logger LOGGER = LoggerFactory.getLogger(WinkRequestLoggerClientHandler.class);

  @Override
  public ClientResponse handle(final ClientRequest request, final HandlerContext context) throws Exception {
      // The chain runs first so the status is known before deciding whether to log, and the
      // response is returned unchanged.
      ClientResponse response = context.doChain(request);
      if (response.getStatusType().getFamily().compareTo(Status.Family.CLIENT_ERROR) == 0) {
          // 404 and 409 are expected outcomes and are not logged
          if (!(response.getStatusCode() == 404 || response.getStatusCode() == 409)) {
              StringBuilder sb = new StringBuilder();
              WinkRequestLoggerClientHandler.appendRequestLogMessage(sb, request);
              WinkRequestLoggerClientHandler.appendResponseLogMessage(sb, response);
              WinkRequestLoggerClientHandler.LOGGER.warn(sb.toString());
          }
      } else if (response.getStatusType().getFamily().compareTo(Status.Family.SERVER_ERROR) == 0) {
          StringBuilder sb = new StringBuilder();
          WinkRequestLoggerClientHandler.appendRequestLogMessage(sb, request);
          WinkRequestLoggerClientHandler.appendResponseLogMessage(sb, response);
          WinkRequestLoggerClientHandler.LOGGER.error(sb.toString());
      } else if (WinkRequestLoggerClientHandler.LOGGER.isDebugEnabled()) {
          StringBuilder sb = new StringBuilder();
          WinkRequestLoggerClientHandler.appendRequestLogMessage(sb, request);
          WinkRequestLoggerClientHandler.appendResponseLogMessage(sb, response);
          WinkRequestLoggerClientHandler.LOGGER.debug(sb.toString());
      }
      return response;
  }


  private static void appendRequestLogMessage(final StringBuilder sb, final ClientRequest request) {
      sb.append(String.format("[HTTP REQUEST]%n"));
      // The protocol token is fixed text, not read from the request.
      sb.append(String.format("%s %s HTTP/1.1%n", request.getMethod(), request.getURI()));
      for (Entry<String, List<String>> headers : request.getHeaders().entrySet()) {
          sb.append(String.format("%s: %s%n", headers.getKey(), headerValueForLog(headers)));
      }
  }

  private static void appendResponseLogMessage(final StringBuilder sb, final ClientResponse response) {
      sb.append(String.format("[HTTP RESPONSE]%n"));
      sb.append(String.format("Status: %d, Message: %s%n", response.getStatusCode(), response.getMessage()));
      for (Entry<String, List<String>> headers : response.getHeaders().entrySet()) {
          sb.append(String.format("%s: %s%n", headers.getKey(), headerValueForLog(headers)));
      }
  }

  // Credentials such as auth tokens are masked so they never end up in the logs
  private static String headerValueForLog(final Map.Entry<String, List<String>> header) {
      // Lowercasing with Locale.ROOT makes the match case-insensitive, e.g. "X-Auth-Token" becomes
      // "x-auth-token" and is masked; a null key becomes "" and is never masked.
      String name = header.getKey() == null ? "" : header.getKey().toLowerCase(Locale.ROOT);
      if (name.contains("auth") || name.contains("token")) {
          return "****";
      }
      // Only the first value of a multi-valued header is logged, and an empty value list throws
      // IndexOutOfBoundsException.
      return header.getValue().get(0);
  }
}
