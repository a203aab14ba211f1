package com.ibm.neo.exception;

import com.ibm.json.java.JSONObject;

/**
 * Common contract for checked and unchecked errors that carry a WatsonMessageContext and serialise
 * themselves to JSON.
 */
public interface IWatsonError
{
    /**
     * Retrieves the context of this specific error.
     * @return the WatsonMessageContext that describes the context of this error
     */
    WatsonMessageContext getWatsonMessageContext();

    /**
     * Generate a JSON representation of this error.
     * 
     * @return JSON representation of this error
     */
    JSONObject toJSON();
}
