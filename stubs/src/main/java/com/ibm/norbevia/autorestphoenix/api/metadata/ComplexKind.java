// Stand-in for the REST connector SDK: the kinds of complex columns.
package com.ibm.norbevia.autorestphoenix.api.metadata;

public enum ComplexKind { UDT, LIST, MAP }
