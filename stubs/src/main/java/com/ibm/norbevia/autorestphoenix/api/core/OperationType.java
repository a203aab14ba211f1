// Stand-in for the REST connector SDK: what a REST call is for.
package com.ibm.norbevia.autorestphoenix.api.core;

public enum OperationType { SELECT, INSERT, UPDATE, DELETE, LOGIN }
