// Stand-in for the CCL Java library's named message parameter (com.norbevia.ccl4j.message).
package com.norbevia.ccl4j.message;

/** A named value put into a message where it says {name}. */
public class CCLMsgParam {
    private final String name;
    private final String value;

    public CCLMsgParam(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public CCLMsgParam(String name, Object value) {
        this(name, String.valueOf(value));
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }
}
