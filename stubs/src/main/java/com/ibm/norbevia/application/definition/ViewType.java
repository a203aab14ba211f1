// Stand-in for the planning application model library's view types (com.ibm.norbevia.application.definition).
package com.ibm.norbevia.application.definition;

public enum ViewType { CUBE_VIEW, WEBSHEET, QUERY }
