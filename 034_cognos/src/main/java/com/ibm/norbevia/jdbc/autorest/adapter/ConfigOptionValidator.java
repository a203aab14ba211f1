/*
 * Rejects a Config property while driver properties are enabled; the shared single instance leaves
 * values unchanged during normalization and throws from validation.
 */
package com.ibm.norbevia.jdbc.autorest.adapter;

import com.ibm.norbevia.autorestphoenix.api.ExceptionFactory;
import com.ibm.norbevia.autorestphoenix.api.ValidationContext;
import com.ibm.norbevia.autorestphoenix.api.props.PropertyBag;
import com.ibm.norbevia.autorestphoenix.api.props.PropertySet;
import com.ibm.norbevia.autorestphoenix.api.props.PropertyValidator;
import com.ibm.norbevia.jdbc.autorest.DriverProperties;

public class ConfigOptionValidator implements PropertyValidator {
  public static final ConfigOptionValidator INSTANCE = new ConfigOptionValidator();

  /**
   * Private so callers use INSTANCE; with no fields, one object serves every property set.
   */
  private ConfigOptionValidator() {
    super();
  }


  @Override
  public void normalize(ValidationContext validationContext, PropertySet set, PropertyBag props) {
    // null operation; we don't normalize
  }

  @Override
  public void validate(ValidationContext validationContext, PropertySet set, PropertyBag props) {
    // Any non-null Config value fails here, whatever its content; an absent one passes.
    if (DriverProperties.isEnabled() && props.getString("Config") != null) {
      throw ExceptionFactory.create(10801, new Object[]{"config"});
    }
  }

}
