package com.ibm.bi.platform.moser.core.importer.jupyter.validator;

import com.github.fge.jsonschema.core.exceptions.ProcessingException;
import com.ibm.bi.platform.moser.core.utils.LoggerAdapter;

import java.net.URI;
import java.net.URISyntaxException;

/**
 * Validates json against the Jupyter nbformat v4 schema
 */
public class JupyterValidatorV4 extends BaseJSONValidator {

    static private URI jsonSchemaURI;

    static {
        try {
            // The "resource" scheme makes the schema load from the classpath rather than from a
            // file or the network.
            jsonSchemaURI = new URI("resource", "/jupyter/nbformat/v4/nbformat.v4.schema.json", null);
        } catch (URISyntaxException e) {
            // On failure the URI stays null and the error is only logged, so the constructor below
            // then fails when the base class dereferences it.
            LoggerAdapter.errorExceptionStack(JupyterValidatorV4.class, e);
        }
    }

    /**
     * @throws ProcessingException
     *             the schema could not be loaded.
     */
    public JupyterValidatorV4() throws ProcessingException {
        super(jsonSchemaURI);
    }
}
