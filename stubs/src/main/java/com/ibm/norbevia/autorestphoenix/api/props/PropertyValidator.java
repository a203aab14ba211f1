// Stand-in for the REST connector SDK: checks (and may normalize) connection options.
package com.ibm.norbevia.autorestphoenix.api.props;

import com.ibm.norbevia.autorestphoenix.api.ValidationContext;

public interface PropertyValidator
{
    default void normalize(ValidationContext validationContext, PropertySet set, PropertyBag props) { }

    default void validate(ValidationContext validationContext, PropertySet set, PropertyBag props) { }
}
