/*
 * Holds string constants that name message keys, and each constant's value is identical to its own
 * name. Because of that, the identifier and the resource key it stands for read the same. The
 * class has no methods or state beyond these constants. Their values have the form of the key
 * strings that FmSdkMessage looks up in its bundle.
 */
package com.ibm.norbevia.fmd.sdk.util.messages;

/**
 * Contains the key values for all actionAPI messages
 *
 */

public final class FmdSdkMessageCodes {

    /**
     * Renaming a value here changes the key that is looked up, so the matching bundle entry must
     * be renamed with it, or rendering returns the missing-resource message.
     */
    public final static String FM_SDK_GENERIC_ERROR = "FM_SDK_GENERIC_ERROR";
    public final static String FM_SDK_GENERIC_INTERNAL_ERROR = "FM_SDK_GENERIC_INTERNAL_ERROR";
    public final static String FM_SDK_INVALID_PARAMETER = "FM_SDK_INVALID_PARAMETER";
    public final static String FM_SDK_INVALID_OBJECT_TYPE = "FM_SDK_INVALID_OBJECT_TYPE";
    public final static String FM_SDK_ALL_LEVEL_UNSUPPORTED_OPERATION = "FM_SDK_ALL_LEVEL_UNSUPPORTED_OPERATION";
    public final static String FM_SDK_COPY_INVALID_TARGET = "FM_SDK_COPY_INVALID_TARGET";

    /**
     * Keys for rejected update actions and for invalid properties or input parameters.
     */
    public final static String FM_SDK_UPDATE_ACTION_INVALID_TASK = "FM_SDK_UPDATE_ACTION_INVALID_TASK";
    public final static String FM_SDK_UPDATE_ACTION_MISSING_PARAM = "FM_SDK_UPDATE_ACTION_MISSING_PARAM";
    public final static String FM_SDK_UPDATE_ACTION_INVALID_PARAM_VALUE = "FM_SDK_UPDATE_ACTION_INVALID_PARAM_VALUE";
    public final static String FM_SDK_INVALID_PROPERTY = "FM_SDK_INVALID_PROPERTY";
    public final static String FM_SDK_ACTION_API_INVALID_INPUT_PARAMETER = "FM_SDK_ACTION_API_INVALID_INPUT_PARAMETER";

    /**
     * Key for an attempt to change a property value that is read-only.
     */
    public final static String FM_SDK_READONLY_PROPERTY_VALUE = "FM_SDK_READONLY_PROPERTY_VALUE";

    /**
     * Keys for determinant key and attribute problems and for a missing default name.
     */
    public final static String FM_SDK_DETERMINANT_INVALID_KEY = "FM_SDK_DETERMINANT_INVALID_KEY";
    public final static String FM_SDK_DETERMINANT_INVALID_ATTR = "FM_SDK_DETERMINANT_INVALID_ATTR";
    public final static String FM_SDK_MISSING_DEFAULT_NAME = "FM_SDK_MISSING_DEFAULT_NAME";

    /**
     * Keys for failures to add an object, to find a session, or to supply a command parameter.
     */
    public final static String FM_SDK_ADD_OBJECT_FAILURE = "FM_SDK_ADD_OBJECT_FAILURE";
    public final static String FM_SDK_FIND_SESSION_FAILURE = "FM_SDK_FIND_SESSION_FAILURE";
    public final static String FM_SDK_COMMAND_MISSING_PARAM = "FM_SDK_COMMAND_MISSING_PARAM";

    /**
     * Keys for model-object lookups, expression parts, read-only values and missing names or
     * expressions.
     */
    public final static String FM_SDK_MODEL_OBJECT_NOT_FOUND = "FM_SDK_MODEL_OBJECT_NOT_FOUND";
    public final static String FM_SDK_INVALID_EXPRESSION_PART = "FM_SDK_INVALID_EXPRESSION_PART";
    public final static String FM_SDK_READONLY_MODELOBJ_PROPVALUE = "FM_SDK_READONLY_MODELOBJ_PROPVALUE";
    public final static String FM_SDK_READONLY_MODELOBJ_PROPVALUE_RECREATE = "FM_SDK_READONLY_MODELOBJ_PROPVALUE_RECREATE";
    public final static String FM_SDK_MODELQI_MISSING_NAME = "FM_SDK_MODELQI_MISSING_NAME";
    public final static String FM_SDK_MODELQI_MISSING_EXPRESSION = "FM_SDK_MODELQI_MISSING_EXPRESSION";
    public final static String FM_SDK_DETERMINANT_NAME_CANNOT_BE_UPDATED = "FM_SDK_DETERMINANT_NAME_CANNOT_BE_UPDATED";
    public final static String FM_SDK_OBJECT_REFERENCE_NOT_FOUND = "FM_SDK_OBJECT_REFERENCE_NOT_FOUND";
}
