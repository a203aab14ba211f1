package com.ibm.bi.platform.moser.common.exceptions.file;

import com.ibm.bi.platform.moser.common.exceptions.MoserError;
import com.ibm.bi.platform.moser.common.utils.MoserException;

/**
 * An upload meets an existing data set of the same name: the client is asked whether to replace it or append to it.
 */
public class OverwriteOrAppendPrompt extends MoserException {

    private static final long serialVersionUID = 1L;

    private final String name;
    private final String id;

    /** The name of the file that is already there. */
    public String getName() {
        return name;
    }

    /** The store ID of the object that is already there. */
    public String getId() {
        return id;
    }

    /**
     * The name also fills the message. The ID lets the client point at the object to replace or
     * extend.
     */
    public OverwriteOrAppendPrompt(String name, String id) {
        super(MoserError.MSR_UPL_OVERWRITE_OR_APPEND_PROMPT, name);
        // 409 marks a conflict the client settles by answering the prompt.
        this.httpStatus = 409;
        this.name = name;
        this.id = id;
    }
}
