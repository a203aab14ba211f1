// Stand-in for the modelling engine SDK's task that copies a package's cubes into a dimensional model.
package com.ibm.norbevia.fmeng.fmmd.impl.task;

import com.ibm.norbevia.fmeng.fmmd.impl.model.FmCube;
import com.ibm.norbevia.fmeng.fmmd.impl.model.FmMeasureDimension;
import com.ibm.norbevia.fmeng.fmmd.impl.model.FmNamespace;
import com.ibm.norbevia.fmeng.fmmd.impl.model.FmRelationalDimension;
import com.ibm.norbevia.fmeng.fmmd.model.BaseObject;
import com.ibm.norbevia.fmeng.fmmd.model.Measure;
import com.ibm.norbevia.fmeng.fmmd.model.MeasureDimension;
import com.ibm.norbevia.fmeng.fmmd.model.PackageBase;
import com.ibm.norbevia.fmeng.fmmd.model.RelationalDimension;
import com.ibm.norbevia.fmeng.fmmd.model.TaskROLAPtoDMR;
import com.ibm.norbevia.fmeng.platform.FMMDSession;

/** Each cube of the package becomes a cube of that name, its dimensions and measures named alike, in the target's root namespace. */
public class FmTaskROLAPtoDMR implements TaskROLAPtoDMR
{
    public void convertFromPackage(PackageBase pkg, FMMDSession target)
    {
        FmNamespace root = (FmNamespace) target.getProject().getRootNamespace();
        for (BaseObject o : pkg.getObjects())
        {
            if (!(o instanceof FmCube))
                continue;
            FmCube cube = (FmCube) o;
            FmCube copy = root.createCube(cube.getName());
            for (RelationalDimension d : cube.getAllDimensions())
                FmRelationalDimension.createRelationalDimension(target, copy, d.getName(), d.getDimensionStyle());
            MeasureDimension measures = cube.getMeasureDimension();
            if (measures != null)
            {
                FmMeasureDimension md = copy.createMeasureDimension(measures.getName());
                for (Measure m : ((FmMeasureDimension) measures).getMeasures())
                    md.createMeasure(m.getName());
            }
        }
    }
}
