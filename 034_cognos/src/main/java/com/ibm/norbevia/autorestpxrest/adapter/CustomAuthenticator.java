/*
 * Adds HTTP headers to a request from a header-list option, which is named by the first required
 * option. Each ';'-separated "Name=value" pair becomes one header, and {user} and {password} in
 * its value are replaced by the User and Password options. When the list option comes back null,
 * the request is left unchanged.
 */
package com.ibm.norbevia.autorestpxrest.adapter;

import com.ibm.norbevia.autorestphoenix.api.auth.AuthContext;
import com.ibm.norbevia.autorestphoenix.api.auth.AuthType;
import com.ibm.norbevia.autorestphoenix.api.auth.BaseAuthenticator;
import com.ibm.norbevia.autorestphoenix.api.core.OperationType;
import org.apache.http.client.methods.HttpRequestBase;

/**
 * Authentication by the headers CustomAuthParams lists ("Name=value;Name2=value2"); a value {user} or
 * {password} stands for the User or Password option.
 */
public class CustomAuthenticator extends BaseAuthenticator
{
  private final String[] requiredOptions;

  public CustomAuthenticator(String name, String[] requiredOptions, String[] optionNames)
  {
    super(name, optionNames);
    this.requiredOptions = requiredOptions;
  }

  @Override
  public AuthType getType()
  {
    return AuthType.UserDefined;
  }

  @Override
  public void setHttpHeaders(AuthContext authContext, HttpRequestBase request, OperationType opType)
  {
    // requiredOptions must hold at least one name, because its first entry names the option that
    // carries the header list.
    String params = option(authContext, requiredOptions[0]);
    if (params == null)
      return;
    String user = option(authContext, "User"), password = option(authContext, "Password");
    for (String pair : params.split(";")) {
      int eq = pair.indexOf('=');
      // The test eq > 0 skips pairs with no '=' or with an empty name. For example, " X-Key =
      // {password}" with Password "pw" sets the header X-Key to "pw", and a missing User or
      // Password becomes an empty string.
      if (eq > 0)
        request.setHeader(pair.substring(0, eq).trim(), pair.substring(eq + 1).trim()
          .replace("{user}", user == null ? "" : user).replace("{password}", password == null ? "" : password));
    }
  }
}
