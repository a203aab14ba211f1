/*
 * Creates a PDCGrid for a given grid id.
 */
package com.ibm.norbevia.pdc.core;

import com.ibm.norbevia.pdc.PDCGrid;

public interface PDCGridBuilder {
  public PDCGrid buildPDCGrid(String gridId);
}
