// Stand-in for the planning validation library's validator (com.ibm.norbevia.validation).
package com.ibm.norbevia.validation;

public interface IValidator {
    Status validate(Object toValidate);
}
