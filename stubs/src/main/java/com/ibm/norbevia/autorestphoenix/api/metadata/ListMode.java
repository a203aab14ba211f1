// Stand-in for the REST connector SDK: how a list column is presented.
package com.ibm.norbevia.autorestphoenix.api.metadata;

public enum ListMode { NORMALIZE, FLATTEN, JSONIFY }
