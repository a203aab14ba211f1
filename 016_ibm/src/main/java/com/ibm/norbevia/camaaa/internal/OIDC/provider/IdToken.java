/*
 * Holds a JWT id_token string, its split segments and its decoded payload, plus optional userinfo
 * claims that are looked up before the token's own claims. Every constructor except the partial
 * one, and readExternal, go through commonInit. It parses the payload and sets URL decoding of
 * claim values from the provider's account-claims encoding. Lookups by key, by provider property
 * mapping or by JSON path return strings or arrays, URL-decoded when that flag is set.
 * updateIdToken swaps in a newer token from an endpoint response. writeExternal and readExternal
 * persist only the raw token and the userinfo JSON, so the provider must be supplied through the
 * partial constructor before reading.
 */
package com.ibm.norbevia.camaaa.internal.OIDC.provider;

import com.ibm.bi.json.JsonArray;
import com.ibm.bi.json.JsonObject;
import com.jayway.jsonpath.InvalidPathException;
import com.jayway.jsonpath.JsonPath;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.Base64;
import java.util.Collection;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Representation of an id_token as returned from Okta or AZ AD. 
 * 
 *
 */
public class IdToken implements Externalizable {
    private static final Logger LOGGER = LoggerFactory.getLogger(IdToken.class); 

    private String idTokenStr;
    private String[] tokenParts;
    private JsonObject idToken;
    /**
     * Set only by setUserInfoClaims or readExternal; while it is null, every lookup goes straight
     * to the id_token.
     */
    private JsonObject userInfoClaims;
    /**
     * Transient, so it is not part of the externalized form; commonInit dereferences it, so it
     * must be non-null there.
     */
    private transient IdentityProviderConfig provider;
    /**
     * Derived from the provider in commonInit and never written out, so it is recomputed on every
     * read.
     */
    private boolean claimsAreUrlEncoded;
    
    /**
     * ctor. Get the jwt in base64 encoded.
     */
    public IdToken(String theIdToken, IdentityProviderConfig provider) throws IOException {
        commonInit(theIdToken, provider, true);
    }
    
    public IdToken(String theIdToken, IdentityProviderConfig provider, boolean logIdToken) throws IOException {
        commonInit(theIdToken, provider, logIdToken);
    }
    
/**
 * Partial ctor to create minimal IdToken object.
 * Needed for externalization.
 * @param theProvider
 */
public IdToken (IdentityProviderConfig theProvider) {
    // Leaves every token field null; readExternal is what fills them in.
    provider = theProvider;
}

    /**
     * Because of how the class is externalizable we also need to use a common private method for the ctor.
     * @param theIdToken
     * @throws IOException
     */
    private void commonInit(String theIdToken, IdentityProviderConfig theProvider, boolean logIdToken) throws IOException {
        if (logIdToken) {
            LOGGER.debug("id_token received");
        }
        provider = theProvider;
        idTokenStr = theIdToken;
        if (theIdToken != null) {
            // String.split drops trailing empty strings, so "h.p." gives two parts and is still
            // accepted, while "h.p.s" gives three.
            tokenParts = theIdToken.split("\\.");
            // Why we can be 2 is an exercise for the source
            if ((tokenParts.length == 2) || (tokenParts.length == 3)) {
                // Only the payload segment is decoded here; getJsonHeader decodes the header and
                // getSignature decodes the signature on demand.
                String identityB64 = tokenParts[1];
                String identity = null;
                try {
                    // URL-safe Base64 decoding; any decode or charset failure is rethrown as an
                    // IOException.
                    identity = new String(Base64.getUrlDecoder().decode(identityB64), "UTF-8");
                } catch (Exception e) {
                    throw new IOException("ID token is not properly base64 encoded", e);
                }
                idToken = JsonObject.parseString(identity, true);
            } else 
                throw new IOException("ID token does not contain 3 parts");
        }
        // Runs even when theIdToken is null, so a provider is needed in every case; any encoding
        // other than "urlencoded" turns decoding off.
        if("urlencoded".equals(this.provider.getAccountClaimsEncoding()))
            claimsAreUrlEncoded = true;
        else 
            claimsAreUrlEncoded = false;
    }

    /**
     * An existing array is returned as is, a collection is wrapped, and a single string becomes a
     * one-element array. Any other type, such as a number or a nested object, gives null.
     */
    private JsonArray convertToJsonArray ( Object jsonObject ) {
        if (jsonObject == null)
            return null;

        if(jsonObject instanceof JsonArray) 
            return (JsonArray) jsonObject;
        
        if (jsonObject instanceof Collection<?>) 
            return new JsonArray((Collection<?>) jsonObject);
        
        if (jsonObject instanceof String) 
            return new JsonArray(new Object[] {(String) jsonObject});
        
        return null;
    }
    /**
     * Returns the raw Base64url payload segment, not the decoded JSON.
     */
    public String getBody() {
        if (tokenParts != null) 
            return tokenParts[1];
        
        return null;
    }

    /**
     * Returns the raw header segment; getJsonHeader decodes it.
     */
    public String getHeader() {
        if (tokenParts != null) 
            return tokenParts[0];
        
        return null;
    }

