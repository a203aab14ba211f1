// Stand-in for the REST connector SDK: OAuth 2.0 bearer tokens: the AccessToken, or one fetched from the TokenURI with the RefreshToken or the client credentials.
package com.ibm.norbevia.autorestphoenix.api.auth;

import com.fasterxml.jackson.databind.JsonNode;
import com.ibm.norbevia.autorestphoenix.api.RestContext;
import com.ibm.norbevia.autorestphoenix.api.core.ContentType2;
import com.ibm.norbevia.autorestphoenix.api.core.JsonUtil;
import com.ibm.norbevia.autorestphoenix.api.core.OperationType;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.message.BasicNameValuePair;

import java.util.ArrayList;
import java.util.List;

public class OAuth2Authenticator extends BaseAuthenticator
{
    private String accessToken;
    private boolean expired;

    public OAuth2Authenticator(String name, String authUriOption, String tokenUriOption, boolean refreshable, boolean userIntervention,
        String a, String b, String c, String d, String e, String f, String g, String h, String[] optionNames)
    {
        super(name, optionNames);
    }

    @Override public AuthType getType() { return AuthType.OAuth2; }

    @Override public boolean authenticationPending() { return accessToken == null || expired; }

    @Override public void authenticate(AuthContext context)
    {
        accessToken = option(context, "AccessToken");
        if (accessToken == null || expired)
            reauthenticate(context);
    }

    /** Fetches a token from the TokenURI: refresh_token grant with a RefreshToken, else client_credentials. */
    @Override public void reauthenticate(AuthContext context)
    {
        String tokenUri = option(context, "TokenURI");
        if (tokenUri == null)
            return;
        List<NameValuePair> form = new ArrayList<>();
        String refreshToken = option(context, "RefreshToken");
        if (refreshToken != null) {
            form.add(new BasicNameValuePair("grant_type", "refresh_token"));
            form.add(new BasicNameValuePair("refresh_token", refreshToken));
        }
        else
            form.add(new BasicNameValuePair("grant_type", "client_credentials"));
        add(form, "client_id", option(context, "ClientID"));
        add(form, "client_secret", option(context, "ClientSecret"));
        add(form, "scope", option(context, "Scope"));
        HttpPost post = new HttpPost(tokenUri);
        post.setEntity(new UrlEncodedFormEntity(form, JsonUtil.CHARSET));
        accessToken = null;
        JsonNode answer = ((RestContext)context).doREST(post, OperationType.LOGIN, null, ContentType2.JSON, "OAuth2.token").getJsonBody();
        accessToken = JsonUtil.getText(answer, "access_token");
        expired = false;
    }

    private static void add(List<NameValuePair> form, String name, String value)
    {
        if (value != null)
            form.add(new BasicNameValuePair(name, value));
    }

    @Override public void examineHttpResponse(HttpResponse response, OperationType opType)
    {
        if (response.getStatusLine().getStatusCode() == 401 && opType != OperationType.LOGIN && accessToken != null)
            expired = true;
    }

    @Override public void setHttpHeaders(AuthContext authContext, HttpRequestBase request, OperationType opType)
    {
        if (accessToken != null && opType != OperationType.LOGIN)
            request.setHeader("Authorization", "Bearer " + accessToken);
    }
}
