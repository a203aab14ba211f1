// Stand-in for the modelling engine SDK's task that exports cubes to the OLAP (dynamic cube) server and runs them there.
package com.ibm.norbevia.fmeng.fmmd.impl.model;

import com.ibm.norbevia.fmeng.fmmd.model.BaseObject;
import com.ibm.norbevia.fmeng.fmmd.model.FeedbackMessage;
import com.ibm.norbevia.fmeng.fmmd.model.FeedbackMessage.FeedbackSeverity;
import com.ibm.norbevia.fmeng.fmmd.model.PackageBase;
import com.ibm.norbevia.fmeng.fmmd.model.TaskExportToCognosROLAP;
import com.ibm.norbevia.fmeng.platform.FMMDSession;
import com.ibm.norbevia.fmeng.utility.FmMDException;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * There is no OLAP server here: the cubes exported, registered with the query service and started
 * are recorded in this process (by name).
 */
public class FmTaskExportToCognosROLAP implements TaskExportToCognosROLAP
{
    private static final Set<String> EXPORTED = new LinkedHashSet<String>();

    private static final Set<String> REGISTERED = new LinkedHashSet<String>();

    private static final Set<String> STARTED = new LinkedHashSet<String>();

    private final FMMDSession session;

    private FmTaskExportToCognosROLAP(FMMDSession session)
    {
        this.session = session;
    }

    public static FmTaskExportToCognosROLAP getInstance(FMMDSession session)
    {
        return new FmTaskExportToCognosROLAP(session);
    }

    /** An error for each cube of the package without a measure dimension or without dimensions. */
    public void checkPackageSanity(PackageBase pkg, List<FeedbackMessage> messages, boolean verbose)
    {
        for (BaseObject o : pkg.getObjects())
        {
            if (!(o instanceof FmCube))
                continue;
            FmCube cube = (FmCube) o;
            if (cube.getMeasureDimension() == null)
                messages.add(new FeedbackMessage(FeedbackSeverity.ERROR, "The cube " + cube.getName() + " has no measure dimension."));
            if (cube.getAllDimensions().isEmpty())
                messages.add(new FeedbackMessage(FeedbackSeverity.ERROR, "The cube " + cube.getName() + " has no dimensions."));
        }
    }

    public void exportToNorbeviaROLAP(PackageBase pkg) throws FmMDException
    {
        if (pkg.getObjects().isEmpty())
            throw new FmMDException("The package " + pkg.getName() + " holds no cube.");
        synchronized (EXPORTED)
        {
            EXPORTED.add(pkg.getName());
        }
    }

    public void registerCubeWithDefaultQueryService(String cubeName, boolean replace)
    {
        synchronized (REGISTERED)
        {
            REGISTERED.add(cubeName);
        }
    }

    public void startCubeOnServer(String cubeName)
    {
        synchronized (STARTED)
        {
            STARTED.add(cubeName);
        }
    }
}
