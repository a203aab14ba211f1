package com.ibm.norbevia.athena.qls.bi.cm;

import com.norbevia.developer.schemas.bibus._3.AncestorInfo;
import com.norbevia.developer.schemas.bibus._3.BaseClass;
import com.norbevia.developer.schemas.bibus._3.BiBusHeader;
import com.norbevia.developer.schemas.bibus._3.ClassEnum;
import com.norbevia.developer.schemas.bibus._3.ContentManagerCacheService_PortType;
import com.norbevia.developer.schemas.bibus._3.DataSourceConnection;
import com.norbevia.developer.schemas.bibus._3.DataSourceCredential;
import com.norbevia.developer.schemas.bibus._3.DataSourceSignon;
import com.norbevia.developer.schemas.bibus._3.Option;
import com.norbevia.developer.schemas.bibus._3.QueryCacheResult;
import com.norbevia.developer.schemas.bibus._3.SearchPathSingleObject;
import com.ibm.norbevia.athena.qls.bi.exception.AxisFaultException;
import com.ibm.norbevia.athena.qls.bi.exception.AxisFaultExceptionFactory;
import com.ibm.norbevia.athena.qls.bi.exception.QLSBIRuntimeException;
import com.ibm.norbevia.athena.qls.bi.exception.RecoverableAxisFault;
import com.ibm.norbevia.aurora.core.logging.LogAction;
import com.ibm.norbevia.aurora.core.logging.LogDataHelper;
import com.ibm.norbevia.aurora.core.logging.Operation;
import com.ibm.norbevia.aurora.core.logging.event.AuditLogBaseEvent;
import com.ibm.norbevia.aurora.core.logging.event.PerfLogEvent;
import com.ibm.norbevia.aurora.core.util.collection.MapCast;
import com.ibm.norbevia.aurora.core.xml.XMLUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.apache.axis.AxisFault;
import org.apache.axis.client.Stub;
import org.apache.commons.collections.map.Flat3Map;

/**
 * Responsible for querying CM Cache for data source information, using the "queryCache"
 * command of the CM cache service.
 * 
 * Only "personalDataSourceSignon" is used in the searchPath to query CM for personal signons.
 */
public final class CMDataSourceViaCMCService extends CMDataSource {
    private static final ClassEnum DATASOURCE_CLASSENUM = ClassEnum
            .fromString("dataSource");
    private static final ClassEnum DATASOURCECONNECTION_CLASSENUM = ClassEnum
            .fromString("dataSourceConnection");
    private static final ClassEnum DATASOURCESIGNON_CLASSENUM = ClassEnum
            .fromString("dataSourceSignon");
    private static final ClassEnum DATASOURCECREDENTIAL_CLASSENUM = ClassEnum
            .fromString("dataSourceCredential");

    /**
     * Factory method for creating an instance.
     *
     * @param name String The name of the data source for which to retrieve data.
     * @param header the bibus header used for the CM call
     * @return new instance
     * @throws RecoverableAxisFault 
     */
    public static CMDataSource createDS(String name, BiBusHeader header) throws RecoverableAxisFault {
        return new CMDataSourceViaCMCService(name, header);
    }

    /**
     * CMDS is used to create a new instance of DataSourceViaCMCService.
     *
     * @param name The name of the data source for which to retrieve data.
     * @param header the bibus header used for the CM call
     */
    private CMDataSourceViaCMCService(String name, BiBusHeader header) throws RecoverableAxisFault {
        // The name is stored first because buildSearchPath, called during the query, reads dsName.
        super(name);

        PerfLogEvent e = null;
        if (logger.isPerfDebugEnabled()) {
            e = logger.startPerfDebug(this.getClass().getName(), "",
                    "Start calling queryForCMInfo", LogAction.CALL);
        }
        queryForCMInfo(header, name);
        // The time stamp is reset after the query so it marks when the data was fetched, not when
        // the constructor started.
        this.setNanoTimeStamp(System.nanoTime());
        if (e != null) {
            logger.stopPerfDebug(e, "Returned queryForCMInfo", LogAction.RETURN);
        }
    }

