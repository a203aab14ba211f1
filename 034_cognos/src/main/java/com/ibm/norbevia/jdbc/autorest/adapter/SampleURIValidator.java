/*
 * Validates the "Sample" connection option. A non-empty value is rejected with error 10801 when
 * DriverProperties.isSample() is true. Otherwise, a value that SampleEndpoint cannot accept as a
 * URI is reported as an invalid option. normalize leaves the options unchanged.
 */
package com.ibm.norbevia.jdbc.autorest.adapter;

import com.ibm.norbevia.autorestphoenix.api.ErrorCodes;
import com.ibm.norbevia.autorestphoenix.api.ExceptionFactory;
import com.ibm.norbevia.autorestphoenix.api.ValidationContext;
import com.ibm.norbevia.autorestphoenix.api.core.JsonUtil;
import com.ibm.norbevia.autorestphoenix.api.props.PropertyBag;
import com.ibm.norbevia.autorestphoenix.api.props.PropertySet;
import com.ibm.norbevia.autorestphoenix.api.props.PropertyValidator;
import com.ibm.norbevia.autorestpxrest.adapter.SampleEndpoint;
import com.ibm.norbevia.jdbc.autorest.DriverProperties;

import java.net.URISyntaxException;

public class SampleURIValidator implements PropertyValidator {

    /**
     * Holds no fields, so one shared instance serves every validation.
     */
    public static final SampleURIValidator INSTANCE = new SampleURIValidator();

    @Override
    public void normalize(ValidationContext validationContext, PropertySet properties,
            PropertyBag connectionOptions) {
    }

    @Override
    public void validate(ValidationContext validationContext, PropertySet properties,
            PropertyBag connectionOptions) {

        // The raw option value, which may be null or empty when the option is not set.
        String val = connectionOptions.getString("Sample");

        // This check runs before the URI check, so in this mode a non-empty value fails with 10801
        // even when it is a valid URI.
        if (DriverProperties.isSample() && !JsonUtil.isNullOrEmpty(val)) {
            throw ExceptionFactory.create(10801, new Object[] { "sample" });
        }
        try {
            // the value must be usable as an endpoint URI
            new SampleEndpoint(null, val);
        } catch (URISyntaxException e) {
            // A value that is not a valid URI is reported as an invalid option and names the option.
            throw ExceptionFactory.create(ErrorCodes.INVALID_OPTION_ERROR, new Object[] { "Sample" });
        }
    }
}
