// Stand-in for the REST connector SDK: checks a log level option names a java.util.logging level.
package com.ibm.norbevia.autorestphoenix.api.props;

import com.ibm.norbevia.autorestphoenix.api.ErrorCodes;
import com.ibm.norbevia.autorestphoenix.api.ExceptionFactory;
import com.ibm.norbevia.autorestphoenix.api.ValidationContext;

import java.util.logging.Level;

public class LogLevelValidator implements PropertyValidator
{
    public static final LogLevelValidator INSTANCE = new LogLevelValidator();

    @Override public void validate(ValidationContext vc, PropertySet set, PropertyBag props)
    {
        for (PropertyTemplate.Definition d : set.all())
            if (d.validator == this && props.has(d.name))
                try {
                    Level.parse(props.getString(d.name));
                }
                catch (IllegalArgumentException e) {
                    throw ExceptionFactory.create(ErrorCodes.INVALID_OPTION_ERROR, new Object[] { d.name });
                }
    }
}