    /**
     * Get the data source name, its associated connections and signon information from the Content Manager cache service
     * 
     * 1. Obtain the ContentManagerCacheService port 2. Format searchPath string to query for
     * signon 3. Invoke queryCache and get result 4. iterate through the result and find required
     * data
     * 
     * @param bibusHeader
     * @param searchPath
     * @throws RecoverableAxisFault 
     */
    private void queryForCMInfo(BiBusHeader bibusHeader, String searchPath) throws RecoverableAxisFault {
        ContentManagerCacheService_PortType port = null;

        try {
            // Create service port
            port = BaseCMCommand.getContentManagerCacheServicePort(bibusHeader);

            // set search path in QueryCache() call
            SearchPathSingleObject searchPathSingleObject = new SearchPathSingleObject();
            // The search path is built from the data source name; see buildSearchPath.
            searchPathSingleObject.set_value(buildSearchPath());

            // The searchType parameter identifies the objects you want returned from CM.
            ClassEnum searchType = DATASOURCESIGNON_CLASSENUM;

            // Build list of ClassEnums used to identify which object you want included in the
            // returned cache.
            ClassEnum entries[] = { DATASOURCESIGNON_CLASSENUM };

            // option list
            List<Option> optionList = new ArrayList<Option>();
            // Any options the helper adds are sent; an empty list turns into an empty array so the
            // call always gets a non-null array.
            CMUtils.setOptionsForQueryCache(optionList, null);

            Option[] options = {};
            if (optionList.size() > 0) {
                options = optionList.toArray(new Option[optionList.size()]);
            }

            //Audit Debug Logging, output passport
            String pspt = "";
            // The passport id is read only when audit debug is on; otherwise pspt stays empty and
            // is still passed to the closing audit event.
            final boolean isAuditDebugEventEnabled = logger.isAuditDebugEventEnabled();
            if (isAuditDebugEventEnabled) {
                Map<String, String> logdata = new HashMap<String, String>();
                logdata.put("searchPath", searchPathSingleObject.get_value());
                logdata.put("searchType", CMDataSourceViaCMCService.DATASOURCESIGNON_CLASSENUM
                        .getValue());
                logdata.put("options", optionList.toString());
                if (bibusHeader.getCAM() != null
                        && bibusHeader.getCAM().getCAMPassport() != null) {
                    pspt = bibusHeader.getCAM().getCAMPassport().getId();
                }
                logger.auditDebugEvent(new AuditLogBaseEvent(pspt, "", "",
                        Operation.QUERYCM, LogDataHelper.createFunctionDebugLogData("queryCache",
                                logdata)));
            }

            PerfLogEvent qcEvent = null;
            if (logger.isPerfDebugEnabled()) {
                qcEvent = logger.startPerfDebug(this.getClass().getName(), "queryForCMInfo",
                        "Start querying CM Cache", LogAction.CALL);
            }
            // Only signon objects are asked for, but the loop below also handles connection and
            // credential objects that may come back in the result.
            QueryCacheResult qcResult = port.queryCache(searchPathSingleObject, searchType, entries,
                    options);
            if (qcEvent != null) {
                logger.stopPerfDebug(qcEvent, "Finished querying CM Cache", LogAction.RETURN);
            }

            // Record the bibus envelope of the call
            setBIBusEnvelope(BaseCMCommand.getBIBusEnvelope((Stub) port));

            BaseClass[] resultObjects = qcResult.getObjects();
            List<CMSignon> dataSourceSignons = new LinkedList<CMSignon>();
            List<CMSignon> dataSourceCredentials = new LinkedList<CMSignon>();

            // Replaced on every query, so connections from an earlier call never survive.
            connections = MapCast.<String, CMConnection> uncheckedCast(new Flat3Map());

            //results
            for (BaseClass object : resultObjects) {
                // Class values are compared by reference, which relies on ClassEnum returning
                // shared constants from fromString.
                if (object.getObjectClass().getValue() == DATASOURCECONNECTION_CLASSENUM) {
                    CMConnection cmConnection = new CMConnection((DataSourceConnection) object);

                    // Only enabled connections should be added to the list
                    if (!cmConnection.getBooleanProperty(CMObject.DISABLED_STRING_PROPERTY, false)) {
                        connections.put(cmConnection.getDefaultName(), cmConnection);
                    }

                    // Create the data source from the first dataSourceConnection found
                    if (this.dataSource == null) {
                        createDataSource((DataSourceConnection) object);
                    }
                } else if (object.getObjectClass().getValue() == DATASOURCESIGNON_CLASSENUM) {
                    CMSignon cmSignon = new CMSignon((DataSourceSignon) object);

                    // Only enabled signons should be added to the list
                    if (!cmSignon.getBooleanProperty(CMObject.DISABLED_STRING_PROPERTY, false)) {
                        dataSourceSignons.add(cmSignon);
                    }

                } else if (object.getObjectClass().getValue() == DATASOURCECREDENTIAL_CLASSENUM) {
                    CMSignon cmSignon = new CMSignon((DataSourceCredential) object);

                    // Only enabled credentials should be added to the list
                    if (!cmSignon.getBooleanProperty(CMObject.DISABLED_STRING_PROPERTY, false)) {
                        dataSourceCredentials.add(cmSignon);
                    }
                }
            }


            // Once the CM model is all read in, then add all signons as children of the connections
            addSignonsAsChildrenOfConnection(dataSourceSignons, dataSourceCredentials);
            if (logger.isAuditDebugEventEnabled()) {
                logger.auditDebugEvent(new AuditLogBaseEvent(pspt, "",
                        "", Operation.QUERYCM, LogDataHelper
                                .createFunctionDebugLogData("queryForCMInfo", "connections",
                                        connections.toString())));
            }
        } catch (AxisFault e) {
            // Faults the factory can map become RecoverableAxisFault; any other fault is wrapped
            // as AxisFaultException.
            RecoverableAxisFault recoverableAxisFault = AxisFaultExceptionFactory.create(e);
            if (recoverableAxisFault == null) {
                throw new AxisFaultException(e);
            }
            throw recoverableAxisFault;
        } catch (Exception e) {
            // Every other checked or runtime failure, including a null result, is rethrown as
            // QLSBIRuntimeException.
            throw QLSBIRuntimeException.wrap(e);
        }
    }

