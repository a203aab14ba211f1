package com.ibm.norbevia.sdk.app.c11AuditExtension;
import com.norbevia.cogHelperLibs.c10.Norbevia10ClientBase;
import com.norbevia.developer.schemas.bibus._3.BaseClass;
import com.norbevia.developer.schemas.bibus._3.Dispatcher_Type;
import com.norbevia.developer.schemas.bibus._3.PropEnum;
import com.norbevia.developer.schemas.bibus._3.QueryOptions;
import com.norbevia.developer.schemas.bibus._3.RunTimeState;
import com.norbevia.developer.schemas.bibus._3.SearchPathMultipleObject;
import com.norbevia.developer.schemas.bibus._3.Sort;
import com.ibm.norbevia.sdk.app.c11AuditExtension.logging.LogContext;
import com.ibm.norbevia.sdk.app.c11AuditExtension.logging.LogEngine;
import java.util.Date;
import java.util.HashMap;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Runs the status audit against Content Manager through the connection supplied by
 * Norbevia10ClientBase, and writes the results through DatabaseEngine.
 */
public class Norbevia10Client extends Norbevia10ClientBase {

    private static final LogEngine _logger = new LogEngine();

    // config items
    private final Config _c;

    // member vars
    private boolean _isErrorProcessStatusAudit = false;
    private final boolean _isDebug;

    private DatabaseEngine _dbEngine;

    private HashMap _processedLookups; // for knowing which dispatcher and
                                       // state IDs we have already looked up

    /**
     * Queries all dispatchers and their runtime states, optionally pings each
     * dispatcher, and saves the status audit result to the database.
     * 
     * @param auditId
     * @param initTimeMs
     */

