// Stand-in for the modelling engine SDK's task that exports a package's cube to the OLAP server.
package com.ibm.norbevia.fmeng.fmmd.model;

import com.ibm.norbevia.fmeng.utility.FmMDException;

import java.util.List;

public interface TaskExportToCognosROLAP
{
    /** Adds a message for each problem of the package (verbose: also information). */
    public void checkPackageSanity(PackageBase pkg, List<FeedbackMessage> messages, boolean verbose) throws FmMDException;

    public void exportToNorbeviaROLAP(PackageBase pkg) throws FmMDException;
}
