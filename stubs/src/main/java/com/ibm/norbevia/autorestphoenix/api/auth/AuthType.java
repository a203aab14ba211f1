// Stand-in for the REST connector SDK: the kinds of authentication.
package com.ibm.norbevia.autorestphoenix.api.auth;

public enum AuthType { None, Basic, Digest, Header, UrlParameter, OAuth2, UserDefined }
