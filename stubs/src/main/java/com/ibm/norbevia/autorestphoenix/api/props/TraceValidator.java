// Stand-in for the REST connector SDK: the DebugRecord and DebugPlayback options name a file, not both the same.
package com.ibm.norbevia.autorestphoenix.api.props;

import com.ibm.norbevia.autorestphoenix.api.ErrorCodes;
import com.ibm.norbevia.autorestphoenix.api.ExceptionFactory;
import com.ibm.norbevia.autorestphoenix.api.ValidationContext;

public class TraceValidator implements PropertyValidator
{
    public static final TraceValidator INSTANCE = new TraceValidator();

    @Override public void validate(ValidationContext vc, PropertySet set, PropertyBag props)
    {
        String record = props.getString("DebugRecord"), playback = props.getString("DebugPlayback");
        if (record != null && record.equals(playback))
            throw ExceptionFactory.create(ErrorCodes.INVALID_OPTION_ERROR, new Object[] { "DebugPlayback" });
    }
}
