/*
 * Abstract base for Atom types that fixes the Atom namespace URI and the "atom" prefix.
 */
package com.ibm.norbevia.bux.schemas.atom;

import com.ibm.norbevia.bux.schemas.XmlBase;

public abstract class AtomBase
  extends XmlBase
{
  protected static final String TARGET_NAMESPACE = "http://www.w3.org/2005/Atom";
  protected static final String PREFIX = "atom";
  
  protected AtomBase() {}
}
