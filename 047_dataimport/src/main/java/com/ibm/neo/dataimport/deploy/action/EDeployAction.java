package com.ibm.neo.dataimport.deploy.action;

/**
 * Enumeration of the deployment actions defined in the deployment plan.
 */
public enum EDeployAction {

    ReadCellValue,
    SetTupleValue,
    GetTupleValue,
    GenerateDateField,
    CleanseString,
    TruncateString,
    NextRowId,
    DeployAsLocalTz;
}
