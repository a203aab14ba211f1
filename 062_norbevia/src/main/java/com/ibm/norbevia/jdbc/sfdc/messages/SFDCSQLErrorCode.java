/*
 * Enumerates the driver's numeric error codes, grouped by area into ranges of a hundred, each
 * starting at a multiple of a thousand (wrap, batching, query, connection, metadata and others),
 * with UNKNOWN mapped to 0 outside every range. Each constant stores its number once in the
 * constructor, and getErrorCode returns it. The number is independent of the constant's ordinal,
 * so reordering constants leaves the codes unchanged, while a new constant should take the next
 * free value in its area's range.
 */
package com.ibm.norbevia.jdbc.sfdc.messages;

public enum SFDCSQLErrorCode {

    /* 1000 - 1099 wrap/unwrap */
    INVALID_UNWRAP(1001),
    INVALID_WRAP(1002),

    /* 2000 - 2099 batching */
    ADD_BATCH_NOT_SUPPORTED(2001),
    CLEAR_BATCH_NOT_SUPPORTED(2002),
    EXECUTE_BATCH_NOT_SUPPORTED(2003),

    /* 3000 - 3099 query */
    QUERY_ERROR(3001),
    NULL_SQL_STATEMENT(3002),
    NULL_QUERY_ID(3003),
    NULL_CONNECTION_ID(3004),
    NULL_STATEMENT(3005),
    NULL_CONNECTION_STRING(3006),
    NULL_CACHE_MANAGER(3007),
    QUERY_EXECUTOR_CLOSED(3008),
    PENDING_STATEMENT_EXCEEDED(3009),
    QUERY_UUID_COLLISION(3010),
    QUERY_EXECUTOR_ERROR(3011),
	NULL_URI(3012),
	NULL_METADATA(3013),

    /* 4000 - 4099 update */
    UPDATE_ERROR(4001),

    /* 5000 - 5099 cursor - statement */
    NOT_FORWARD_ONLY(5001),
    UNKNOWN_CURSOR_STATE(5002),
    UNSUPPORTED_CURSOR_POSITIONING(5003),
    UNSUPPORTED_CURSOR_COMMIT(5004),

    /* 6000 - 6099 statement */
    STATEMENT_CLOSED(6001),

    /* 7000 - 7099 connection */
    CONNECTION_CLOSED(7001),
    INVALID_URL(7002),
    NO_PROPERTIES(7003),
    INVALID_PROPERTY(7004),
    DUPLICATED_PROPERTY(7005),
    INVALID_PROPERTY_NAME(7006),
    INVALID_PROPERTY_VALUE(7007),
    REQUIRED_PROPERTY_NAME(7008),
    MISSING_PROPERTY_VALUE(7009),
    PROPRERTY_CONVERSION_ERROR(7010),

    /* 8000 - 8099 logging */
    PARENT_LOGGER_NOT_SUPPORTED(8001),

    /* 9000 - 9099 database metadata */
    GETUSER_NOT_SUPPORTED(9001),
    INVALID_CATALOG(9002),
    INVALID_SCHEMA(9003),
    METADATA_SPEC_MISSING(9004),
    METADATA_PARSE_ERROR(9005),
    METADATA_FILTER_ERROR(9006),

    /* 10000 - 10099 date time stamp */
    INVALID_DATE(10001),
    INVALID_TIME(10002),
    INVALID_TIMESTAMP(10003),
    INVALID_NUMBER(10004),
    INVALID_BOOLEAN(10005),

    /* 11000 - 11099 common */
    NEGATIVE_VALUE_NOT_ALLOWED(11001),
    TIMEOUT(11002),
    CANCELLED(11003),
    JDBC_FEATURE_NOT_SUPPORTED(11004),

    /* 12000 - 12099 result set */
    RESULTSET_CLOSED(12001),
    NULL_NOT_VALID_COLUMN_NAME(12002),
    NULL_NOT_VALID_COLUMN_INDEX(12003),
    OUT_OF_BOUNDS_COLUMN_INDEX(12004),

    /* 13000 - 13099 concurrency */
    INVALID_CONCURRENCY(13001),

    /* 14000 - 14099 resultset type */
    INVALID_RESULTSET_TYPE(14001),
    INVALID_CURSOR_ROW(14002),

    /* Unknown Value */
    UNKNOWN(0);

    /**
     * Set only by the constructor; every constant's value is distinct, so each number maps back to
     * one constant.
     */
    private int code;

    private SFDCSQLErrorCode(int code) {
        this.code = code;
    }

    /**
     * Returns the fixed number, for example 7002 for INVALID_URL and 0 for UNKNOWN.
     */
    public int getErrorCode() {
        return code;
    }
}
