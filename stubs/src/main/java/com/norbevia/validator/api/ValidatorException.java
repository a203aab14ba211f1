// Stand-in for the request validator (CAF) API: ValidatorException, a rule document that cannot be used or a parameter that fails its rule.
package com.norbevia.validator.api;

public class ValidatorException extends Exception
{
    public ValidatorException(String message)
    {
        super(message);
    }

    public ValidatorException(String message, Throwable cause)
    {
        super(message, cause);
    }
}
