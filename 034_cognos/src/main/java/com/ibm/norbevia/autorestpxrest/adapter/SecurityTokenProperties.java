/*
 * Normalizes the SecurityToken property by writing it back trimmed, so "  tok " becomes "tok".
 */
package com.ibm.norbevia.autorestpxrest.adapter;

import com.ibm.norbevia.autorestphoenix.api.ValidationContext;
import com.ibm.norbevia.autorestphoenix.api.props.PropertyBag;
import com.ibm.norbevia.autorestphoenix.api.props.PropertySet;
import com.ibm.norbevia.autorestphoenix.api.props.PropertyValidator;

/**
 * The SecurityToken option: a token given with surrounding blanks is taken without them.
 */
public class SecurityTokenProperties
{
  public static final PropertyValidator SECURITY_TOKEN = new PropertyValidator() {
    @Override
    public void normalize(ValidationContext validationContext, PropertySet set, PropertyBag props)
    {
      String token = props.getString("SecurityToken");
      // An absent token stays absent; a present one is written back even when trimming changes
      // nothing.
      if (token != null)
        props.put("SecurityToken", token.trim(), true);
    }
  };
}
