// Stand-in for the modelling engine SDK's BaseObject: an object of a model.
package com.ibm.norbevia.fmeng.fmmd.model;

import com.ibm.norbevia.fmeng.platform.FMMDSession;

public interface BaseObject
{
    /** The session of the model that holds the object; null once it left the model. */
    public FMMDSession getSession();

    public BaseObject getParent();

    /** The name in the model's default locale. */
    public String getName();
}
