// Stand-in for the planning application model library's notification recipients (com.ibm.norbevia.application.admin).
package com.ibm.norbevia.application.admin;

public enum RecipientType { CURRENT_OWNER, OWNERS, REVIEWERS, VIEWERS }
