// Stand-in for the planning engine SDK's member kinds (com.norbevia.planning.data.constants).
package com.norbevia.planning.data.constants;

/** INPUT: a leaf, whose cells take input; CALCULATED: a consolidation. */
public enum ValueSource { INPUT, CALCULATED }
