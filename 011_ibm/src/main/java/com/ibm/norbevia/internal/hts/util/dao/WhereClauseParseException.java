/*
 * Exception type for where-clause parsing. Each constructor hands its arguments unchanged to the
 * matching HumanTaskServiceException constructor, so callers can catch parse errors on their own
 * or as the general service exception.
 */
package com.ibm.norbevia.internal.hts.util.dao;

import com.norbevia.developer.schemas.bibus._3.SeverityEnum;
import com.norbevia.jsmcommon.i18n.LocalizableException;
import com.ibm.norbevia.internal.hts.i18n.UsI18NCode;
import com.ibm.norbevia.internal.hts.service.HumanTaskServiceException;

/**
 * Exception used in WhereClause parsing.
 */

public class WhereClauseParseException extends HumanTaskServiceException {
    
    public WhereClauseParseException(UsI18NCode code) {
        super(code);
    }
    
    /**
     * Wraps an existing localizable exception instead of building one from a message code.
     */
    public WhereClauseParseException(LocalizableException e) {
        super(e);
    }

    public WhereClauseParseException(UsI18NCode code, Object[] params) {
        super(code, params);
    }

    public WhereClauseParseException(UsI18NCode code, Throwable nested) {
        super(code, nested);
    }

    public WhereClauseParseException(UsI18NCode code, Object[] params,
            Throwable nested) {
        super(code, params, nested);
    }

    public WhereClauseParseException(UsI18NCode code, Object[] params,
            Throwable nested, SeverityEnum severity) {
        super(code, params, nested, severity);
    }

    /**
     * Passes a null cause, cast to Throwable to pick the superclass constructor that takes a
     * severity.
     */
    public WhereClauseParseException(UsI18NCode code, Object[] params,
            SeverityEnum severity) {
        super(code, params, (Throwable) null, severity);
    }
    
}
