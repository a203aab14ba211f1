package com.ibm.bi.platform.moser.common.exceptions.metadata;

import com.ibm.bi.platform.moser.common.exceptions.MoserError;
import com.ibm.bi.platform.moser.common.utils.MoserException;

/**
 * A schema has no table, or none that the user may read.
 */
public class EmptyOrInaccessibleSchemaException extends MoserException {

    private static final long serialVersionUID = 1L;

    public EmptyOrInaccessibleSchemaException(String schemaName) {
        // One key and one status cover both an empty schema and an unreadable one.
        super(MoserError.EMPTY_OR_INACCESSIBLE_SCHEMA, schemaName);
        this.httpStatus = 400;
    }
}
