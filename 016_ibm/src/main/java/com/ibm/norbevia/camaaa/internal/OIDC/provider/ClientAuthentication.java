package com.ibm.norbevia.camaaa.internal.OIDC.provider;

import com.norbevia.CAM_AAA.authentication.UnrecoverableException;
import com.ibm.bi.json.JsonObject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.SecureRandom;
import java.security.Signature;
import java.security.SignatureException;
import java.util.Base64;

/**
 * Static helpers only; the private constructor prevents instances.
 */
public class ClientAuthentication {
    
    private ClientAuthentication() {
    }
    

    /**
     * This method adds the client authentication info (client id and client secret or JsonWebToken client assertion) to the request body.
     * 
     * @param configuration The current configuration.
     * 
     * @param sb StringBuilder to which the request body is appended.
     * 
     * @param authznMethod The authorization method which is either client_secret_post or private_key_jwt
     * 
     * @param keyMgr The key manager providing the private key used in "private_key_jwt" to generate the signed assertion.
     * 
     * @throws UnsupportedEncodingException if the specified encoding is not supported
     * 
     * @throws UnrecoverableException if the private key cannot be obtained
     */
    public static void addClientAuthInfoToBodyIfNecessary(Configuration configuration, StringBuilder sb , String authznMethod, KeyManager keyMgr) 
                                                                    throws UnsupportedEncodingException, UnrecoverableException {
        // Each parameter starts with "&", so the caller must already have written at least one
        // parameter into sb; any other method name appends nothing.
        if("client_secret_post".equals(authznMethod)) {
            sb.append("&");
            sb.append("client_id");
            sb.append("=");
            sb.append(URLEncoder.encode(configuration.getClientId(), "UTF-8"));
            sb.append("&");
            sb.append("client_secret");
            sb.append("=");
            sb.append(URLEncoder.encode(configuration.getClientSecret(), "UTF-8")); 
        } else if("private_key_jwt".equals(authznMethod)) {
            String theClientId =  configuration.getClientId();
            sb.append("&");
            sb.append("client_id");
            sb.append("=");
            sb.append(URLEncoder.encode(theClientId, "UTF-8"));
            sb.append("&");
            sb.append("client_assertion_type");
            sb.append("=");
            // The assertion type is written pre-encoded and so is not passed through URLEncoder.
            sb.append("urn%3Aietf%3Aparams%3Aoauth%3Aclient-assertion-type%3Ajwt-bearer");
            sb.append("&");
            sb.append("client_assertion");
            sb.append("=");
            try {
                // If signing fails, the "client_assertion=" key stays in the body with an empty
                // value.
                sb.append(generateJwt(theClientId, configuration.getTokenEndpoint(), keyMgr.getPrivateKey(), configuration.getPrivateKeyId()));
            } catch (InvalidKeyException | NoSuchAlgorithmException | SignatureException e) {
                // Print stack trace but proceed without the client assertion value.
                e.printStackTrace();
            }
        }
    }
    
    /**
     * Appends the additional URL parameters to the specified StringBuilder skipping over any null or empty parameters
     * and any "&resource=" parameter after the first one.
     * 
     * @param sb StringBuilder to which the URL additional parsm are appended
     * 
     * @param parameters additional parameter list
     */
    public static void addUrlAdditionalParameters(StringBuilder sb, String ...parameters) {
        if(parameters == null) {
            return;
        }
        
        // Only the first parameter containing "&resource=" is kept; later ones are dropped, but
        // parameters without it are always appended.
        boolean foundResource = false;
        for(String param: parameters) {
            if(param != null && !param.isEmpty()) {
                boolean currentParamIsResource = param.contains("&resource=");
                if(!foundResource || !currentParamIsResource) {
                    foundResource = foundResource || currentParamIsResource;
                    sb.append(param);
                }
            }
        }
    }
    
    private static String generateJwt(String theClientId, String theTokenEndpoint, PrivateKey privateKey, String privateKeyId) throws InvalidKeyException, NoSuchAlgorithmException, SignatureException {
        String header = getHeader(privateKeyId);
        String body = getBody(theClientId, theTokenEndpoint);
        StringBuilder sb = new StringBuilder();
        // The compact form is header.body.signature, and the signature covers exactly the encoded
        // "header.body" text.
        sb.append(header).append(".").append(body).append(".").append(getSignature(header + "." + body, privateKey));
        return sb.toString();
    }
    
    private static String getHeader(String privateKeyId) {
        JsonObject jwtHeader = new JsonObject();
        jwtHeader.put("alg", "RS256");
        jwtHeader.put("typ", "JWT");
        
        if(privateKeyId != null && !privateKeyId.isEmpty()) {
            jwtHeader.put("kid", privateKeyId);
        }
        
        String headerEnc = Base64.getUrlEncoder().encodeToString(jwtHeader.toString().getBytes());
        // Base64url padding is removed because JWT segments are written without "=" padding.
        return headerEnc.replaceAll("=", "");
    }
    
    private static String getBody(String theClientId, String theTokenEndpoint) {
        // JWT time claims are seconds since the epoch, so milliseconds are divided by 1000.
        Long currentTime = System.currentTimeMillis()/1000;
        
        JsonObject jwtJson = new JsonObject();
        jwtJson.put("iss",theClientId);
        jwtJson.put("sub",theClientId);
        jwtJson.put("aud",theTokenEndpoint);
        
        // 16 random bytes -> 128-bit token id
        byte[] jwtidBytes = new byte[16];
        random.nextBytes(jwtidBytes);
        jwtJson.put("jti", Base64.getUrlEncoder().encodeToString(jwtidBytes));
        // The assertion expires 120 seconds after it is issued.
        jwtJson.put("exp",(currentTime + 120));
        jwtJson.put("iat",currentTime);
        
        String jwtBody = Base64.getUrlEncoder().encodeToString(jwtJson.toString().getBytes());
        return jwtBody.replaceAll("=", "");
    }
    
    private static String getSignature(String string, PrivateKey privateKey) throws NoSuchAlgorithmException, InvalidKeyException, SignatureException {
        // SHA256withRSA matches the "RS256" alg in the header; the key must be an RSA private key
        // or initSign fails.
        Signature generator = Signature.getInstance("SHA256withRSA");
        generator.initSign(privateKey);
        
        generator.update(string.getBytes());
        byte[] sig = generator.sign();
        
        String base64Sig = Base64.getUrlEncoder().encodeToString(sig);
        return base64Sig.replaceAll("=", "");
    }
    
    /**
     * One shared SecureRandom supplies the unique jti value for every assertion.
     */
    private static SecureRandom random = new SecureRandom(); 

}
