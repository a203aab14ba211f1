/*
 * Immutable pair of a prefix pattern and the result it maps to. It can only be created inside this
 * package.
 */
package com.ibm.norbevia.cm.repositoryService.IPFLogging;

public class StringMapping {

    final private String pattern;
    final private String result;

    StringMapping(String pattern, String result) {
        this.pattern = pattern;
        this.result = result;
    }

    public String getPattern() {
        return pattern;
    }

    public String getResult() {
        return result;
    }

}
