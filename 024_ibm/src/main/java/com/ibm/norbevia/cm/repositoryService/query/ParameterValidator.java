/*
 * Defines a single-method check for raw query-parameter strings, plus four shared implementations.
 * Every implementation rejects null. Beyond that they accept, in turn, non-negative integers, any
 * string, search expressions naming a graphic, and the literals true and false.
 */
package com.ibm.norbevia.cm.repositoryService.query;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public interface ParameterValidator {

    ParameterValidator NON_NEGATIVE_INTEGER_VALIDATOR = new ParameterValidator() {

        @Override
        public boolean isValid(String value) {
            boolean isValid = false;

            if (value != null) {
                try {
                    // Integer.valueOf accepts an optional sign, so "+5" and "-0" pass, while
                    // "5.0", "" or values beyond Integer.MAX_VALUE throw and are rejected.
                    isValid = Integer.valueOf(value) >= 0;
                } catch (NumberFormatException nfe) {
                    // Not an integer value
                    isValid = false;
                }
            }
            return isValid;
        }
    };

    ParameterValidator STRING_VALIDATOR = new ParameterValidator() {

        @Override
        public boolean isValid(String value) {
            boolean isValid = false;

            if (value != null) {
                // Any non-null value passes, whatever its content.
                isValid = true;
            }

            return isValid;
        }
    };
    
    ParameterValidator IMAGE_QUERY_VALIDATOR = new ParameterValidator() {
        // The name must be wrapped in quotes, raw or percent-encoded as %22, and the text must end
        // with the closing bracket; the two quote forms may differ, so graphic[@name=%22logo"]
        // matches.
        private static final String QUERY_REGEX = "graphic\\[@name=((%22)|(\")).*((%22)|(\"))\\]$";
        private final Pattern queryPattern = Pattern.compile(QUERY_REGEX);

        @Override
        public boolean isValid(String value) {
            boolean isValid = false;
            
            if(value != null) {
                Matcher matcher = queryPattern.matcher(value);
                // find rather than matches, so any text may precede graphic, e.g.
                // x/graphic[@name="a"] is accepted.
                isValid = matcher.find();
            }
            return isValid;
        }
    };
    
    ParameterValidator BOOLEAN_VALIDATOR = new ParameterValidator() {

        @Override
        public boolean isValid(String value) {
            boolean isValid = false;
            
            if(value != null) {
                // Comparison is case-sensitive: only lowercase true or false pass, so TRUE is
                // rejected.
                isValid = Boolean.TRUE.toString().equals(value);
                if(!isValid) {
                    isValid = Boolean.FALSE.toString().equals(value);
                }
            }
            
            return isValid;
        }
        
    };

    boolean isValid(String value);
}
