package com.ibm.norbevia.jdbc.twc.util;

import com.ibm.norbevia.jdbc.twc.messages.TWCMessageUtil;
import com.ibm.norbevia.jdbc.twc.metadata.generated.Column;

import java.util.Objects;

/**
 * Utility class for metadata validation, conversion and inference.
 */
public abstract class MetadataUtils {
    //max precision for VARCHAR in TWC is 1024
    public static final int MAX_VARCHAR_PRECISION = 1024;

    //Default precision and scale used for database metadata calls
    public static final int DEFAULT_PRECISION = -1;
    /**
     * Minus one means "not given", so it is the lowest legal value; anything below it is rejected.
     */
    public static final int DEFAULT_SCALE = -1;

    /**
     * Precision and scale may each be DEFAULT_PRECISION or DEFAULT_SCALE, or zero and above.
     */
    private static void validateType(Column.Datatype dataType, int precision, int scale, int displaySize) {
        Objects.requireNonNull(dataType, TWCMessageUtil.getMessage("0007", "dataType"));
        if (precision < DEFAULT_PRECISION) {
            throw new IllegalArgumentException(TWCMessageUtil.getMessage("0065", precision));
        }
        if (scale < DEFAULT_SCALE) {
            throw new IllegalArgumentException(TWCMessageUtil.getMessage("0066", scale));
        }
        //do some basic validation for varchar
        if (Column.Datatype.VARCHAR.equals(dataType)) {
            // VARCHAR columns never carry a scale; even the -1 default is rejected here.
            if (scale != 0) {
                throw new IllegalArgumentException(TWCMessageUtil.getMessage("0066", scale));
            }
            // For VARCHAR the display size must equal the precision, e.g. precision 50 needs
            // display size 50; 1025 fails the limit check.
            if ((precision > MAX_VARCHAR_PRECISION) || (precision != displaySize)) {
                throw new IllegalArgumentException(TWCMessageUtil.getMessage("0065", precision));
            }
        }
    }

    /**
     * Converts TWC column datatype, precision and scale into datatype string.
     * @param dataType the column datatype
     * @param precision the precision of the column
     * @param scale the scale of the column
     * @param displaySize the display size of the column
     * @return the text representation of the column datatype
     */
    public static String inferDatatypeName(Column.Datatype dataType, int precision, int scale, int displaySize) {
        //do some basic validation first
        validateType(dataType, precision, scale, displaySize);
        // Computed before the switch so the error for an unsupported type can name it.
        String baseType = dataType.value().toUpperCase();
        switch(dataType) {
        case VARCHAR:
            //the precision is not given
            if (precision == DEFAULT_PRECISION) {
                // Passes the -1 checks in validateType, but a VARCHAR still needs a real length.
                throw new IllegalArgumentException(TWCMessageUtil.getMessage("0065", precision));
            }
            break;
        case DATE:
        case FLOAT:
        case INTEGER:
        case SMALLINT:
        case BIGINT:
        case BOOLEAN:
        case NULL:
            break;
        default:
            throw new IllegalArgumentException(TWCMessageUtil.getMessage("0015", baseType));
        }
        return baseType;        
    }

    /**
     * Maps a TWC type to its java.sql.Types code; FLOAT becomes DOUBLE.
     */
    public static int inferDatatypeAsJDBC(Column.Datatype dataType) {
        Objects.requireNonNull(dataType, TWCMessageUtil.getMessage("0007", "dataType"));
        String baseType = dataType.value().toUpperCase();
        switch(dataType) {
        case VARCHAR:
            return java.sql.Types.VARCHAR;
        case DATE:
            return java.sql.Types.DATE;
        case FLOAT:
            return java.sql.Types.DOUBLE;
        case INTEGER:
            return java.sql.Types.INTEGER;
        case SMALLINT:
            return java.sql.Types.SMALLINT;
        case BIGINT:
            return java.sql.Types.BIGINT;
        case BOOLEAN:
            return java.sql.Types.BOOLEAN;
        case NULL:
            return java.sql.Types.NULL;
        default:
            throw new IllegalArgumentException(TWCMessageUtil.getMessage("0015", baseType));
        }
    }

    /**
     * Converts supported JDBC sql type into TWC datatype string representation.
     * @param sqlType the JDBC sql type
     * @return the string representation of TWC datatype.
     */
    public static String convertSupportedSQLTypeToString(int sqlType) {
        // Only five codes are accepted, so SMALLINT, BIGINT and BOOLEAN throw even though
        // inferDatatypeAsJDBC produces them.
        switch(sqlType) {
        case java.sql.Types.VARCHAR:
            return Column.Datatype.VARCHAR.value().toUpperCase();
        case java.sql.Types.DATE:
            return Column.Datatype.DATE.value().toUpperCase();
        case java.sql.Types.DOUBLE:
            // DOUBLE maps back to the TWC FLOAT type, the reverse of inferDatatypeAsJDBC.
            return Column.Datatype.FLOAT.value().toUpperCase();
        case java.sql.Types.INTEGER:
            return Column.Datatype.INTEGER.value().toUpperCase();
        case java.sql.Types.NULL:
            return Column.Datatype.NULL.value().toUpperCase();
        default:
            throw new IllegalArgumentException(TWCMessageUtil.getMessage("0015", sqlType));
        }
    }

}
