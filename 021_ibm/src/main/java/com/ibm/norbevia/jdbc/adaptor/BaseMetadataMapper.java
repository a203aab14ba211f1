package com.ibm.norbevia.jdbc.adaptor;

import java.util.Properties;
import java.util.regex.Pattern;

/**
 * 
 * BaseMetadataMapper with a default implementation that does nothing special.
 * This class is meant to be extended to provide type mapping that is different
 * than those orginale from the driver.
 * 
 * 
 * 
 */
public class BaseMetadataMapper {

    /** name value for using the ResultSetMetaDataWrapper */
    public static final String WRAP_METADATA_RESULT_SET_FRMT = "adaptor.wrap.metadata.resultset.%1$s"; //$NON-NLS-1$

    /** name value used to overrid a method from being used in a wrapper */
    public static final String OVERRIDE_PROP_PREFIX = "adaptor.method.override.%1$s"; //$NON-NLS-1$

    /** provides a data type mapping, % will be replaced with the original type */
    public static final String DATATYPE_MAP_FRMT = "data.type.mapping.%1$s"; //$NON-NLS-1$

    /**
     * regular expression to apply to the type name before looking up the
     * mapping
     */
    public static final String DATATYPE_MAP_FILTER = "data.type.mapping.filter"; //$NON-NLS-1$

    /**
     * maximum precision for data type, any values over this precision will be
     * set to this precision
     */
    public static final String DATATYPE_MAX_PREC = "data.type.max.precision.%1$s"; //$NON-NLS-1$

    /** instance of the adaptor factory */
    public final AdaptorFactory factory;

    /** stores the filter for data incoming data type names */
    Pattern filter = null;

    /**
     * Constructor
     * 
     * @param theFactory
     */
    public BaseMetadataMapper(AdaptorFactory theFactory) {
        factory = theFactory;
    }

    /**
     * 
     * maps a data type
     * 
     * @param origType
     * @param origTypeName
     * @param origPrecision
     * @param origScale
     * @return mapped data type
     */
    public int mapType(final int origType,
                       final String origTypeName,
                       final int origPrecision,
                       final int origScale) {
        return mapType(origType, origTypeName, origPrecision);
    }

    /**
     * maps a data type
     * 
     * @param origType
     * @param origTypeName
     * @param origPrecision
     * @return mapped data type
     */
    public int mapType(final int origType,
                       final String origTypeName,
                       final int origPrecision) {
        return mapType(origType, origTypeName);
    }

    /**
     * maps a data type
     * 
     * @param origType
     * @param origTypeName
     * @return mapped data type
     */
    public int mapType(final int origType,
                       final String origTypeName) {
        // The driver's numeric type code is looked up first; the type name is consulted only when
        // no mapping exists for the code.
        int type = origType;
        String override = getProperties().getProperty(String.format(DATATYPE_MAP_FRMT, origType));
        if (override == null && origTypeName != null) {
            // The filter is compiled by getProperties, which has already run by this point, so a
            // configured filter is present here on the first call.
            if (filter == null) {
                override = getProperties().getProperty(String.format(DATATYPE_MAP_FRMT, origTypeName.replace(' ', '_')));
            }
            else {
                // With a filter such as "[()]" the name "NUMBER(10)" splits into NUMBER and 10 and
                // is looked up as data.type.mapping.NUMBER_10.
                String[] parts = filter.split(origTypeName);
                StringBuilder buf = new StringBuilder();
               
                boolean isFirst = true;
                for (String part : parts) {
                	 
                	 // don't include empty parts and use a special
                	 // delimiter for the parts
                	 if (part.length() != 0) {

                		 if (!isFirst) {
                			 buf.append('_');
                		 }
                		 else {
                			 isFirst = false;
                		 }

                		 buf.append(part);
                	 }
                }
                // Spaces left inside a part are also turned into underscores so the key matches
                // the unfiltered form.
                override = getProperties().getProperty(String.format(DATATYPE_MAP_FRMT, buf.toString().replace(' ', '_')));
            }
        }

        if (override != null) {
            // A mapped value that is not an integer throws NumberFormatException back to the
            // metadata caller.
            type = Integer.parseInt(override);
        }
        return type;
    }

    /**
     * maps a precision for a data type
     * 
     * @param origType
     * @param origTypeName
     * @param origPrecision
     * @param origScale
     * @return mapped precision
     */
    public int mapPrecision(final int origType,
                            final String origTypeName,
                            final int origPrecision,
                            final int origScale) {
        return mapPrecision(origType, origTypeName, origPrecision);
    }

    /**
     * maps a precision for a data type
     * 
     * @param origType
     * @param origTypeName
     * @param origPrecision
     * @return mapped precision
     */
    public int mapPrecision(final int origType,
                            final String origTypeName,
                            final int origPrecision) {
        // Only the numeric type code selects the cap; the type name is not used here.
        int precision = origPrecision;
        String maxPrecision = getProperties().getProperty(String.format(DATATYPE_MAX_PREC, origType));
        if (maxPrecision != null) {

            // The cap only lowers a precision, for example a driver value of 65535 with a maximum
            // of 4000 gives 4000, while 255 stays 255.
            precision = Math.min(precision, Integer.parseInt(maxPrecision));
        }
        return precision;
    }

    /**
     * 
     * maps a scale for a data type. The base implementation just returns the
     * scale unmodified.
     * 
     * Override this method in child classes to provide the desired mapping
     * 
     * @param origType
     * @param origTypeName
     * @param origPrecision
     * @param origScale
     * @return mapped scale
     */
    public int mapScale(final int origType,
                        final String origTypeName,
                        final int origPrecision,
                        final int origScale) {
        return origScale;
    }

    /**
     * gets the properties used by this instance, compiling the type name
     * filter on first use
     * 
     * @return the adaptor properties
     */
    private Properties getProperties() {
        // The properties are read from the factory on every call, so later changes to the adaptor
        // properties are seen; the filter, however, is compiled only once.
        Properties properties = factory.getAdaptorProperties();

        // Once set, the filter is never recompiled, even if the filter property changes
        // afterwards.
        if (filter == null) {
            String regex = properties.getProperty(DATATYPE_MAP_FILTER);
            if (regex != null) {
                filter = Pattern.compile(regex);
            }
        }
        return properties;
    }
}
