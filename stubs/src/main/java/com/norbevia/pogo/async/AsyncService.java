// Stand-in for the dispatcher SDK's AsyncService: a request that runs asynchronously.
package com.norbevia.pogo.async;

import com.norbevia.pogo.pdk.MessageContext;
import com.norbevia.pogo.pdk.PogoException;

public interface AsyncService
{
    public void run(MessageContext mc) throws PogoException;
}
