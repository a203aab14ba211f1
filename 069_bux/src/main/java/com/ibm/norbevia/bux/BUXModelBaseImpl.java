package com.ibm.norbevia.bux;

/**
 * Base class for models holding the data that a BUXController and its view implementations use.
 *
 */
public abstract class BUXModelBaseImpl extends BUXServiceBase implements BUXModel
{
}
