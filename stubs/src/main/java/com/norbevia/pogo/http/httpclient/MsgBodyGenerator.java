// Stand-in for the dispatcher SDK's MsgBodyGenerator: what writes the body of an outgoing request.
package com.norbevia.pogo.http.httpclient;

import java.io.IOException;
import java.io.OutputStream;

public interface MsgBodyGenerator
{
    /** Makes the body writable once more; false when it cannot be written again. */
    public boolean rewind();

    public void writeBody(OutputStream out) throws IOException;
}