    public String getIdTokenValue () {
        return idTokenStr;
    }
    
    /**
     * Looks up a top-level key, userinfo first, and URL-decodes each element when the provider
     * asks for it; for example, ["R%26D"] becomes ["R&D"].
     */
    public JsonArray getJsonArray(String key) {
        Object jsonObject = getJsonObject(key);
        JsonArray theJsonArray = convertToJsonArray(jsonObject);
        if (theJsonArray!= null && claimsAreUrlEncoded)
        	theJsonArray = decodeJsonArrayProperties(key, theJsonArray);
        
        return theJsonArray;
    }

    public JsonArray getJsonArrayForProp(String property) {
        // The provider maps one logical property to possibly several claim names, and their values
        // are merged.
        String [] tokenPropNames =provider.getTokenPropNames(property);
        return getJsonArrayForClaimArray (tokenPropNames);
    }
 
    /**
     * Concatenates each claim's values in the given order; for example, groups=[a] and roles=[b,c]
     * give [a,b,c]. The result is empty rather than null when no claim has values, and null only
     * when there are no claim names.
     */
    JsonArray getJsonArrayForClaimArray (String[] claims) {
        if (claims == null) return null;
   
        JsonArray arrayResp = new JsonArray();
        for (String claimName : claims) {
            JsonArray tmpArray= getJsonArray(claimName);
            addJsonArrayToResponse(arrayResp, tmpArray);
        }
        return arrayResp;
     }

    private void addJsonArrayToResponse(JsonArray arrayResp, JsonArray tmpArray) {
        if (tmpArray==null || tmpArray.size() == 0)
            return;
            
        for (int i=0; i<tmpArray.size(); i++) { 
            // Elements are copied as strings.
            arrayResp.add(tmpArray.getString(i));
        }
    }

    private Object getJsonObjectFromPath(JsonObject jsonObject, String jsonPath) {
        Object value = null;
        if (jsonObject != null && jsonPath != null) {
            try {
                // Jayway JsonPath evaluates the expression against the parsed object; if it cannot
                // be evaluated, value stays null so the caller can fall back.
                value = JsonPath.read(jsonObject, jsonPath);
            } catch (InvalidPathException e) {
                // This can happen for various reasons like it may not exists or it is not valid..
                // quite common when you are configuring authentication...
            }
        }
        return value;
    }
    
    /**
     * Fetches a List, JSONArray, from either id_token or userinfo endpoint.
     * 
     * jsonPath syntax example:   "$.elements.Ref"
     * 
     * @param jsonPath
     * 
     * @return JsonArray of values
     * 
     */
    public JsonArray getJsonArrayFromPath(String jsonPath) {
    	if (jsonPath == null)
    		return null;
 
    	// A match in userinfo wins outright; the id_token is consulted only when userinfo has no
    	// value at that path.
    	Object values = getJsonObjectFromPath(userInfoClaims, jsonPath);
    	
        if (values == null) {
            values = getJsonObjectFromPath(idToken, jsonPath);
        }
        
        JsonArray theJsonArray = convertToJsonArray(values);
        if (theJsonArray != null && claimsAreUrlEncoded ) 
        	theJsonArray = decodeJsonArrayProperties(jsonPath, theJsonArray);
        
        return theJsonArray;
    }
    
