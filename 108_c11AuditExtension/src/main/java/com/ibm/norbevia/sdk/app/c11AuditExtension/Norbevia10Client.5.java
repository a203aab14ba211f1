package com.ibm.norbevia.sdk.app.c11AuditExtension;
import com.norbevia.cogHelperLibs.c10.Norbevia10ClientBase;
import com.norbevia.developer.schemas.bibus._3.AuthoredReport;
import com.norbevia.developer.schemas.bibus._3.BaseClass;
import com.norbevia.developer.schemas.bibus._3.BaseReport;
import com.norbevia.developer.schemas.bibus._3.BoundRangeParmValueItem;
import com.norbevia.developer.schemas.bibus._3.Graphic;
import com.norbevia.developer.schemas.bibus._3.Output;
import com.norbevia.developer.schemas.bibus._3.Page;
import com.norbevia.developer.schemas.bibus._3.ParameterValue;
import com.norbevia.developer.schemas.bibus._3.ParameterValueArrayProp;
import com.norbevia.developer.schemas.bibus._3.ParmValueItem;
import com.norbevia.developer.schemas.bibus._3.PropEnum;
import com.norbevia.developer.schemas.bibus._3.ReportVersion;
import com.norbevia.developer.schemas.bibus._3.ReportView;
import com.norbevia.developer.schemas.bibus._3.SimpleParmValueItem;
import com.norbevia.developer.schemas.bibus._3.UnboundedEndRangeParmValueItem;
import com.norbevia.developer.schemas.bibus._3.UnboundedStartRangeParmValueItem;
import com.ibm.norbevia.sdk.app.c11AuditExtension.logging.LogContext;
import com.ibm.norbevia.sdk.app.c11AuditExtension.logging.LogEngine;

import java.math.BigInteger;
import java.util.ArrayList;

public class Norbevia10Client extends Norbevia10ClientBase
{
    private static final LogEngine _logger = new LogEngine();
    private final boolean _isDebug;

    /**
     * Property list for content child queries. It includes parameters and parameterAssignments so
     * that getContentItemParams can read saved values. A new array is returned on every call, so
     * callers may change it.
     */
    private PropEnum[] getPropsContentChild()
    {
        PropEnum[] queryProps =
        { PropEnum.searchPath, PropEnum.defaultName, PropEnum.members, PropEnum.hasChildren,
                PropEnum.permissions, PropEnum.policies, PropEnum.contactEMail,
                PropEnum.creationTime, PropEnum.modificationTime, PropEnum.hidden,
                PropEnum.objectClass, PropEnum.owner, PropEnum.packageBase, PropEnum.storeID,
                PropEnum.target, PropEnum.uri, PropEnum.base, PropEnum.parameters,
                PropEnum.parameterAssignments };
        return queryProps;
    }

