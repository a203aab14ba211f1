// Stand-in for the modelling engine SDK's FmDeleteManager: removes objects from their model.
package com.ibm.norbevia.fmeng.fmmd.impl.task;

import com.ibm.norbevia.fmeng.fmmd.impl.model.FmBaseObject;
import com.ibm.norbevia.fmeng.fmmd.model.BaseObject;
import com.ibm.norbevia.fmeng.platform.FMMDSession;

import java.util.ArrayList;
import java.util.List;

public class FmDeleteManager
{
    private final List<BaseObject> objects;

    public FmDeleteManager(FMMDSession session, List<BaseObject> objects)
    {
        this.objects = new ArrayList<BaseObject>(objects);
    }

    /** Takes each object (and what it holds) out of its parent. */
    public void removeObjects()
    {
        for (BaseObject o : objects)
            ((FmBaseObject) o).remove();
    }
}
