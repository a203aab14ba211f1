// Stand-in for the content manager SDK's iRequestHandler: the handler of the request that builds a custom function.
package com.norbevia.cm.server;

/** The content manager's handler of the current request; the custom functions here only receive it. */
public interface iRequestHandler
{
}
