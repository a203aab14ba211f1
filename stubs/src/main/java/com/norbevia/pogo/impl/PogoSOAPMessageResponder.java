// Stand-in for the dispatcher's SOAP message responder: the marker that a handler's attachments are answered as they are, byte ranges included.
package com.norbevia.pogo.impl;

/** Set as "pogo.responder": the dispatcher writes the response attachments without changes. */
public class PogoSOAPMessageResponder
{
}
