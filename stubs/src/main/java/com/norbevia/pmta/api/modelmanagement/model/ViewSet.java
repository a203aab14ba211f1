// Stand-in for the planning engine SDK's view sets (com.norbevia.pmta.api.modelmanagement.model).
package com.norbevia.pmta.api.modelmanagement.model;

public enum ViewSet { Contributor, Reviewer }
