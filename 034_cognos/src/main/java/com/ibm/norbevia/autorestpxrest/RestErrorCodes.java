/*
 * Adds the REST adapter's error codes to those inherited from ErrorCodes, as plain int constants
 * that callers pass wherever a numeric code is expected, such as ExceptionFactory.create. The
 * codes run without gaps from 9800 to 9826, one per constant.
 */
package com.ibm.norbevia.autorestpxrest;

import com.ibm.norbevia.autorestphoenix.api.ErrorCodes;

/**
 * PostBodyBuilder passes the literal 9826 instead of INVALID_SCHEMA_ERROR, so renumbering that
 * constant would not change what its call throws.
 */
public class RestErrorCodes extends ErrorCodes
{

  public static final int INVALID_PARAMETER_ERROR = 9800;

  public static final int UNSUPPORTED_OPERATION_ERROR = 9801;

  public static final int MISSING_ITEM_ERROR = 9802;

  public static final int INVALID_FILTER_ERROR = 9803;

  public static final int INVALID_SORT_ERROR = 9804;

  public static final int INVALID_PAGE_ERROR = 9805;

  public static final int INVALID_VALUE_ERROR = 9806;

  public static final int UNKNOWN_ITEM_ERROR = 9807;

  public static final int INVALID_JSON_ERROR = 9808;

  public static final int INVALID_TYPE_ERROR = 9809;

  public static final int INVALID_EXPRESSION_ERROR = 9810;

  public static final int INVALID_OPERATOR_ERROR = 9811;

  public static final int INVALID_ARGUMENT_ERROR = 9812;

  public static final int INVALID_STATE_ERROR = 9813;

  public static final int INVALID_CONTEXT_ERROR = 9814;

  public static final int INVALID_METADATA_ERROR = 9815;

  public static final int INVALID_REQUEST_ERROR = 9816;

  public static final int INVALID_RESPONSE_ERROR = 9817;

  public static final int INVALID_CONNECTION_ERROR = 9818;

  public static final int INVALID_AUTH_ERROR = 9819;

  public static final int INVALID_SESSION_ERROR = 9820;

  public static final int INVALID_PAGING_ERROR = 9821;

  public static final int INVALID_GROUPING_ERROR = 9822;

  public static final int INVALID_AGGREGATE_ERROR = 9823;

  public static final int INVALID_LOCALE_ERROR = 9824;

  public static final int INVALID_FORMAT_ERROR = 9825;

  public static final int INVALID_SCHEMA_ERROR = 9826;
}
