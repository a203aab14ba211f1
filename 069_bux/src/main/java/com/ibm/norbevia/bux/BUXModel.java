package com.ibm.norbevia.bux;

/**
 * A model service, registered for a BUXController.
 */
public interface BUXModel extends BUXService
{
}