    public void processStatusAudit(int auditId, long initTimeMs) {
        if (_isDebug) {
            _logger.debug("Method processStatusAudit called for Audit ID "
                    + auditId + " and initTimeMs: " + initTimeMs);
        }

        ServerStatusResult result = null;

        try {
            // if the feature is not enabled, return early
            if (!_c.getComponentSaEnabled()) {
                // Returns before _isErrorProcessStatusAudit is touched, so a disabled feature is
                // not counted as an error.
                _logger.warn("Not processing STATUS AUDIT - feature not enabled");
                return;
            }

            // set up the result container
            result = new ServerStatusResult();
            result.setConnectionMs(initTimeMs);

            // init the database engine if it is not already set
            if (_dbEngine == null) {
                DatabaseEngine dbEngine = new DatabaseEngine();
                if (!dbEngine.isInit()) {
                    _logger.error("Unable to initialise the database connection - cannot continue");
                    _isErrorProcessStatusAudit = true;
                    // Returns before any result is saved, because there is no database to write
                    // to. Only the error flag records this failure.
                    return;
                } else {
                    this.setDbEngine(dbEngine);
                }
            }

            // init the caches
            if (_processedLookups == null) {
                // Created lazily and never cleared here, so it grows by one entry per distinct
                // dispatcher or state ID. The 5000 is only an initial capacity, not a limit.
                _processedLookups = new HashMap(5000);
            }

            // a negative initTime marks a special record: no dispatchers are
            // queried or tested
            if (initTimeMs < 0) {
                if (_isDebug) {
                    _logger.debug("Special case - negative initTimeMs");
                }

                // A negative initTimeMs skips all CM queries and ping tests. A result holding only
                // status 1 and the negative connection time is still saved by addStatusAuditResult
                // below.
                result.setStatus(1);
            } else {
                boolean isIncludeConfig = _c.getOptionSaIncludeConfiguration();
                boolean isIncludePing = _c.getOptionSaIncludePing();

                // the props to be returned depend on whether configuration
                // items are included
                PropEnum[] queryPropsDispatcher;
                if (isIncludeConfig) {
                    // newer servers also expose the pds properties
                    if (this.getServerVersionId() > 81) {
                        queryPropsDispatcher = new PropEnum[] {
                                PropEnum.searchPath, PropEnum.defaultName,
                                PropEnum.storeID,
                                PropEnum.brsAffineConnections,
                                PropEnum.brsExecutionTimeLimit,
                                PropEnum.brsMaximumProcesses,
                                PropEnum.brsNonAffineConnections,
                                PropEnum.capacity, PropEnum.disabled,
                                PropEnum.loadBalancingMode,
                                PropEnum.modificationTime,
                                PropEnum.msNonPeakDemandBeginHour,
                                PropEnum.msNonPeakDemandMaximumTasks,
                                PropEnum.msPeakDemandBeginHour,
                                PropEnum.msPeakDemandMaximumTasks,
                                PropEnum.pdsConnections,
                                PropEnum.pdsMaximumProcesses,
                                PropEnum.rdsMaximumDataSize,
                                PropEnum.rsAffineConnections,
                                PropEnum.rsMaximumProcesses,
                                PropEnum.rsNonAffineConnections,
                                PropEnum.rsQueueLimit, PropEnum.runningState,
                                PropEnum.serverGroup };
                    } else {
                        queryPropsDispatcher = new PropEnum[] {
                                PropEnum.searchPath, PropEnum.defaultName,
                                PropEnum.storeID,
                                PropEnum.brsAffineConnections,
                                PropEnum.brsExecutionTimeLimit,
                                PropEnum.brsMaximumProcesses,
                                PropEnum.brsNonAffineConnections,
                                PropEnum.capacity, PropEnum.disabled,
                                PropEnum.loadBalancingMode,
                                PropEnum.modificationTime,
                                PropEnum.msNonPeakDemandBeginHour,
                                PropEnum.msNonPeakDemandMaximumTasks,
                                PropEnum.msPeakDemandBeginHour,
                                PropEnum.msPeakDemandMaximumTasks,
                                PropEnum.rdsMaximumDataSize,
                                PropEnum.rsAffineConnections,
                                PropEnum.rsMaximumProcesses,
                                PropEnum.rsNonAffineConnections,
                                PropEnum.rsQueueLimit, PropEnum.runningState,
                                PropEnum.serverGroup };
                    }

                } else {
                    queryPropsDispatcher = new PropEnum[] {
                            PropEnum.searchPath, PropEnum.defaultName,
                            PropEnum.storeID, PropEnum.disabled,
                            PropEnum.modificationTime, PropEnum.runningState };
                }

                PropEnum[] queryPropsRts = new PropEnum[] { PropEnum.searchPath,
                        PropEnum.defaultName, PropEnum.storeID,
                        PropEnum.state };

                // query the CM to get dispatchers
                SearchPathMultipleObject sp = new SearchPathMultipleObject(
                        "/configuration//dispatcher");
                BaseClass[] dispatchersBcArr = this
                        .getConnection()
                        .getCMService()
                        .query(sp, queryPropsDispatcher, new Sort[0],
                                new QueryOptions());

                if (_isDebug) {
                    _logger.debug("Got " + dispatchersBcArr.length
                            + " dispatchers");
                }

                // loop over each dispatcher, and process
                for (int i = 0; i < dispatchersBcArr.length; i++) {
                    // Anything that is not a Dispatcher_Type is logged and flagged as an error,
                    // but the loop continues with the remaining dispatchers.
                    if (dispatchersBcArr[i] instanceof Dispatcher_Type) {
                        // Dispatcher
                        Dispatcher_Type thisDispatcher = ((Dispatcher_Type) dispatchersBcArr[i]);

                        String dispatcherSp = thisDispatcher.getSearchPath()
                                .getValue();
                        String dispatcherId = thisDispatcher.getStoreID()
                                .getValue().get_value();
                        String dispatcherName = thisDispatcher
                                .getDefaultName().getValue();

                        if (_isDebug) {
                            _logger.debug("Processing dispatcher: "
                                    + dispatcherSp);
                        }

                        // _processedLookups lives as long as this client, so each dispatcher
                        // lookup row is written at most once across repeated audits. Only the key
                        // matters; the value is always null.
                        if (!_processedLookups.containsKey(dispatcherId)) {
                            _dbEngine.addItemLookup(dispatcherId,
                                    dispatcherSp, dispatcherName,
                                    "Dispatcher");
                            _processedLookups.put(dispatcherId, null);
                        }

                        DispatcherItem newDispatcherItem = new DispatcherItem(
                                dispatcherSp, dispatcherId, dispatcherName);
                        // Running state, disabled flag and modification time are in both property
                        // lists, but each is still checked for null before use.
                        if ((thisDispatcher.getRunningState() != null)
                                && (thisDispatcher.getRunningState().getValue() != null)) {
                            newDispatcherItem.setRunningState(thisDispatcher
                                    .getRunningState().getValue().getValue());
                        }
                        if (thisDispatcher.getDisabled() != null) {
                            newDispatcherItem.setIsDisabled(thisDispatcher
                                    .getDisabled().isValue());
                        }

                        if ((thisDispatcher.getModificationTime() != null)
                                && (thisDispatcher.getModificationTime()
                                        .getValue() != null)) {
                            newDispatcherItem
                                    .setModificationTime(thisDispatcher
                                            .getModificationTime().getValue()
                                            .getTime());
                        } else {
                            // default to the current time
                            newDispatcherItem.setModificationTime(new Date());
                        }

                        if (isIncludeConfig) {
                            _logger.debug("Also including configuration type items...");
                            // These configuration getters are read without null checks. They rely
                            // on the properties being present because isIncludeConfig added them
                            // to queryPropsDispatcher. A missing one throws, and the outer catch
                            // then ends the whole audit.
                            newDispatcherItem
                                    .setBrsExecutionTimeLimit(thisDispatcher
                                            .getBrsExecutionTimeLimit()
                                            .getValue());

                            // A missing maximum-process value is stored as 0, not as -1 like the
                            // runtime-state metrics.
                            if (thisDispatcher.getBrsMaximumProcesses()
                                    .getValue() != null) {
                                newDispatcherItem
                                        .setBrsMaximumProcesses(thisDispatcher.getBrsMaximumProcesses()
                                                .getValue().intValue());
                            } else {
                                newDispatcherItem.setBrsMaximumProcesses(0);
                            }

                            newDispatcherItem
                                    .setBrsNonAffineConnections(thisDispatcher
                                            .getBrsNonAffineConnections()
                                            .getValue());
                            newDispatcherItem.setCapacity(thisDispatcher
                                    .getCapacity().getValue());

                            if (thisDispatcher.getLoadBalancingMode()
                                    .getValue() != null) {
                                newDispatcherItem
                                        .setLoadBalancingMode(thisDispatcher
                                                .getLoadBalancingMode()
                                                .getValue().getValue());
                            } else {
                                newDispatcherItem.setLoadBalancingMode("");
                            }

                            // All four peak and non-peak fields depend only on the non-peak begin
                            // hour being present. If that value is null, all four are set to 0.
                            if (thisDispatcher.getMsNonPeakDemandBeginHour()
                                    .getValue() != null) {
                                newDispatcherItem
                                        .setMsNonPeakDemandBeginHour(thisDispatcher
                                                .getMsNonPeakDemandBeginHour()
                                                .getValue().intValue());
                                newDispatcherItem
                                        .setMsNonPeakDemandMaximumTasks(thisDispatcher
                                                .getMsNonPeakDemandMaximumTasks()
                                                .getValue().intValue());
                                newDispatcherItem
                                        .setMsPeakDemandBeginHour(thisDispatcher
                                                .getMsPeakDemandBeginHour()
                                                .getValue().intValue());
                                newDispatcherItem
                                        .setMsPeakDemandMaximumTasks(thisDispatcher
                                                .getMsPeakDemandMaximumTasks()
                                                .getValue().intValue());
                            } else {
                                newDispatcherItem.setMsNonPeakDemandBeginHour(0);
                                newDispatcherItem
                                        .setMsNonPeakDemandMaximumTasks(0);
                                newDispatcherItem.setMsPeakDemandBeginHour(0);
                                newDispatcherItem.setMsPeakDemandMaximumTasks(0);
                            }

                            // Checks only the property object, not its value, unlike the other
                            // optional settings. When pds properties were not queried, both pds
                            // fields fall back to 0.
                            if (thisDispatcher.getPdsConnections() != null) {
                                newDispatcherItem
                                        .setPdsConnections(thisDispatcher
                                                .getPdsConnections()
                                                .getValue());
                                newDispatcherItem
                                        .setPdsMaximumProcesses(thisDispatcher
                                                .getPdsMaximumProcesses()
                                                .getValue());
                            } else {
                                newDispatcherItem.setPdsConnections(0);
                                newDispatcherItem.setPdsMaximumProcesses(0);
                            }

                            newDispatcherItem
                                    .setRdsMaximumDataSize(thisDispatcher
                                            .getRdsMaximumDataSize()
                                            .getValue());
                            newDispatcherItem
                                    .setRsAffineConnections(thisDispatcher
                                            .getRsAffineConnections()
                                            .getValue());
                            newDispatcherItem
                                    .setRsNonAffineConnections(thisDispatcher
                                            .getRsNonAffineConnections()
                                            .getValue());

                            if (thisDispatcher.getRsMaximumProcesses()
                                    .getValue() != null) {
                                newDispatcherItem
                                        .setRsMaximumProcesses(thisDispatcher
                                                .getRsMaximumProcesses()
                                                .getValue().intValue());
                            } else {
                                newDispatcherItem.setRsMaximumProcesses(0);
                            }

                            if (thisDispatcher.getRsQueueLimit().getValue() != null) {
                                newDispatcherItem.setRsQueueLimit(thisDispatcher
                                        .getRsQueueLimit().getValue()
                                        .intValue());
                            } else {
                                newDispatcherItem.setRsQueueLimit(0);
                            }

                            newDispatcherItem.setServerGroup(thisDispatcher
                                    .getServerGroup().getValue());
                        } else {
                            _logger.debug("Ignoring configuration type items...");
                        }

                        // query for run time states
                        SearchPathMultipleObject rtsSp = new SearchPathMultipleObject(
                                dispatcherSp + "//runTimeState");
                        BaseClass[] stateBcArr = this.getConnection()
                                .getCMService()
                                .query(rtsSp, queryPropsRts, new Sort[0],
                                        new QueryOptions());

                        if (_isDebug) {
                            _logger.debug("Got " + stateBcArr.length
                                    + " runTimeStates");
                        }

                        for (int j = 0; j < stateBcArr.length; j++) {
                            // This is an unchecked cast. A non-RunTimeState result throws
                            // ClassCastException here, outside the per-state try block, and aborts
                            // the whole audit through the outer catch.
                            RunTimeState thisRts = (RunTimeState) stateBcArr[j];

                            // Read before the try block so that the catch below can name the
                            // failing state.
                            String stateSp = thisRts.getSearchPath().getValue();

                            // put in the try block for processing the state
                            try {

                                String stateId = thisRts.getStoreID().getValue()
                                        .get_value();
                                String stateRaw = thisRts.getState()
                                        .getValue();

                                if (_isDebug) {
                                    _logger.debug("Processing runTimeState: "
                                            + stateSp);
                                    _logger.debug("State is: " + stateRaw);
                                }

                                // a missing or zero length raw state is
                                // ignored
                                if ((stateRaw == null)
                                        || (stateRaw.length() == 0)) {
                                    _logger.debug("Ignoring bad (empty) state for "
                                            + stateSp);
                                } else {

                                    Document stateDoc = null;
                                    try {
                                        stateDoc = XMLTools
                                                .getXmlDocFromString(stateRaw);
                                    } catch (Exception e) {
                                        LogContext logContextException = 
                                                new LogContext(auditId, 4, 10);
                                        logContextException.setObjectSp(stateSp);
                                        logContextException.setObjectId(stateId);

                                        _logger.error("Ignoring bad (unparseable) state for "
                                                        + stateSp
                                                        + ".  State was: "
                                                        + stateRaw,
                                                logContextException);
                                        this._isErrorProcessStatusAudit = true;

                                        // Skips only this runtime state. The lookup row, the
                                        // parsed values and the addRuntimeState call below all run
                                        // only after a successful parse, so nothing half-built is
                                        // added.
                                        continue; // skip to the next state
                                    }

                                    // Use the root node name as the state
                                    // name
                                    String stateName = stateDoc
                                            .getDocumentElement().getNodeName();
                                    // The XML root node name, after fixCase, becomes the state's
                                    // display name. For the sample below the root is <state>, so
                                    // it gives the fixCase form of "state".
                                    stateName = this.fixCase(stateName);

                                    // The same once-only rule applies to runtime states.
                                    // Dispatcher and state store IDs share one map, so a state
                                    // whose ID matched a dispatcher ID would not get its own
                                    // lookup row.
                                    if (!_processedLookups.containsKey(stateId)) {
                                        _dbEngine
                                                .addItemLookup(
                                                        stateId,
                                                        stateSp,
                                                        stateName,
                                                        "RunTimeState");
                                        _processedLookups
                                                .put(stateId, null);
                                    }

                                    // initialise all values that we need to get
                                    // from the state raw XML
                                    // such that -1 means not present in
                                    // original XML
                                    int requestProcessCount = -1;
                                    int requestProcessAvgDuration = -1;
                                    int requestFailuresCount = -1;
                                    int processCountValue = -1;
                                    int processCountMax = -1;
                                    int processCountMin = -1;
                                    int requestQueueCount = -1;
                                    int requestQueueAvgDuration = -1;
                                    int queueDepthValue = -1;
                                    int queueDepthMax = -1;
                                    int queueDepthMin = -1;

                                    // Parse out the things like...
                                    // <?xml version="1.0" encoding="utf-8"?>
                                    // <state state="up">
                                    // <requestProcess count="0"
                                    // averageDuration="0"/>
                                    // <requestQueue count="0"
                                    // averageDuration="0"/>
                                    // <failures count="0"/>
                                    // </state>

                                    NodeList stateNl = stateDoc
                                            .getElementsByTagName("state");
                                    Element stateEl = null;
                                    // For each expected element, exactly one match is normal. More
                                    // than one is logged with a warning and the first match is
                                    // used. None leaves the element null, so its metrics stay at
                                    // -1.
                                    if (stateNl.getLength() == 1) {
                                        stateEl = (Element) stateNl.item(0);
                                    } else if (stateNl.getLength() > 1) {
                                        LogContext logContextBadResult =
                                                new LogContext(auditId, 4, 10);
                                        logContextBadResult.setObjectSp(stateSp);
                                        logContextBadResult.setObjectId(stateId);

                                        _logger.warn("Got unexpected length ("
                                                + stateNl.getLength()
                                                + ") for <state> for '"
                                                + stateSp
                                                + "' - raw state was: "
                                                + stateRaw,
                                                logContextBadResult);
                                        stateEl = (Element) stateNl.item(0);
                                    } else {
                                        // report only for now
                                        _logger.warn("Got unexpected length (0) for <state> for '"
                                                + stateSp
                                                + "' - raw state was: "
                                                + stateRaw);
                                    }
                                    String runningState;
                                    if (stateEl == null) {
                                        _logger.warn("stateEl was null!");
                                        // This placeholder running state is stored when no <state>
                                        // element was found.
                                        runningState = "UnKnOwN";
                                    } else {
                                        // getAttribute returns an empty string, not null, when the
                                        // attribute is absent.
                                        runningState = stateEl
                                                .getAttribute("state");
                                    }

                                    NodeList requestProcessNl = stateDoc
                                            .getElementsByTagName("requestProcess");
                                    Element requestProcessEl = null;
                                    if (requestProcessNl.getLength() == 1) {
                                        requestProcessEl = (Element) requestProcessNl
                                                .item(0);
                                    } else if (requestProcessNl.getLength() > 1) {
                                        LogContext logContextBadResult =
                                                new LogContext(auditId, 4, 10);
                                        logContextBadResult.setObjectSp(stateSp);
                                        logContextBadResult.setObjectId(stateId);

                                        _logger.warn("Got unexpected length ("
                                                + requestProcessNl.getLength()
                                                + ") for <requestProcess> for '"
                                                + stateSp
                                                + "' - raw state was: "
                                                + stateRaw, logContextBadResult);
                                        requestProcessEl = (Element) requestProcessNl
                                                .item(0);
                                    } else {
                                        // report only for now
                                        LogContext logContextBadResult =
                                                new LogContext(auditId, 4, 10);
                                        logContextBadResult.setObjectSp(stateSp);
                                        logContextBadResult.setObjectId(stateId);

                                        _logger.warn("Got unexpected length (0) for <requestProcess> for '"
                                                        + stateSp
                                                        + "' - raw state was: "
                                                        + stateRaw,
                                                logContextBadResult);
                                    }
                                    // Each attribute is parsed on its own, so one bad value leaves
                                    // only that metric at -1. An absent attribute comes back as ""
                                    // and also fails the parse.
                                    if (requestProcessEl != null) {
                                        String requestProcessCountRaw = requestProcessEl
                                                .getAttribute("count");
                                        try {
                                            requestProcessCount = Integer
                                                    .parseInt(requestProcessCountRaw);
                                        } catch (NumberFormatException nfe) {
                                            LogContext logContextBadResult =
                                                    new LogContext(auditId, 4, 10);
                                            logContextBadResult
                                                    .setObjectSp(stateSp);
                                            logContextBadResult
                                                    .setObjectId(stateId);

                                            _logger.error("Unable to parse requestProcessCount from state of '"
                                                            + stateSp
                                                            + "' - raw state was: "
                                                            + stateRaw,
                                                    logContextBadResult);
                                        }

                                        String requestProcessAvgDurationRaw = requestProcessEl
                                                .getAttribute("averageDuration");
                                        try {
                                            requestProcessAvgDuration = Integer
                                                    .parseInt(requestProcessAvgDurationRaw);
                                        } catch (NumberFormatException nfe) {
                                            LogContext logContextBadResult =
                                                    new LogContext(auditId, 4, 10);
                                            logContextBadResult
                                                    .setObjectSp(stateSp);
                                            logContextBadResult
                                                    .setObjectId(stateId);

                                            _logger.error("Unable to parse requestProcessAvgDuration from state of '"
                                                            + stateSp
                                                            + "' - raw state was: "
                                                            + stateRaw,
                                                    logContextBadResult);
                                        }
                                    }

                                    NodeList failuresNl = stateDoc
                                            .getElementsByTagName("failures");
                                    Element failuresEl = null;
                                    if (failuresNl.getLength() == 1) {
                                        failuresEl = (Element) failuresNl
                                                .item(0);
                                    } else if (failuresNl.getLength() > 1) {
                                        LogContext logContextBadResult =
                                                new LogContext(auditId, 4, 10);
                                        logContextBadResult.setObjectSp(stateSp);
                                        logContextBadResult.setObjectId(stateId);

                                        _logger.warn("Got unexpected length ("
                                                + failuresNl.getLength()
                                                + ") for <failures> for '"
                                                + stateSp
                                                + "' - raw state was: "
                                                + stateRaw,
                                                logContextBadResult);
                                        failuresEl = (Element) failuresNl
                                                .item(0);
                                    } else {
                                        LogContext logContextBadResult =
                                                new LogContext(auditId, 4, 10);
                                        logContextBadResult.setObjectSp(stateSp);
                                        logContextBadResult.setObjectId(stateId);

                                        _logger.warn("Got unexpected length (0) for <failures> for '"
                                                        + stateSp
                                                        + "' - raw state was: "
                                                        + stateRaw,
                                                logContextBadResult);
                                    }
                                    if (failuresEl != null) {
                                        String requestFailuresCountRaw = failuresEl
                                                .getAttribute("count");
                                        try {
                                            requestFailuresCount = Integer
                                                    .parseInt(requestFailuresCountRaw);
                                        } catch (NumberFormatException nfe) {
                                            LogContext logContextBadResult =
                                                    new LogContext(auditId, 4, 10);
                                            logContextBadResult
                                                    .setObjectSp(stateSp);
                                            logContextBadResult
                                                    .setObjectId(stateId);

                                            _logger.error("Unable to parse requestFailuresCount from state of '"
                                                            + stateSp
                                                            + "' - raw state was: "
                                                            + stateRaw,
                                                    logContextBadResult);
                                        }
                                    }

                                    // zero for this is common - don't error!
                                    NodeList processCountNl = stateDoc
                                            .getElementsByTagName("processCount");
                                    Element processCountEl = null;
                                    if (processCountNl.getLength() == 1) {
                                        processCountEl = (Element) processCountNl
                                                .item(0);
                                    } else if (processCountNl.getLength() > 1) {
                                        LogContext logContextBadResult =
                                                new LogContext(auditId, 4, 10);
                                        logContextBadResult.setObjectSp(stateSp);
                                        logContextBadResult.setObjectId(stateId);

                                        _logger.warn("Got unexpected length ("
                                                + processCountNl.getLength()
                                                + ") for <processCount> for '"
                                                + stateSp
                                                + "' - raw state was: "
                                                + stateRaw,
                                                logContextBadResult);
                                        processCountEl = (Element) processCountNl
                                                .item(0);
                                    } else {
                                        // zero for this is common - don't error!
                                        if (_isDebug) {
                                            _logger.debug("Got zero length for <processCount> for '"
                                                            + stateSp
                                                            + "' - raw state was: "
                                                            + stateRaw);
                                        }
                                    }
                                    if (processCountEl != null) {
                                        String processCountValueRaw = processCountEl
                                                .getAttribute("value");
                                        try {
                                            processCountValue = Integer
                                                    .parseInt(processCountValueRaw);
                                        } catch (NumberFormatException nfe) {
                                            LogContext logContextBadResult =
                                                    new LogContext(auditId, 4, 10);
                                            logContextBadResult
                                                    .setObjectSp(stateSp);
                                            logContextBadResult
                                                    .setObjectId(stateId);

                                            _logger.error("Unable to parse processCountValue from state of '"
                                                            + stateSp
                                                            + "' - raw state was: "
                                                            + stateRaw,
                                                    logContextBadResult);
                                        }

                                        String processCountMaxRaw = processCountEl
                                                .getAttribute("max");
                                        try {
                                            processCountMax = Integer
                                                    .parseInt(processCountMaxRaw);
                                        } catch (NumberFormatException nfe) {
                                            LogContext logContextBadResult =
                                                    new LogContext(auditId, 4, 10);
                                            logContextBadResult
                                                    .setObjectSp(stateSp);
                                            logContextBadResult
                                                    .setObjectId(stateId);

                                            _logger.error("Unable to parse processCountMax from state of '"
                                                            + stateSp
                                                            + "' - raw state was: "
                                                            + stateRaw,
                                                    logContextBadResult);
                                        }
                                        String processCountMinRaw = processCountEl
                                                .getAttribute("min");
                                        try {
                                            processCountMin = Integer
                                                    .parseInt(processCountMinRaw);
                                        } catch (NumberFormatException nfe) {
                                            LogContext logContextBadResult =
                                                    new LogContext(auditId, 4, 10);
                                            logContextBadResult
                                                    .setObjectSp(stateSp);
                                            logContextBadResult
                                                    .setObjectId(stateId);

                                            _logger.error("Unable to parse processCountMin from state of '"
                                                            + stateSp
                                                            + "' - raw state was: "
                                                            + stateRaw,
                                                    logContextBadResult);
                                        }
                                    }

                                    // zero for this is common - don't error!
                                    NodeList queueDepthNl = stateDoc
                                            .getElementsByTagName("queueDepth");
                                    Element queueDepthEl = null;
                                    if (queueDepthNl.getLength() == 1) {
                                        queueDepthEl = (Element) queueDepthNl
                                                .item(0);
                                    } else if (queueDepthNl.getLength() > 1) {
                                        LogContext logContextBadResult =
                                                new LogContext(auditId, 4, 10);
                                        logContextBadResult.setObjectSp(stateSp);
                                        logContextBadResult.setObjectId(stateId);

                                        _logger.warn("Got unexpected length ("
                                                + queueDepthNl.getLength()
                                                + ") for <queueDepth> for '"
                                                + stateSp
                                                + "' - raw state was: "
                                                + stateRaw,
                                                logContextBadResult);
                                        queueDepthEl = (Element) queueDepthNl
                                                .item(0);
                                    } else {
                                        // zero for this is common - don't error!
                                        if (_isDebug) {
                                            _logger.debug("Got zero length for <queueDepth> for '"
                                                            + stateSp
                                                            + "' - raw state was: "
                                                            + stateRaw);
                                        }
                                    }
                                    if (queueDepthEl != null) {
                                        String queueDepthValueRaw = queueDepthEl
                                                .getAttribute("value");
                                        try {
                                            queueDepthValue = Integer
                                                    .parseInt(queueDepthValueRaw);
                                        } catch (NumberFormatException nfe) {
                                            LogContext logContextBadResult =
                                                    new LogContext(auditId, 4, 10);
                                            logContextBadResult
                                                    .setObjectSp(stateSp);
                                            logContextBadResult
                                                    .setObjectId(stateId);

                                            _logger.error("Unable to parse queueDepthValue from state of '"
                                                            + stateSp
                                                            + "' - raw state was: "
                                                            + stateRaw,
                                                    logContextBadResult);
                                        }

                                        String queueDepthMaxRaw = queueDepthEl
                                                .getAttribute("max");
                                        try {
                                            queueDepthMax = Integer
                                                    .parseInt(queueDepthMaxRaw);
                                        } catch (NumberFormatException nfe) {
                                            LogContext logContextBadResult =
                                                    new LogContext(auditId, 4, 10);
                                            logContextBadResult
                                                    .setObjectSp(stateSp);
                                            logContextBadResult
                                                    .setObjectId(stateId);

                                            _logger.error("Unable to parse queueDepthMax from state of '"
                                                            + stateSp
                                                            + "' - raw state was: "
                                                            + stateRaw,
                                                    logContextBadResult);
                                        }
                                        String queueDepthMinRaw = queueDepthEl
                                                .getAttribute("min");
                                        try {
                                            queueDepthMin = Integer
                                                    .parseInt(queueDepthMinRaw);
                                        } catch (NumberFormatException nfe) {
                                            LogContext logContextBadResult =
                                                    new LogContext(auditId, 4, 10);
                                            logContextBadResult
                                                    .setObjectSp(stateSp);
                                            logContextBadResult
                                                    .setObjectId(stateId);

                                            _logger.error("Unable to parse queueDepthMin from state of '"
                                                            + stateSp
                                                            + "' - raw state was: "
                                                            + stateRaw,
                                                    logContextBadResult);
                                        }
                                    }

                                    // zero for this is common - don't error!
                                    NodeList requestQueueNl = stateDoc
                                            .getElementsByTagName("requestQueue");
                                    Element requestQueueEl = null;
                                    if (requestQueueNl.getLength() == 1) {
                                        requestQueueEl = (Element) requestQueueNl
                                                .item(0);
                                    } else if (requestQueueNl.getLength() > 1) {
                                        LogContext logContextBadResult =
                                                new LogContext(auditId, 4, 10);
                                        logContextBadResult.setObjectSp(stateSp);
                                        logContextBadResult.setObjectId(stateId);

                                        _logger.warn("Got unexpected length ("
                                                + requestQueueNl.getLength()
                                                + ") for <requestQueue> for '"
                                                + stateSp
                                                + "' - raw state was: "
                                                + stateRaw,
                                                logContextBadResult);
                                        requestQueueEl = (Element) requestQueueNl
                                                .item(0);
                                    } else {
                                        // zero for this is common - don't error!
                                        if (_isDebug) {
                                            _logger.debug("Got zero length for <requestQueue> for '"
                                                            + stateSp
                                                            + "' - raw state was: "
                                                            + stateRaw);
                                        }
                                    }
                                    if (requestQueueEl != null) {
                                        String requestQueueCountRaw = requestQueueEl
                                                .getAttribute("count");
                                        try {
                                            requestQueueCount = Integer
                                                    .parseInt(requestQueueCountRaw);
                                        } catch (NumberFormatException nfe) {
                                            LogContext logContextBadResult =
                                                    new LogContext(auditId, 4, 10);
                                            logContextBadResult
                                                    .setObjectSp(stateSp);
                                            logContextBadResult
                                                    .setObjectId(stateId);

                                            _logger.error("Unable to parse requestQueueCount from state of '"
                                                            + stateSp
                                                            + "' - raw state was: "
                                                            + stateRaw,
                                                    logContextBadResult);
                                        }

                                        String requestQueueAvgDurationRaw = requestQueueEl
                                                .getAttribute("averageDuration");
                                        try {
                                            requestQueueAvgDuration = Integer
                                                    .parseInt(requestQueueAvgDurationRaw);
                                        } catch (NumberFormatException nfe) {
                                            LogContext logContextBadResult =
                                                    new LogContext(auditId, 4, 10);
                                            logContextBadResult
                                                    .setObjectSp(stateSp);
                                            logContextBadResult
                                                    .setObjectId(stateId);

                                            _logger.error("Unable to parse requestQueueAvgDuration from state of '"
                                                            + stateSp
                                                            + "' - raw state was: "
                                                            + stateRaw,
                                                    logContextBadResult);
                                        }
                                    }

                                    // Construct RuntimeStateItem object
                                    RuntimeStateItem newState = new RuntimeStateItem(
                                            stateSp, stateId, stateName);
                                    newState.setRawState(stateRaw);
                                    newState.setRunningState(runningState);
                                    newState.setRequestFailuresCount(requestFailuresCount);
                                    newState
                                            .setRequestProcessAvgDuration(requestProcessAvgDuration);
                                    newState
                                            .setRequestProcessCount(requestProcessCount);
                                    newState.setProcessCountValue(processCountValue);
                                    newState.setProcessCountMax(processCountMax);
                                    newState.setProcessCountMin(processCountMin);
                                    newState
                                            .setRequestQueueCount(requestQueueCount);
                                    newState.setRequestQueueAvgDuration(requestQueueAvgDuration);
                                    newState.setQueueDepthValue(queueDepthValue);
                                    newState.setQueueDepthMax(queueDepthMax);
                                    newState.setQueueDepthMin(queueDepthMin);

                                    // add this state to the dispatcher item
                                    newDispatcherItem.addRuntimeState(newState);
                                }
                            } // end try block on runtime state processing
                            catch (Exception e) {
                                LogContext logContextException =
                                        new LogContext(auditId, 4, 3);
                                logContextException.setObjectSp(stateSp);

                                _logger.error("Got unhandled exception processing runTimeState "
                                                + stateSp,
                                        e, logContextException);

                                // Marks the result as partly failed and raises the error flag.
                                // Processing carries on with the next runtime state, so one bad
                                // state never drops the rest of the dispatcher.
                                result.setStatus(2);
                                this._isErrorProcessStatusAudit = true;

                            }

                        }

                        // at this point, do the ping test on each dispatcher
                        if (isIncludePing) {
                            if (_isDebug) {
                                _logger.debug("Running ping test(s) on dispatcher");
                            }

                            // run a connectivity test to each dispatcher
                            try {
                                // The third argument is passed unchanged to DispatcherPingResult.
                                DispatcherPingResult pingResult = new DispatcherPingResult(
                                        dispatcherSp, dispatcherId, 1);
                                DispatcherPingTester netTester = new DispatcherPingTester();

                                String testUrl;
                                if (dispatcherName.indexOf("p2pd") > -1) {
                                    testUrl = dispatcherName + "/servlet";
                                } else {
                                    // append p2pd
                                    testUrl = dispatcherName + "/p2pd/servlet";
                                }

                                // the ping test runs without authentication
                                int testResult = netTester
                                        .testDispatcherConnectionHttp(testUrl);

                                pingResult.setTestResultId(testResult);
                                pingResult.setTestDuration(netTester
                                        .getTestDurationMs());
                                pingResult.setTestedUrl(testUrl);
                                pingResult
                                        .setTestResultMessage(DispatcherPingTester
                                                .getTestResultMessage(testResult)
                                                + ".  Test URL was: " + testUrl);
                                newDispatcherItem.addPingResult(pingResult);
                            } catch (Exception e) {
                                LogContext logContextException =
                                        new LogContext(auditId, 4, 3);
                                logContextException.setObjectSp(dispatcherSp);

                                _logger.error("Failed to run ping test on dispatcher: "
                                                + dispatcherSp,
                                        logContextException);
                            }
                        } else {
                            if (_isDebug) {
                                _logger.debug("Not running ping test(s) on dispatcher due to configuration setting");
                            }
                        }

                        // The dispatcher is added after its states and ping test, whatever
                        // happened to them.
                        result.addDispatcher(newDispatcherItem);
                    } else {
                        LogContext logContextException =
                                new LogContext(auditId, 4, 3);
                        logContextException.setObjectSp(dispatchersBcArr[i]
                                .getSearchPath().getValue());

                        _logger.error("Unknown item returned in dispatchers query!: "
                                        + dispatchersBcArr[i],
                                logContextException);
                        this._isErrorProcessStatusAudit = true;
                    }
                }

                // Status 0 is set after the dispatcher loop, so it overwrites the status 2 that a
                // failed runtime state sets inside the loop. A per-state failure is therefore
                // recorded only through _isErrorProcessStatusAudit, not in the saved result
                // status.
                result.setStatus(0);

                if (_isDebug) {
                    _logger.debug("Completed construction of result: "
                        + result.toString());
                }
            }

            _logger.debug("Saving processed result items to database");
            // This runs for both the normal and the negative-initTimeMs paths. It does not run
            // when the feature is disabled, the database fails to start, or an exception escapes.
            _dbEngine.addStatusAuditResult(auditId, result);

        } catch (Exception e) {
            LogContext logContextException =
                    new LogContext(auditId, 4, 3);

            _logger.error("Exception in processStatusAudit()", e,
                    logContextException);
            this._isErrorProcessStatusAudit = true;
        }

    }

}
