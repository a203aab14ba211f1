/*
 * Logs in through two HTTP requests and keeps the combined token that results for later requests.
 * reauthenticate reads the secrets from the connection options and passes them to execute. execute
 * posts JSON credentials to an integration authorize endpoint and adds the returned token to a
 * JSON header object. It then posts form-encoded client credentials with that header to a second
 * authorize endpoint and adds the user token from that reply. The finished JSON text is stored in
 * sessionToken, and setHttpHeaders then sends it in the kmauthtoken header.
 */
package com.ibm.norbevia.jdbc.autorest.adapter;

import com.ibm.norbevia.autorestphoenix.api.ExceptionFactory;
import com.ibm.norbevia.autorestphoenix.api.RestContext;
import com.ibm.norbevia.autorestphoenix.api.auth.AuthContext;
import com.ibm.norbevia.autorestphoenix.api.auth.AuthType;
import com.ibm.norbevia.autorestphoenix.api.auth.Authenticator;
import com.ibm.norbevia.autorestphoenix.api.core.OperationType;
import com.ibm.norbevia.autorestphoenix.api.core.RestResponse;
import com.ibm.norbevia.autorestphoenix.api.core.JsonUtil;
import com.ibm.norbevia.autorestphoenix.api.core.ContentType2;
import com.ibm.norbevia.autorestphoenix.api.props.PropertyBag;
import com.fasterxml.jackson.databind.node.ObjectNode;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.entity.StringEntity;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;

import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

public class OSCKA implements Authenticator
{
    @Override
    public String getName()
    {
        return "OSCKA";
    }

    @Override
    public AuthType getType()
    {
        return AuthType.UserDefined;
    }

    @Override
    public boolean requiresUsername()
    {
        return true;
    }

    @Override
    public boolean requiresPassword()
    {
        return true;
    }

    /**
     * Null until reauthenticate succeeds; afterwards holds the JSON text returned by execute, read
     * by authenticationPending and setHttpHeaders.
     */
    private String sessionToken = null;

    @Override
    public void authenticate(AuthContext authContext)
    {
        // The first login and later logins share one path, so each call performs the full
        // two-request exchange and replaces the stored token.
        reauthenticate(authContext);
    }

    @Override
    public void reauthenticate(AuthContext authContext)
    {
        PropertyBag connectionOptions = authContext.getConnectionOptions();
        try
        {
            // The cast requires the AuthContext to also be a RestContext, otherwise a
            // ClassCastException is thrown; the four secrets are converted to Strings, while User
            // is read as a plain string.
            sessionToken = execute((RestContext)authContext, 
                                    new String(connectionOptions.getSecret("SecurityToken")),
                                    connectionOptions.getString("User"), 
                                    new String(connectionOptions.getSecret("Password")),
                                    new String(connectionOptions.getSecret("ClientID")), 
                                    new String(connectionOptions.getSecret("ClientSecret")));
        }
        catch (IOException e)
        {
            // The method declares no checked exceptions, so I/O and URI failures are rethrown
            // through ExceptionFactory.wrap.
            throw ExceptionFactory.wrap(e);
        }
        catch (URISyntaxException ex)
        {
            throw ExceptionFactory.wrap(ex);
        }
    }

    /**
     * Returns the JSON text of the header object after both steps, holding siteName, localeId,
     * integrationUserToken and userToken.
     */
    String execute(RestContext context, String secToken, String username, String password,
            String clientId, String clientSecret) throws IOException, URISyntaxException
    {
        URI endpoint = context.resolveUri("/km/api/latest/auth/integration/authorize", null);
        HttpPost request = new HttpPost(endpoint);
        request.setHeader("Accept", "application/json");
        request.setHeader("Content-Type", "application/json");
    
        // This one object is built up in order: sent as the first request's header, extended with
        // integrationUserToken for the second request's header, then with userToken for the return
        // value.
        ObjectNode file = JsonUtil.MAPPER.createObjectNode();
        file.put("siteName", secToken);
        file.put("localeId", "en_US");
        // At this point the header value carries only siteName and localeId.
        request.setHeader("kmauthtoken", file.toString());
    
        ObjectNode issueType = JsonUtil.MAPPER.createObjectNode();
        issueType.put("login", username);
        issueType.put("password", password);
        issueType.put("siteName", secToken);
        request.setEntity(new StringEntity(issueType.toString(), JsonUtil.CHARSET));
    
        String accessToken;
        // When the native command text is "Mock", no request is sent and a fixed placeholder token
        // is used; the second request is guarded the same way.
        if (!"Mock".equals(context.getNativeCommandText(null)))
        {
            RestResponse response = context.doREST(request, OperationType.LOGIN, null, ContentType2.JSON,
            "OracleKM.reauthenticate1");
            accessToken = JsonUtil.getText(response.getJsonBody(), "authenticationToken");
        }
        else
        {
            accessToken = "XXX";
        }
        file.put("integrationUserToken", accessToken);
        
        URI endpoint2 = context.resolveUri("/km/api/latest/auth/authorize", null);
        HttpPost request2 = new HttpPost(endpoint2);
        request2.setHeader("Accept", "application/json");
        request2.setHeader("Content-Type", "application/x-www-form-urlencoded");
        // The header now also carries integrationUserToken from the first step, so both requests
        // must run in this order.
        request2.setHeader("kmauthtoken", file.toString());
        
        // The client ID and secret are sent as the userName and password form fields.
        List <NameValuePair> params = new ArrayList <>(4);
        params.add(new BasicNameValuePair("userName", clientId));
        params.add(new BasicNameValuePair("password", clientSecret));
        params.add(new BasicNameValuePair("siteName", secToken));
        params.add(new BasicNameValuePair("userExternalType", "ACCOUNT"));
        request2.setEntity(new UrlEncodedFormEntity(params, JsonUtil.CHARSET));
        
        String accessToken2;
        if (!"Mock".equals(context.getNativeCommandText(null)))
        {
            RestResponse response2 = context.doREST(request2, OperationType.LOGIN, null, ContentType2.JSON, "OracleKM.reauthenticate2");
            // The authenticationToken field of this reply is itself JSON text, so it is parsed a
            // second time to read userToken.
            ObjectNode json = JsonUtil.MAPPER.readValue(response2.getJsonBody().get("authenticationToken").asText(),
                    ObjectNode.class);
            accessToken2 = JsonUtil.getText(json, "userToken");
        }
        else
        {
            accessToken2 = "YYY";
        }
        file.put("userToken", accessToken2);
        
        return file.toString();
    }

    @Override
    public void close(AuthContext context)
    {

    }

    @Override
    public boolean authenticationPending()
    {
        // Returns true until reauthenticate has stored a token; close does not clear it.
        return sessionToken == null;
    }

    @Override
    public void setHttpHeaders(AuthContext authContext, HttpRequestBase request, OperationType opType)
    {
        // Before a successful login, no header is added and the request goes out unchanged.
        if (sessionToken != null)
            request.setHeader("kmauthtoken", sessionToken);
    }

    @Override
    public void examineHttpResponse(HttpResponse response, OperationType opType)
    {
        // just ignore
    }

    @Override
    public String[] getOptionNames()
    {
        // These are the five option names that reauthenticate reads.
        return new String[] { "ClientID", "ClientSecret",
                "Password", "SecurityToken", "User" };
    }
}
