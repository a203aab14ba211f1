// Stand-in for the planning application model library's dependent object types (com.ibm.norbevia.application.definition).
package com.ibm.norbevia.application.definition;

public enum ObjectType { CUBE, QUERY, DIMENSION, PROCESS }
