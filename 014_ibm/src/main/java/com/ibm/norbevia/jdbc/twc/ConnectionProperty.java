package com.ibm.norbevia.jdbc.twc;

import java.sql.DriverPropertyInfo;
import java.sql.SQLException;
import java.util.Optional;
import java.util.Properties;

/**
 * Interface that defines a connection property.  Connection properties have shared characteristics such as the property
 * key, the query parameter key, an optional default value, etc.
 *
 * @param <T> Data type of the property value.
 */
interface ConnectionProperty<T> {

    /**
     * Obtains the property key that is surfaced to the user.
     * @return Returns a non-null, non-empty string value.
     */
    public String getKey();

    /**
     * Obtains the property key that is used in queries against the TWC API.
     * @return Returns a non-null string value.
     */
    public String getQueryParameterKey();

    /**
     * Obtains the optional default value for the property.
     * @return Returns a non-null optional value.
     */
    public Optional<String> getDefaultValue();

    /**
     * Builds and returns the underlying DriverPropertyInfo object associated with the property.
     * @param properties Currently defined properties against which conditional checks may be validated.
     * @return Returns a non-null object.
     * @see DriverPropertyInfo
     */
    public DriverPropertyInfo getDriverPropertyInfo(final Properties properties);

    /**
     * Identifies if the property is required by identifying if each of the prerequisites have been met.
     * @param properties Currently defined properties against which the prerequisite may be validated.
     * @return Returns true if the property is required.  Otherwise, returns false.
     */
    public boolean isRequired(final Properties properties);

    /**
     * Identifies if the property is allowed by identifying if each of the prerequisites have been met.
     * @param properties Currently defined properties against which the prerequisite may be validated.
     * @return Returns true if the property is allowed.  Otherwise, returns false.
     */
    public boolean isAllowed(final Properties properties);

    /**
     * Obtains the optional value for the property contained in the provided property list.
     * @param properties Non-null map of defined properties.
     * @return Returns a non-null optional value.
     */
    public Optional<T> getValue(final Properties properties) throws SQLException;


    /**
     * Checks to see if the property is both allowed and present in the provided property list.
     * If the property is allowed but not defined, but provides a default value, then the property is also valid.
     * If the property is provided, but not allowed, a SQLException is thrown.
     * If the property has no present value, but is required, a SQLException is thrown.
     * If the property has a present value, but the value is not valid, a SQLException is thrown.
     * @param properties Non-null map of defined properties.
     */
    public void validate(final Properties properties) throws SQLException;
    
    /**
     * Gets the query parameter name concatenated with the property value.
     * @param properties The property list used to get the property's value.
     * @return If the property is defined, returns a string representing the query parameter name and the
     * value.  Otherwise, returns the empty string.
     * @throws SQLException Thrown if the property value could not be read.
     */
    public String getQueryParameterString(final Properties properties) throws SQLException;
}
