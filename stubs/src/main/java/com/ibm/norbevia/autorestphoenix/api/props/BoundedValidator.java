// Stand-in for the REST connector SDK: checks a number option is within its bounds.
package com.ibm.norbevia.autorestphoenix.api.props;

import com.ibm.norbevia.autorestphoenix.api.ValidationContext;

public class BoundedValidator implements PropertyValidator
{
    public static final BoundedValidator INSTANCE = new BoundedValidator();

    @Override public void validate(ValidationContext vc, PropertySet set, PropertyBag props)
    {
        for (PropertyTemplate.Definition d : set.all())
            if (d.validator == this && props.has(d.name))
                d.checkBounds(props.get(d.name));
    }
}
