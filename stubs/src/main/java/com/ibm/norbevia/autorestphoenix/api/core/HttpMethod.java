// Stand-in for the REST connector SDK: HTTP methods of a table's requests.
package com.ibm.norbevia.autorestphoenix.api.core;

public enum HttpMethod { GET, POST, PUT, PATCH, DELETE }
