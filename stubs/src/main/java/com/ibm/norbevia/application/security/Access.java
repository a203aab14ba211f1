// Stand-in for the planning application model library's element access (com.ibm.norbevia.application.security).
package com.ibm.norbevia.application.security;

public enum Access { READ, WRITE }
