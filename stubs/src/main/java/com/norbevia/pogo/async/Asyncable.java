// Stand-in for the dispatcher SDK's Asyncable: a handler that may run a request asynchronously.
package com.norbevia.pogo.async;

import com.norbevia.pogo.pdk.MessageContext;

public interface Asyncable
{
    /** The asynchronous service of the request, or null to run it synchronously. */
    public AsyncService getAsyncRequest(MessageContext mc);
}
