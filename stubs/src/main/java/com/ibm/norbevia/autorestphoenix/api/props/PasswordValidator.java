// Stand-in for the REST connector SDK: the Password option: a password is only taken with a User.
package com.ibm.norbevia.autorestphoenix.api.props;

import com.ibm.norbevia.autorestphoenix.api.ErrorCodes;
import com.ibm.norbevia.autorestphoenix.api.ExceptionFactory;
import com.ibm.norbevia.autorestphoenix.api.ValidationContext;

public class PasswordValidator implements PropertyValidator
{
    public static final PasswordValidator INSTANCE = new PasswordValidator();

    @Override public void validate(ValidationContext vc, PropertySet set, PropertyBag props)
    {
        if (props.has("Password") && !props.has("User"))
            throw ExceptionFactory.create(ErrorCodes.INVALID_OPTION_ERROR, new Object[] { "Password" });
    }
}
