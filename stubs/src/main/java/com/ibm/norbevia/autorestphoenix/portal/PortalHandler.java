// Stand-in for the REST connector SDK: the OAuth 2.0 authorization-code steps of the configuration portal and of the
// native host: the authorization URL, the redirect back with the code, and the code exchanged for tokens at the TokenURI.
package com.ibm.norbevia.autorestphoenix.portal;

import com.ibm.norbevia.autorestphoenix.api.core.JsonUtil;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.utils.URIBuilder;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.message.BasicNameValuePair;

import java.io.IOException;
import java.net.URISyntaxException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class PortalHandler
{
    protected static final int STATUS_ERROR = 0, STATUS_SUCCESS = 1;
    /** The portal's connection URL, or the driver's class name for the native host. */
    protected final String source;
    /** The portal's port, or the native host's trail setting. */
    protected final int value;

    public PortalHandler(String source, int value)
    {
        this.source = source;
        this.value = value;
    }

    /** The authorization URL: AuthURI with response_type=code, ClientID, RedirectURI, Scope and state. */
    public OAuthResponse doOAuth2Authorize(Map<String, String> data) throws URISyntaxException
    {
        Map<String, String> options = caseless(data);
        String authUri = options.get("authuri");
        if (authUri == null)
            throw new IllegalArgumentException("doOAuth2Authorize: AuthURI is missing");
        URIBuilder b = new URIBuilder(authUri).addParameter("response_type", "code");
        add(b, "client_id", options.get("clientid"));
        add(b, "redirect_uri", options.get("redirecturi"));
        add(b, "scope", options.get("scope"));
        add(b, "state", options.get("state"));
        return new OAuthResponse("text/plain", b.build().toString().getBytes(StandardCharsets.UTF_8), STATUS_SUCCESS);
    }

    /** Exchanges the code of "name=value;…" options (TokenURI, ClientID, ClientSecret, RedirectURI, OAuthCode) for tokens. */
    public OAuthResponse doOAuth2Token(String driverProperties) throws IOException
    {
        Map<String, String> options = caseless(parse(driverProperties));
        List<NameValuePair> form = new ArrayList<>();
        form.add(new BasicNameValuePair("grant_type", "authorization_code"));
        form.add(new BasicNameValuePair("code", options.get("oauthcode")));
        if (options.get("redirecturi") != null)
            form.add(new BasicNameValuePair("redirect_uri", options.get("redirecturi")));
        if (options.get("clientid") != null)
            form.add(new BasicNameValuePair("client_id", options.get("clientid")));
        if (options.get("clientsecret") != null)
            form.add(new BasicNameValuePair("client_secret", options.get("clientsecret")));
        HttpPost post = new HttpPost(options.get("tokenuri"));
        post.setEntity(new UrlEncodedFormEntity(form, StandardCharsets.UTF_8));
        try (CloseableHttpClient client = HttpClients.createDefault(); CloseableHttpResponse response = client.execute(post)) {
            byte[] body = JsonUtil.readBytes(response.getEntity().getContent(), null);
            return new OAuthResponse("application/json", body, response.getStatusLine().getStatusCode() < 400 ? STATUS_SUCCESS : STATUS_ERROR);
        }
    }

    /** A page that sends the browser to the authorization URL of "name=value;…" options. */
    public OAuthResponse doOAuthRedirect(String driverProperties) throws URISyntaxException
    {
        String url = new String(doOAuth2Authorize(parse(driverProperties)).getData(), StandardCharsets.UTF_8);
        String page = "<html><head><meta http-equiv=\"refresh\" content=\"0;url=" + url.replace("\"", "&quot;") + "\"></head></html>";
        return new OAuthResponse("text/html", page.getBytes(StandardCharsets.UTF_8), STATUS_SUCCESS);
    }

    /** The portal's redirect target (/oauth2?code=…): a whole HTTP answer showing the code. */
    public OAuthResponse handleGet(String path)
    {
        int q = path.indexOf('?');
        Map<String, String> params = new HashMap<>();
        if (q >= 0)
            for (NameValuePair p : URLEncodedUtils.parse(path.substring(q + 1), StandardCharsets.UTF_8))
                params.put(p.getName(), p.getValue());
        String code = params.get("code");
        String page = code == null ? "<html><body>No authorization code: " + escape(params.get("error")) + "</body></html>"
            : "<html><body><p>Authorization code</p><pre id=\"code\">" + escape(code) + "</pre></body></html>";
        byte[] body = page.getBytes(StandardCharsets.UTF_8);
        String head = "HTTP/1.1 " + (code == null ? "400 Bad Request" : "200 OK") + "\r\nContent-Type: text/html;charset=utf-8\r\nContent-Length: "
            + body.length + "\r\n\r\n";
        byte[] whole = new byte[head.length() + body.length];
        System.arraycopy(head.getBytes(StandardCharsets.US_ASCII), 0, whole, 0, head.length());
        System.arraycopy(body, 0, whole, head.length(), body.length);
        return new OAuthResponse("text/html", whole, code == null ? 400 : 200);
    }

    /** The portal's POST /oauth2: the form's options exchanged for tokens. */
    public OAuthResponse handlePost(Map<String, String> params) throws IOException
    {
        StringBuilder options = new StringBuilder();
        for (Map.Entry<String, String> e : params.entrySet())
            options.append(e.getKey()).append('=').append(e.getValue()).append(';');
        OAuthResponse tokens = doOAuth2Token(options.toString());
        return new OAuthResponse("application/json;charset=utf-8", tokens.getData(), tokens.getStatusCode() == STATUS_SUCCESS ? 200 : 400);
    }

    /** A resource of the OAuth pages; there are none besides the portal's own. */
    public OAuthResponse findResource(String path) { return null; }

    private static void add(URIBuilder b, String name, String v)
    {
        if (v != null)
            b.addParameter(name, v);
    }

    private static Map<String, String> parse(String options)
    {
        Map<String, String> map = new HashMap<>();
        for (String part : options.split(";")) {
            int eq = part.indexOf('=');
            if (eq > 0)
                map.put(part.substring(0, eq).trim(), part.substring(eq + 1).trim());
        }
        return map;
    }

    private static Map<String, String> caseless(Map<String, String> map)
    {
        Map<String, String> result = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
        result.putAll(map);
        Map<String, String> lower = new HashMap<>();
        result.forEach((k, v) -> lower.put(k.toLowerCase(java.util.Locale.ROOT), v));
        return lower;
    }

    private static String escape(String s) { return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;"); }
}
