// Stand-in for the REST connector SDK: checks the DatabaseName option holds no separator.
package com.ibm.norbevia.autorestphoenix.api.props;

import com.ibm.norbevia.autorestphoenix.api.ErrorCodes;
import com.ibm.norbevia.autorestphoenix.api.ExceptionFactory;
import com.ibm.norbevia.autorestphoenix.api.ValidationContext;

public class DatabaseNameValidator implements PropertyValidator
{
    public static final DatabaseNameValidator INSTANCE = new DatabaseNameValidator();

    @Override public void validate(ValidationContext vc, PropertySet set, PropertyBag props)
    {
        String name = props.getString("DatabaseName");
        if (name != null && name.indexOf(';') >= 0)
            throw ExceptionFactory.create(ErrorCodes.INVALID_OPTION_ERROR, new Object[] { "DatabaseName" });
    }
}