    /**
     * Collects the parameter values saved on an AuthoredReport or ReportView. Returns null for any
     * other item class and when the parameters property or its value array is null or empty.
     * Otherwise returns one entry per parameter, in source order. Unlike getReportVersionSummary,
     * this method logs exceptions and then rethrows them.
     */
    private ContentAuditItemParameter[] getContentItemParams(BaseClass thisItem, int auditId) throws Exception
    {
        ContentAuditItemParameter[] returnParams = null;
        
        // This runs outside the try block, so an item with no search path throws before anything
        // is logged with its context.
        String itemSp = thisItem.getSearchPath().getValue();
        
        if(_isDebug) _logger.debug("Method getContentItemParams() called for item: " + itemSp);
        
        try
        {
            // The ReportView check comes first in the branch below, so the cast matches whichever
            // of the two types the item actually is.
            if((thisItem instanceof AuthoredReport) || (thisItem instanceof ReportView))
            {
                ArrayList paramsToSave = new ArrayList();
                ParameterValueArrayProp paramValuesProp = null;
                if(thisItem instanceof ReportView)
                {
                    paramValuesProp = ((ReportView)thisItem).getParameters();
                }
                else if(thisItem instanceof AuthoredReport)
                {
                    paramValuesProp = ((AuthoredReport)thisItem).getParameters();
                }
                
                if(paramValuesProp == null)
                {
                    _logger.debug("Null parameters for: " + itemSp);
                    returnParams = null;
                }
                else
                {
                ParameterValue[] paramValues = paramValuesProp.getValue();
                if(paramValues == null || paramValues.length == 0)
                {
                    _logger.debug("Null parameter values for: " + itemSp);
                    returnParams = null;
                }
                else
                {
                int i;
                for(i = 0; i < paramValues.length; i++)
                {
                    ParameterValue thisParamValue = paramValues[i];
                    String paramName = thisParamValue.getName();
                    
                    if(_isDebug)  _logger.debug("Processing param: " + paramName);

                    ParmValueItem[] values = thisParamValue.getValue();
                    // A parameter with no values is still recorded, with an empty value list, so
                    // its name is not lost.
                    if(values == null) values = new ParmValueItem[0];

                    ContentAuditItemParameter newVal = new ContentAuditItemParameter(paramName);
                    
                    int j;
                    for(j=0; j < values.length; j++)
                    {
                        ContentAuditItemParameterValue val = null;
                        
                        ParmValueItem valueItem = values[j];
                        if(valueItem instanceof SimpleParmValueItem)
                        {
                            val = new ContentAuditItemParameterValue();

                            SimpleParmValueItem valueItemSimple = (SimpleParmValueItem)valueItem;

                            val.setType("Simple");
                            val.setSimpleUseVal(valueItemSimple.getUse());
                            val.setSimpleDispVal(valueItemSimple.getDisplay());
                        }
                        else if(valueItem instanceof BoundRangeParmValueItem)
                        {
                            val = new ContentAuditItemParameterValue();
                            BoundRangeParmValueItem valueItemBr = (BoundRangeParmValueItem)valueItem;
                            // If a bound range is missing its start or end, the calls below throw
                            // a NullPointerException, and the catch block logs it and rethrows.
                            SimpleParmValueItem start = valueItemBr.getStart();
                            SimpleParmValueItem end = valueItemBr.getEnd();                                
                            
                            val.setType("Range");
                            val.setRangeStartUseVal(start.getUse());
                            val.setRangeStartDispVal(start.getDisplay());                            
                            val.setRangeEndUseVal(end.getUse());
                            val.setRangeEndDispVal(end.getDisplay());                            
                        }
                        else if(valueItem instanceof UnboundedStartRangeParmValueItem)
                        {
                            val = new ContentAuditItemParameterValue();
                            UnboundedStartRangeParmValueItem valueItemUS = (UnboundedStartRangeParmValueItem)valueItem;
                            SimpleParmValueItem end = valueItemUS.getEnd();

                            val.setType("Range");
                            // Open ranges keep the type "Range" and set the missing bound to null,
                            // so a null start or end is how a reader can tell unbounded ranges
                            // from bounded ones.
                            val.setRangeStartUseVal(null);
                            val.setRangeStartDispVal(null);                            
                            val.setRangeEndUseVal(end.getUse());
                            val.setRangeEndDispVal(end.getDisplay());                            
                        }
                        else if(valueItem instanceof UnboundedEndRangeParmValueItem)
                        {
                            val = new ContentAuditItemParameterValue();
                            UnboundedEndRangeParmValueItem valueItemUS = (UnboundedEndRangeParmValueItem)valueItem;
                            SimpleParmValueItem start = valueItemUS.getStart();

                            val.setType("Range");
                            val.setRangeStartUseVal(start.getUse());
                            val.setRangeStartDispVal(start.getDisplay());                            
                            val.setRangeEndUseVal(null);
                            val.setRangeEndDispVal(null);                            
                        }
                        else
                        {
                            _logger.info("Ignoring unsupported parameter value type for param name '" + paramName + "' in item '" + itemSp + "': " + valueItem.toString());
                            val = null;
                        }

                        if(val != null)
                        {
                            if(_isDebug) _logger.debug("Adding value for param '" + paramName + "': " + val.toString());
                            newVal.addValue(val);
                        }
                    }

                    paramsToSave.add(newVal);
                } // end for i < paramValue.length

                returnParams = new ContentAuditItemParameter[paramsToSave.size()];
                paramsToSave.toArray(returnParams);
                
                } // end else parameter values
                } // end else parameters
            }
            else
            {
                if(_isDebug) _logger.debug("Ignoring item: " + itemSp);
                returnParams = null;
            }
        }
        catch(Exception e)
        {
            // The numbers passed to LogContext are the same ones used in getReportVersionSummary's
            // catch block, so both methods report failures under the same context.
            LogContext logContextException = new LogContext(auditId, 2, 3);
            logContextException.setObjectSp(itemSp);
            _logger.error("Exception in getContentItemParams()", e, logContextException);
            throw e;
        }
        
        return returnParams;
    }

