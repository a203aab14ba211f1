// Stand-in for the REST connector SDK: HTTP digest authentication (RFC 7616, MD5) of User and Password, answering the server's challenge.
package com.ibm.norbevia.autorestphoenix.api.auth;

import com.ibm.norbevia.autorestphoenix.api.core.OperationType;
import org.apache.http.Header;
import org.apache.http.HeaderElement;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.message.BasicHeaderValueParser;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

public class DigestAuthenticator extends BaseAuthenticator
{
    private Map<String, String> challenge;
    private boolean pending;
    private int nonceCount;

    public DigestAuthenticator(String name, String headerName, String[] optionNames, String[] requiredOptions)
    {
        super(name, optionNames);
    }

    @Override public AuthType getType() { return AuthType.Digest; }
    @Override public boolean requiresUsername() { return true; }
    @Override public boolean requiresPassword() { return true; }
    @Override public boolean authenticationPending() { return pending; }
    @Override public void reauthenticate(AuthContext authContext) { pending = false; }

    /** A 401 with a digest challenge is kept, to be answered on the request sent again. */
    @Override public void examineHttpResponse(HttpResponse response, OperationType opType)
    {
        if (response.getStatusLine().getStatusCode() != 401)
            return;
        for (Header header : response.getHeaders("WWW-Authenticate")) {
            String value = header.getValue();
            if (value.regionMatches(true, 0, "Digest ", 0, 7)) {
                Map<String, String> params = new HashMap<>();
                for (String part : value.substring(7).split(",")) {
                    HeaderElement e = BasicHeaderValueParser.parseHeaderElement(part.trim(), null);
                    params.put(e.getName().toLowerCase(), e.getValue());
                }
                challenge = params;
                nonceCount = 0;
                pending = true;
            }
        }
    }

    @Override public void setHttpHeaders(AuthContext authContext, HttpRequestBase request, OperationType opType)
    {
        if (challenge == null)
            return;
        String user = option(authContext, "User"), password = option(authContext, "Password");
        String realm = challenge.get("realm"), nonce = challenge.get("nonce"), qop = challenge.get("qop");
        String uri = request.getURI().getRawPath() + (request.getURI().getRawQuery() == null ? "" : "?" + request.getURI().getRawQuery());
        String ha1 = md5(user + ':' + realm + ':' + password);
        String ha2 = md5(request.getMethod() + ':' + uri);
        StringBuilder header = new StringBuilder("Digest username=\"").append(user).append("\", realm=\"").append(realm)
            .append("\", nonce=\"").append(nonce).append("\", uri=\"").append(uri).append('"');
        if (qop != null) {
            String nc = String.format("%08x", ++nonceCount);
            String cnonce = Long.toHexString(new SecureRandom().nextLong());
            header.append(", qop=auth, nc=").append(nc).append(", cnonce=\"").append(cnonce).append("\", response=\"")
                .append(md5(ha1 + ':' + nonce + ':' + nc + ':' + cnonce + ":auth:" + ha2)).append('"');
        }
        else
            header.append(", response=\"").append(md5(ha1 + ':' + nonce + ':' + ha2)).append('"');
        if (challenge.get("opaque") != null)
            header.append(", opaque=\"").append(challenge.get("opaque")).append('"');
        request.setHeader("Authorization", header.toString());
    }

    private static String md5(String s)
    {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8)))
                hex.append(String.format("%02x", b));
            return hex.toString();
        }
        catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