    /**
     * SearchPath when querying CM cache will look like: <br>
     * /content/package[@defaultName='dummyName']/personalDataSourceSignon('name')
     */
    private String buildSearchPath() {
        String packagePath = "/content/package[@defaultName='dummyName']/";

        StringBuilder searchPath = new StringBuilder();
        // build base search path
        searchPath.append(packagePath);

        // Add searchPath name = provided name
        searchPath.append("personalDataSourceSignon(");
        // xPathLiteral quotes the name, so quotes inside the data source name cannot end the
        // literal early.
        searchPath.append(XMLUtils.xPathLiteral(dsName));
        searchPath.append(")");

        String searchPathStr = searchPath.toString();
        if (logger.isDebugEnabled()) {
            logger.debug("SearchPath: " + searchPathStr, getClass().getName()
                    + "::buildSearchPath");
        }
        return searchPathStr;
    }

    /**
     * Create Data source object by extracting data from 'ancestors' property from the
     * dataSourceConnection object
     * 
     * @param dsConnection
     */
    private void createDataSource(DataSourceConnection dsConnection) {
        if (dsConnection.getAncestors().getValue() != null) {
            AncestorInfo[] ancestors = dsConnection.getAncestors().getValue();
            for (AncestorInfo member : ancestors) {
                // Reference comparison against the shared ClassEnum constant; the first dataSource
                // ancestor wins.
                if (member.getObjectClass() == DATASOURCE_CLASSENUM) {
                    this.dataSource = new CMObject(member);
                    if (logger.isDebugEnabled()) {
                        logger.debug("Created dataSource: " + dataSource.toString(),
                                getClass().getName() + "::createDataSource");
                    }
                    return;
                }
            }
        }
    }

}