    /**
     * Builds one summary per report version of a BaseReport, each holding its outputs with page
     * and graphic counts and sizes. Returns an empty array when reportItem is null or when there
     * are no versions, and null when the item is not a BaseReport or when any step throws. Callers
     * must handle both cases, because exceptions are logged here and never rethrown.
     */
    private ReportVersionSummary[] getReportVersionSummary(BaseClass reportItem, int auditId)
    {
        ReportVersionSummary[] returnRvArr;

        if (reportItem == null)
        {
            _logger.error("getReportVersionSummary passed NULL item!");            
            returnRvArr = new ReportVersionSummary[0];
        }
        else
        {
        
        String itemSp = reportItem.getSearchPath().getValue();
        
        try
        {
            if (_isDebug) _logger.debug("Method getReportVersionSummary() called for item: " + itemSp);

            if (reportItem instanceof BaseReport)
            {
                if(_isDebug) _logger.debug("reportItem is BaseReport");
                ArrayList foundVersionsList = new ArrayList();
                ReportVersionSummary thisReportVersionSummary = null;
                int foundVersionsCount = 0;

                // Read details about all report versions

                String rvSp = itemSp + "/reportVersion";
                PropEnum[] rvProps = { PropEnum.searchPath, PropEnum.storeID, PropEnum.defaultName };
                
                
                BaseClass[] reportVersionArr = queryItem(rvSp, rvProps);
                if(reportVersionArr != null && reportVersionArr.length > 0)
                {
                    if(_isDebug) _logger.debug("Processing report outputs - got " + reportVersionArr.length + " report versions");
                    int i;
                    for(i=0; i<reportVersionArr.length; i++)
                    {
                        // The cast assumes the reportVersion path returns only ReportVersion
                        // objects. Anything else throws ClassCastException, which the catch below
                        // turns into a null result.
                        ReportVersion thisRv = (ReportVersion)reportVersionArr[i];
                        foundVersionsCount++;
                        String thisRvSp = thisRv.getSearchPath().getValue();
                        String thisRvId = thisRv.getStoreID().getValue().get_value();
                        String thisRvName = thisRv.getDefaultName().getValue();

                        if (_isDebug) _logger.debug("Processing report version: " + thisRvSp);

                        thisReportVersionSummary = new ReportVersionSummary(thisRvSp, thisRvId, thisRvName);
                        
                        // Read details about report outputs

                        String outputSp = thisRvSp + "/output";
                        PropEnum[] outputProps =
                            { PropEnum.searchPath, PropEnum.storeID, PropEnum.defaultName, PropEnum.dataSize, PropEnum.dataType };
                        BaseClass[] outputArr = queryItem(outputSp, outputProps);
                        
                        if(outputArr != null && outputArr.length > 0)
                        {
                            if(_isDebug) _logger.debug("Processing report outputs - got " + outputArr.length + " report outputs");
                            //Collect output details
                            int j;
                            for (j = 0; j < outputArr.length; j++)
                            {
                                Output thisOutput = (Output)outputArr[j];
                                String thisOutputSp = thisOutput.getSearchPath().getValue();
                                String thisOutputId = thisOutput.getStoreID().getValue().get_value();
                                String thisOutputName = thisOutput.getDefaultName().getValue();

                                if(_isDebug)_logger.debug("Got Output: " + thisOutputSp);
                                 
                                BigInteger outputDataSize = thisOutput.getDataSize().getValue();
                                String outputDataType = thisOutput.getDataType().getValue();

                                // An empty or missing data type is logged as a warning and
                                // replaced with a fixed marker, so the output is still recorded
                                // rather than skipped.
                                if (outputDataType == null || outputDataType.equals(""))
                                {
                                    LogContext logContextDataType = new LogContext(auditId, 2, 10);
                                    logContextDataType.setObjectSp(thisOutputSp);
                                    logContextDataType.setObjectId(thisOutputId);
                                    logContextDataType.setObjectName(thisOutputName);
                                    _logger.warn("Got bad (empty) output data type on report output: " + thisOutputSp, logContextDataType);                                    
                                    outputDataType = "UnKnOwN";
                                }

                                ReportOutputSummary outputSummary = new ReportOutputSummary(thisOutputSp, thisOutputId, thisOutputName, outputDataType);
                                // This assumes dataSize is always present. A null size property
                                // throws, the catch below turns the whole result into null, and
                                // every version already collected is lost.
                                outputSummary.setOutputSize(outputDataSize.longValue());

                                // Read details of all graphics and pages in this output

                                int graphicsCount = 0;
                                long totalGraphicsSize = 0;
                                int pagesCount = 0;
                                long totalPagesSize = 0;

                                // Graphics and pages are fetched in one union query so each output
                                // costs a single round trip, and the results are sorted by runtime
                                // type below. The output property set is reused here, so dataSize
                                // comes back for both kinds.
                                String graphicsPagesSp = thisOutputSp + "/graphic | " + thisOutputSp + "/page";
                                BaseClass[] graphicsPagesArr = queryItem(graphicsPagesSp, outputProps);

                                int k;
                                // Unlike the version and output queries, this result is not
                                // checked for null, so a null array from queryItem ends up in the
                                // catch below and the whole summary for the report becomes null.
                                for(k =0; k< graphicsPagesArr.length; k++)
                                {
                                    BaseClass thisGraphicOrPage = graphicsPagesArr[k];
                                    
                                    if(_isDebug)
                                    {
                                        String thisGraphicOrPageSp = thisGraphicOrPage.getSearchPath().getValue();
                                        _logger.debug("Got graphic/page: " + thisGraphicOrPageSp);
                                    }
                                    if(thisGraphicOrPage instanceof Graphic)
                                    {
                                        graphicsCount++;
                                        BigInteger graphicDataSizeBi = ((Graphic)thisGraphicOrPage).getDataSize().getValue();
                                        // TODO Is this conversion maybe problematic???
                                        long graphicDataSize = graphicDataSizeBi.longValue();
                                        // Sizes are summed into a long without an overflow check,
                                        // so many large graphics can wrap the total.
                                        totalGraphicsSize += graphicDataSize;
                                    }
                                    else if(thisGraphicOrPage instanceof Page)
                                    {
                                        pagesCount++;
                                        BigInteger pageDataSizeBi = ((Page)thisGraphicOrPage).getDataSize().getValue();
                                        // TODO Is this conversion maybe problematic???
                                        long pageDataSize = pageDataSizeBi.longValue();
                                        totalPagesSize += pageDataSize;
                                    }
                                    else
                                    {
                                        // Objects of any other class, or null entries, are logged
                                        // and left out of both counts and totals, and the loop
                                        // goes on.
                                        String unexpectedType;
                                        if (thisGraphicOrPage == null)
                                        {
                                            unexpectedType = "NULL";
                                        }
                                        else
                                        {
                                            unexpectedType = thisGraphicOrPage.getClass().getName();
                                        }
                                        LogContext logContextBadResult = new LogContext(auditId, 2, 10);
                                        logContextBadResult.setObjectSp(graphicsPagesSp);
                                        _logger.error("Got unexpected object (" + unexpectedType + ") from query: " + graphicsPagesSp, logContextBadResult);
                                    }
                                } // end for graphics / pages

                                outputSummary.setGraphicsCount(graphicsCount);
                                outputSummary.setGraphicsSize(totalGraphicsSize);
                                outputSummary.setPagesCount(pagesCount);
                                outputSummary.setPagesSize(totalPagesSize);

                                thisReportVersionSummary.addOutput(outputSummary);
                            } // end for each output
                        }
                        else
                        {
                            if(_isDebug) _logger.debug("No report outputs for: " + thisRvName);
                        }
                        
                        foundVersionsList.add(thisReportVersionSummary);
                    } // end for each report version
                    
                }
                else
                {
                    _logger.debug("No report versions");
                } 
                
                // foundVersionsCount goes up once per version, and every version is added to the
                // list, so it matches the list size and the array is filled exactly.
                if(foundVersionsCount > 0)
                {
                    returnRvArr = new ReportVersionSummary[foundVersionsCount];
                    returnRvArr = (ReportVersionSummary[])foundVersionsList.toArray(returnRvArr);
                    if(_isDebug) _logger.debug("Returning " + foundVersionsCount + " report versions");
                }
                else
                {
                    if(_isDebug) _logger.debug("Returning no report versions");
                    returnRvArr = new ReportVersionSummary[0];
                }
                
            } // end if isBaseReport
            else
            {
                // A null here means the item is not a report, which is different from the empty
                // array that means a report with no versions.
                if(_isDebug) _logger.debug("Method getReportVersionSummary returning null");
                returnRvArr = null;
            }
            
        }
        catch(Exception e)
        {
            LogContext logContextException = new LogContext(auditId, 2, 3);
            logContextException.setObjectSp(itemSp);
            _logger.error("Exception in getReportVersionSummary()", e, logContextException);
            returnRvArr = null;
        }
        
        } // end reportItem != null
        
        return returnRvArr;
    }
}
