package com.ibm.norbevia.bux.service.atom;

import com.ibm.norbevia.bux.BUXServiceBase;

/**
 * Base class of the Atom providers: a BUX service, with its bundle, service reference and
 * configuration, that names its url paths.
 */
public abstract class AbstractAtomProvider extends BUXServiceBase implements AtomProvider
{
}
