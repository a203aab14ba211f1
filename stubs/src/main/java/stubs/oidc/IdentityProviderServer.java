// Stand-in for an OpenID Connect identity provider (a server that is not here): discovery, authorize, token, JWKS and userinfo on localhost.
package stubs.oidc;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.security.interfaces.RSAPublicKey;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * An identity provider on localhost:port (0 picks a free port) with its clients (id and secret)
 * and users (name, password, display name, email, groups). It signs its id tokens (RS256) with an
 * RSA key it makes at start, published at /jwks under the key id "idp-1".
 * <ul>
 * <li>GET /.well-known/openid-configuration: the discovery document (issuer http://localhost:port).</li>
 * <li>GET /authorize (response_type=code, client_id, redirect_uri, scope, state): a logon form;
 * with the user's username and password it redirects to redirect_uri with a code (and the state).</li>
 * <li>POST /token: grant types authorization_code (the code once, with its redirect_uri), password
 * and refresh_token; the client authenticates with client_id and client_secret in the body or
 * with Basic. It answers access_token, token_type, expires_in, refresh_token and id_token (iss,
 * sub, aud, iat, exp, preferred_username), or an error (400 invalid_grant, 401 invalid_client).</li>
 * <li>GET /jwks: the public key.</li>
 * <li>GET /userinfo with the access token (Bearer): sub, preferred_username, name, email, groups.</li>
 * </ul>
 * Run alone: {@code --port <n> --client id:secret --user name:password:Display Name:email:group,group}.
 */
public final class IdentityProviderServer
{
    public static final String KEY_ID = "idp-1";

    private static final ObjectMapper JSON = new ObjectMapper();

    private final HttpServer server;
    private final KeyPair keys;
    private final String issuer;
    private final Map<String, String> clients;
    private final Map<String, String[]> users = new LinkedHashMap<String, String[]>();
    /** code, access token or refresh token -> {user, client, redirect_uri} */
    private final Map<String, String[]> codes = new ConcurrentHashMap<String, String[]>();
    private final Map<String, String> accessTokens = new ConcurrentHashMap<String, String>();
    private final Map<String, String[]> refreshTokens = new ConcurrentHashMap<String, String[]>();

    /**
     * @param theClients client id -> secret
     * @param theUsers each {name, password, display name, email, groups (comma separated)}
     */
    public IdentityProviderServer(int thePort, Map<String, String> theClients, List<String[]> theUsers) throws Exception
    {
        clients = new LinkedHashMap<String, String>(theClients);
        for (String[] u : theUsers)
            users.put(u[0], u);
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(2048);
        keys = generator.generateKeyPair();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), thePort), 0);
        issuer = "http://localhost:" + server.getAddress().getPort();
        server.createContext("/.well-known/openid-configuration", e -> answer(e, 200, discovery()));
        server.createContext("/authorize", this::authorize);
        server.createContext("/token", this::token);
        server.createContext("/jwks", e -> answer(e, 200, jwks()));
        server.createContext("/userinfo", this::userinfo);
        server.start();
    }

    public int getPort()
    {
        return server.getAddress().getPort();
    }

    public String getIssuer()
    {
        return issuer;
    }

    public void stop()
    {
        server.stop(0);
    }

    private Map<String, Object> discovery()
    {
        // The document has no subject_types_supported entry, which OpenID Connect discovery
        // requires of a provider; clients that insist on it will reject this one.
        Map<String, Object> doc = new LinkedHashMap<String, Object>();
        doc.put("issuer", issuer);
        doc.put("authorization_endpoint", issuer + "/authorize");
        doc.put("token_endpoint", issuer + "/token");
        doc.put("userinfo_endpoint", issuer + "/userinfo");
        doc.put("jwks_uri", issuer + "/jwks");
        doc.put("response_types_supported", Arrays.asList("code"));
        doc.put("grant_types_supported", Arrays.asList("authorization_code", "password", "refresh_token"));
        doc.put("id_token_signing_alg_values_supported", Arrays.asList("RS256"));
        doc.put("token_endpoint_auth_methods_supported", Arrays.asList("client_secret_post", "client_secret_basic"));
        return doc;
    }

    private Map<String, Object> jwks()
    {
        RSAPublicKey key = (RSAPublicKey) keys.getPublic();
        Map<String, Object> jwk = new LinkedHashMap<String, Object>();
        jwk.put("kty", "RSA");
        jwk.put("kid", KEY_ID);
        jwk.put("use", "sig");
        jwk.put("alg", "RS256");
        jwk.put("n", b64(unsigned(key.getModulus())));
        jwk.put("e", b64(unsigned(key.getPublicExponent())));
        return Map.of("keys", List.of(jwk));
    }

    private void authorize(HttpExchange theExchange) throws IOException
    {
        Map<String, String> q = parameters(theExchange.getRequestURI().getRawQuery());
        // Clients have no registered redirect URIs here, so any redirect_uri is accepted. An
        // OpenID provider matches it against the URIs registered for the client. The scope and any
        // nonce are not read, so the id token never carries a nonce, as OpenID Connect requires
        // when the request sends one.
        if (!"code".equals(q.get("response_type")) || !clients.containsKey(q.get("client_id")) || q.get("redirect_uri") == null)
        {
            answer(theExchange, 400, Map.of("error", "invalid_request"));
            return;
        }
        String[] user = users.get(q.get("username"));
        if (user == null || !user[1].equals(q.get("password")))
        {
            StringBuilder form = new StringBuilder("<html><body><form method=\"get\" action=\"/authorize\">");
            for (String name : new String[] {"response_type", "client_id", "redirect_uri", "scope", "state"})
                if (q.get(name) != null)
                    form.append("<input type=\"hidden\" name=\"").append(name).append("\" value=\"").append(html(q.get(name))).append("\"/>");
            form.append(q.containsKey("username") ? "<p>The user name or password is not valid.</p>" : "")
                .append("User: <input name=\"username\"/> Password: <input type=\"password\" name=\"password\"/>")
                .append("<input type=\"submit\"/></form></body></html>");
            send(theExchange, 200, "text/html", form.toString().getBytes(StandardCharsets.UTF_8));
            return;
        }
        // Codes here do not expire and stay in the map until a token request uses them. OAuth
        // requires an authorization code to expire shortly after it is issued.
        String code = UUID.randomUUID().toString();
        codes.put(code, new String[] {user[0], q.get("client_id"), q.get("redirect_uri")});
        String location = q.get("redirect_uri") + (q.get("redirect_uri").contains("?") ? "&" : "?") + "code=" + code
            + (q.get("state") == null ? "" : "&state=" + URLEncoder.encode(q.get("state"), "UTF-8"));
        theExchange.getResponseHeaders().set("Location", location);
        send(theExchange, 302, "text/plain", new byte[0]);
    }

    private void token(HttpExchange theExchange) throws IOException
    {
        Map<String, String> p = parameters(new String(theExchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        String client = p.get("client_id");
        String secret = p.get("client_secret");
        String basic = theExchange.getRequestHeaders().getFirst("Authorization");
        if (basic != null && basic.startsWith("Basic "))
        {
            String[] idSecret = new String(Base64.getDecoder().decode(basic.substring(6)), StandardCharsets.UTF_8).split(":", 2);
            client = idSecret[0];
            secret = idSecret.length > 1 ? idSecret[1] : null;
        }
        if (!"POST".equals(theExchange.getRequestMethod()) || client == null || secret == null || !secret.equals(clients.get(client)))
        {
            // The 401 carries no WWW-Authenticate header. OAuth requires one when the client
            // authenticated with Basic.
            answer(theExchange, 401, Map.of("error", "invalid_client"));
            return;
        }
        String user = null;
        String grant = p.get("grant_type");
        if ("authorization_code".equals(grant))
        {
            String[] code = p.get("code") == null ? null : codes.remove(p.get("code"));
            if (code != null && code[1].equals(client) && code[2].equals(p.get("redirect_uri")))
                user = code[0];
        }
        else if ("password".equals(grant))
        {
            String[] u = users.get(p.get("username"));
            if (u != null && u[1].equals(p.get("password")))
                user = u[0];
        }
        else if ("refresh_token".equals(grant))
        {
            String[] refresh = p.get("refresh_token") == null ? null : refreshTokens.get(p.get("refresh_token"));
            if (refresh != null && refresh[1].equals(client))
                user = refresh[0];
        }
        if (user == null)
        {
            answer(theExchange, 400, Map.of("error", "invalid_grant", "error_description", "The grant is not valid."));
            return;
        }
        String accessToken = UUID.randomUUID().toString();
        String refreshToken = UUID.randomUUID().toString();
        // Access tokens are never removed, so userinfo keeps accepting them after the advertised
        // expires_in of 3600 seconds has passed.
        accessTokens.put(accessToken, user);
        refreshTokens.put(refreshToken, new String[] {user, client});
        Map<String, Object> answer = new LinkedHashMap<String, Object>();
        answer.put("access_token", accessToken);
        answer.put("token_type", "Bearer");
        answer.put("expires_in", 3600);
        answer.put("refresh_token", refreshToken);
        answer.put("id_token", idToken(user, client));
        answer(theExchange, 200, answer);
    }

    private String idToken(String theUser, String theClient) throws IOException
    {
        long now = System.currentTimeMillis() / 1000;
        Map<String, Object> claims = new LinkedHashMap<String, Object>();
        claims.put("iss", issuer);
        claims.put("sub", theUser);
        claims.put("aud", theClient);
        claims.put("iat", now);
        claims.put("exp", now + 3600);
        claims.put("preferred_username", theUser);
        String unsigned = b64(JSON.writeValueAsBytes(Map.of("alg", "RS256", "typ", "JWT", "kid", KEY_ID))) + "."
            + b64(JSON.writeValueAsBytes(claims));
        try
        {
            Signature signer = Signature.getInstance("SHA256withRSA");
            signer.initSign(keys.getPrivate());
            signer.update(unsigned.getBytes(StandardCharsets.US_ASCII));
            return unsigned + "." + b64(signer.sign());
        }
        catch (Exception e)
        {
            throw new IOException(e);
        }
    }

    private void userinfo(HttpExchange theExchange) throws IOException
    {
        String bearer = theExchange.getRequestHeaders().getFirst("Authorization");
        String user = bearer != null && bearer.regionMatches(true, 0, "Bearer ", 0, 7) ? accessTokens.get(bearer.substring(7).trim()) : null;
        if (user == null)
        {
            // The 401 carries no WWW-Authenticate header, which a bearer-token resource server is
            // required to send.
            answer(theExchange, 401, Map.of("error", "invalid_token"));
            return;
        }
        String[] u = users.get(user);
        Map<String, Object> claims = new LinkedHashMap<String, Object>();
        claims.put("sub", u[0]);
        claims.put("preferred_username", u[0]);
        claims.put("name", u.length > 2 ? u[2] : u[0]);
        if (u.length > 3)
            claims.put("email", u[3]);
        claims.put("groups", u.length > 4 && !u[4].isEmpty() ? Arrays.asList(u[4].split(",")) : new ArrayList<String>());
        answer(theExchange, 200, claims);
    }

    private static Map<String, String> parameters(String theQuery) throws IOException
    {
        Map<String, String> parameters = new LinkedHashMap<String, String>();
        if (theQuery != null)
            for (String pair : theQuery.split("&"))
                if (!pair.isEmpty())
                {
                    int at = pair.indexOf('=');
                    parameters.put(URLDecoder.decode(at < 0 ? pair : pair.substring(0, at), "UTF-8"),
                        at < 0 ? "" : URLDecoder.decode(pair.substring(at + 1), "UTF-8"));
                }
        return parameters;
    }

    private static void answer(HttpExchange theExchange, int theStatus, Object theJson) throws IOException
    {
        theExchange.getResponseHeaders().set("Cache-Control", "no-store");
        send(theExchange, theStatus, "application/json", JSON.writeValueAsBytes(theJson));
    }

    private static void send(HttpExchange theExchange, int theStatus, String theType, byte[] theBody) throws IOException
    {
        theExchange.getResponseHeaders().set("Content-Type", theType);
        theExchange.sendResponseHeaders(theStatus, theBody.length == 0 ? -1 : theBody.length);
        try (OutputStream out = theExchange.getResponseBody())
        {
            out.write(theBody);
        }
    }

    private static byte[] unsigned(BigInteger theValue)
    {
        byte[] bytes = theValue.toByteArray();
        return bytes[0] == 0 ? Arrays.copyOfRange(bytes, 1, bytes.length) : bytes;
    }

    private static String b64(byte[] theBytes)
    {
        return Base64.getUrlEncoder().withoutPadding().encodeToString(theBytes);
    }

    private static String html(String theText)
    {
        return theText.replace("&", "&amp;").replace("\"", "&quot;").replace("<", "&lt;");
    }

    public static void main(String[] args) throws Exception
    {
        int port = 0;
        Map<String, String> clients = new LinkedHashMap<String, String>();
        List<String[]> users = new ArrayList<String[]>();
        for (int i = 0; i + 1 < args.length; i += 2)
        {
            if ("--port".equals(args[i]))
                port = Integer.parseInt(args[i + 1]);
            else if ("--client".equals(args[i]))
                clients.put(args[i + 1].split(":", 2)[0], args[i + 1].split(":", 2)[1]);
            else if ("--user".equals(args[i]))
                users.add(args[i + 1].split(":", -1));
        }
        IdentityProviderServer idp = new IdentityProviderServer(port, clients, users);
        System.out.println("Identity provider at " + idp.getIssuer());
    }
}
