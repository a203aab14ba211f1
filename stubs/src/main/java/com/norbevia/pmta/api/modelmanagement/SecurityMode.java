// Stand-in for the planning engine SDK's server security modes (com.norbevia.pmta.api.modelmanagement).
package com.norbevia.pmta.api.modelmanagement;

public enum SecurityMode { BASIC, CAM, MIXED, UNKNOWN }
