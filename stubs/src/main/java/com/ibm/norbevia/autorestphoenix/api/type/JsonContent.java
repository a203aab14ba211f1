// Stand-in for the REST connector SDK: a JSON request body.
package com.ibm.norbevia.autorestphoenix.api.type;

import com.fasterxml.jackson.databind.JsonNode;

public class JsonContent
{
    private final JsonNode node;

    private JsonContent(JsonNode node) { this.node = node; }

    public static JsonContent of(JsonNode node) { return new JsonContent(node); }

    public JsonNode getNode() { return node; }

    @Override public String toString() { return node.toString(); }
}
