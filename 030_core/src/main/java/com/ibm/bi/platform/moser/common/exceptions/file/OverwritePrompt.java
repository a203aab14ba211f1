package com.ibm.bi.platform.moser.common.exceptions.file;

import com.ibm.bi.platform.moser.common.exceptions.MoserError;
import com.ibm.bi.platform.moser.common.utils.MoserException;

/**
 * An upload meets an existing object of the same name: the client is asked whether to replace it.
 */
public class OverwritePrompt extends MoserException {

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
     * The ID names the existing object the client may choose to replace.
     */
    public OverwritePrompt(String name, String id) {
        super(MoserError.MSR_UPL_OVERWRITE_PROMPT, name);
        // Same 409 as the overwrite-or-append prompt; only the error key tells the two offers
        // apart.
        this.httpStatus = 409;
        this.name = name;
        this.id = id;
    }
}
