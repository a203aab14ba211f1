// Stand-in for the planning engine SDK's process data source kinds (com.norbevia.pmta.api.modelmanagement.links.system).
package com.norbevia.pmta.api.modelmanagement.links.system;

public enum DataSourceType { None, ASCII, TM1CubeView }