	/**
	 * Builds a new array and leaves the input unchanged, keeping any value whose decoding fails.
	 * URLDecoder also turns plus signs into spaces, so "a+b" becomes "a b".
	 */
	private JsonArray decodeJsonArrayProperties(String property, JsonArray theJsonArray) {
		JsonArray newJsonArray = new JsonArray();
		String aValue;
		for (int i=0; i < theJsonArray.size(); i++) {
			aValue = theJsonArray.getString(i);
			try {
				aValue = URLDecoder.decode(aValue, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				LOGGER.error("Failed to URL decode id_token property " + property);
			}
			newJsonArray.add(aValue);
		}
        return newJsonArray;
	}
	
    /**
     * Decodes the header segment to JSON on each call, and returns an empty object rather than
     * null when there is no token.
     */
    public JsonObject getJsonHeader() throws UnsupportedEncodingException, IOException {
        String header = getHeader();
        
        if (header != null) {
            byte[] decodedHeader = Base64.getUrlDecoder().decode(header);
            JsonObject jsonHeader = JsonObject.parseString(new String(decodedHeader, "UTF-8"), true);
            return jsonHeader;
        } else
            return new JsonObject();
    }

    private Object getJsonObject(String key) {
        // A userinfo value shadows the id_token value for the same key.
        Object jsonObject = getJsonObjectFromUserInfo(key);
        
        if (jsonObject == null) 
            jsonObject = getObjectFromIdToken(key);

        return jsonObject;
    }

    private Object getJsonObjectFromUserInfo(String key) {
        if (userInfoClaims == null)
            return null;
        
        return userInfoClaims.get(key);
    }

    /**
     * Reads only the id_token payload and ignores userinfo.
     */
    public Object getObjectFromIdToken(String key) {
        if (idToken == null)
            return null;
        
        return idToken.get(key);
    }

    /**
     * Three-part tokens return the decoded signature bytes, and two-part tokens return an empty
     * array.
     */
    public byte[] getSignature() {
        // Why we can be 2 is an exercise for the source
        if (tokenParts != null && tokenParts.length > 2)
            return Base64.getUrlDecoder().decode(tokenParts[2]);
        else
            return (new byte[0]);
    }
    
    public String getUserInfoValue() {
        if (userInfoClaims != null)
            return userInfoClaims.toString();
        
        return null;
    }
    
    public String getValueForProp(String property) {
        // The provider maps the logical property to a single claim name, which is read userinfo
        // first; if decoding fails, the raw value is kept.
        String theValue =  getValue(provider.getTokenPropName(property));
        if (theValue!= null && claimsAreUrlEncoded) {
			try {
				theValue = URLDecoder.decode(theValue, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				// Really should not happen, better yet should not, but if this were ever 
				//  to happen we will continue using the original value, but make some note of it..
				LOGGER.error("Failed to URL decode id_token property " + property);
			}
        }            
        return theValue;
    }

    private String getValueFromIdToken(String key) {
        if (idToken == null)
            return null;
        
        return idToken.getString(key);
    }

    private String getValueFromUserInfo(String key) {
        if (userInfoClaims == null)
            return null;
        
        return userInfoClaims.getString(key);
    }

    public String getValue(String key) {
        // Userinfo wins, and the id_token is the fallback.
        String theValue = getValueFromUserInfo(key);

        if (theValue == null) 
            theValue = getValueFromIdToken(key);

        return theValue;
    }

    /**
     * Reads only from the id_token and returns 0 when no token was parsed.
     */
    public long returnLongValueFor(String key) {
        if (idToken == null)
            return 0;
        
        return idToken.getLong(key);
    }

    public void setUserInfoClaims(JsonObject theUserInfoClaims) {
        // The argument is dereferenced for logging, so it must not be null; it replaces any
        // earlier userinfo claims.
        LOGGER.debug("userinfo: " + theUserInfoClaims.toString());
        userInfoClaims = theUserInfoClaims;
    }

    /**
     * Replace the existing id_token with any one found in the endpointResponse
     * @param endpointResponse
     */
    public void updateIdToken(JsonObject endpointResponse) {
        // Nothing changes when there is no response, no id_token field, or a token that cannot be
        // used.
        if (endpointResponse == null)
            return;
            
        String newIdToken = endpointResponse.getString("id_token");
        if (newIdToken != null) {
            String [] newTokenParts = newIdToken.split("\\.");
            // Why we can be 2 is an exercise for the source
            if ((newTokenParts.length == 2) || (newTokenParts.length == 3)) {
                String identityB64 = newTokenParts[1];
                String identity = null;
                try {
                    identity = new String(Base64.getUrlDecoder().decode(identityB64), "UTF-8");
                    // The payload, segments and raw string are replaced only after decoding and
                    // parsing succeed, so a bad token leaves the previous one in place; userinfo
                    // claims are kept.
                    idToken = JsonObject.parseString(identity, true);
                    tokenParts = newTokenParts;
                    idTokenStr = newIdToken;
                } catch (Exception e) {
                    LOGGER.error("updateIdToken: invalid id_token found in response");
                }
            } else 
                LOGGER.error("updateIdToken: invalid number of parts in id_token: " + newTokenParts.length);
        }
    }
/*
 *  Restores the id_token and userinfo claims written by writeExternal.
 * @see java.io.Externalizable#readExternal(java.io.ObjectInput)
 */
    @Override
    public void readExternal(ObjectInput in) throws IOException,
            ClassNotFoundException {
        
        String theIdToken = null;
        // Reads in the same order writeExternal writes: a presence flag and string for the token,
        // then the same pair for the userinfo JSON.
        boolean hasIdToken = in.readBoolean();
        if (hasIdToken)
            theIdToken = in.readUTF();
        
        boolean hasUserInfo = in.readBoolean();
        if (hasUserInfo) {
            String userInfoStr = in.readUTF();
            userInfoClaims = JsonObject.parseString(userInfoStr, true);
        }
        
        // Re-parses the token with the provider set by the partial constructor, without the
        // receipt log; this also recomputes the URL-decoding flag.
        commonInit(theIdToken, provider, false);

    }

    @Override
    public void writeExternal(ObjectOutput out) throws IOException  {
        // Each field is written as a boolean presence flag followed by a writeUTF string, and
        // writeUTF limits each string to 65535 encoded bytes.
        if (idTokenStr != null) {
            out.writeBoolean(true);
            out.writeUTF(idTokenStr);
        } else {
            out.writeBoolean(false);
        }
        if (userInfoClaims != null) {
            out.writeBoolean(true);
            // Userinfo is stored as its JSON text and parsed again by readExternal.
            out.writeUTF(userInfoClaims.toString());
        } else {
            out.writeBoolean(false);
        }
        out.flush();
    }
    
}
