// Stand-in for the custom authentication provider SDK (com.norbevia.CAM_AAA.authentication), which no registry serves.
package com.norbevia.CAM_AAA.authentication;

import java.io.Externalizable;

/**
 * A visa that can be written out and read back (to be replicated); it tells whether its state
 * changed since it was last written.
 */
public interface IRestorableVisa extends IVisa, Externalizable
{
    public boolean hasStateChanged();

    public void resetChangeIndicator();
}
