/*
 * Externalizable state object that reports and resets a changed-state flag.
 */
package com.ibm.norbevia.camaaa.internal.common;

import java.io.Externalizable;

public interface Visa extends Externalizable
{
    public boolean hasStateChanged();
    public void resetChangeIndicator();
}
