package com.ibm.norbevia.camaaa.internal.ldap.admin.exception;

import com.ibm.norbevia.camaaa.internal.common.exception.LocalizableException;
import com.ibm.norbevia.camaaa.internal.common.messages.LocalizableMessage;

/**
 * An exception that describes the result of a simplification of expression.
 *
 */
public class SimplificationException extends LocalizableException
{
    private static final long serialVersionUID = 1;

    /** The result value */
    private final boolean simplifiedBooleanExpression;

    /**
     * Constructor.
     *
     * @param theSimplifiedBooleanExpression the result value
     * @param theMessage The message of the exception (it should describe the simplification).
     */
    public SimplificationException( boolean theSimplifiedBooleanExpression,
                                    LocalizableMessage theMessage )
    {
        super( theMessage );
        // The boolean carries the value the expression reduced to, so a catcher can use it in
        // place of the whole expression.
        simplifiedBooleanExpression = theSimplifiedBooleanExpression;
    }

    /**
     * @return the simplified expression.
     */
    public boolean getSimplifiedBooleanExpression()
    {
        return simplifiedBooleanExpression;
    }

}
