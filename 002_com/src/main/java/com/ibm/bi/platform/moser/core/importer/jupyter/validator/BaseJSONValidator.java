package com.ibm.bi.platform.moser.core.importer.jupyter.validator;

import com.fasterxml.jackson.databind.JsonNode;
import com.github.fge.jackson.JsonLoader;
import com.github.fge.jsonschema.core.exceptions.ProcessingException;
import com.github.fge.jsonschema.core.report.ProcessingReport;
import com.github.fge.jsonschema.main.JsonSchema;
import com.github.fge.jsonschema.main.JsonSchemaFactory;
import com.ibm.json.java.JSONObject;

import java.io.IOException;
import java.net.URI;

/**
 * Base Class for json validation
 */
public abstract class BaseJSONValidator {

    private final JsonSchema schema;

    /**
     * @param schemaURI
     *            : Schema URI
     * @throws ProcessingException
     *             : Any schema related problems.
     */
    public BaseJSONValidator(final URI schemaURI) throws ProcessingException {
        JsonSchemaFactory factory = JsonSchemaFactory.byDefault();
        // The schema is loaded and compiled once here, so every validate call on this instance
        // reuses it; a bad or unreachable URI fails construction with ProcessingException.
        schema = factory.getJsonSchema(schemaURI.toString());
    }

    /**
     * @param json
     * @return ProcessingReport : Contains if the validation failed or succeed.
     * @throws IOException
     *             : convert the json to string.
     * @throws ProcessingException
     *             : schema validation error occured.
     */
    public ProcessingReport validate(final JSONObject json) throws IOException, ProcessingException {
        // The JSONObject is serialized to text and re-parsed into a Jackson tree because the
        // schema library only validates JsonNode documents.
        JsonNode document = JsonLoader.fromString(json.toString());
        // Schema violations come back in the report, not as an exception; callers must check the
        // report for success.
        return schema.validate(document);
    }
}
