// Stand-in for the REST connector SDK: the verbs of a table's paths.
package com.ibm.norbevia.autorestphoenix.api.core;

public enum HttpVerb { GET, POST, PUT, PATCH, DELETE }
