/*
 * Holds an audit access record of object type, object path, status and error message, on top of
 * the fields of LogAuditIndication. Setters turn null into "", so every field stays a non-null
 * string. writeExternal writes the four strings and then hands the stream to the superclass, and
 * readExternal reads them back in the same order before doing the same, so the two methods must
 * change together. toString delegates formatting to LogAuditAccessRenderer.
 */
package com.norbevia.indications;

import java.io.ObjectInput;
import java.io.ObjectOutput;

public class LogAuditAccessIndication extends LogAuditIndication
  implements ILogAuditAccessIndication
{
	/**
	 * Object type names for callers of setObjectType; nothing in this class reads them.
	 */
	public static final String URL = "URL";
	public static final String ACCOUNT = "Account";
	public static final String BATCHREPORTSERVICE = "BatchReportService";
	public static final String CAPABILITIES = "Capabilities";

	public static final String CONFIGURATIONFOLDER = "ConfigurationFolder";

	public static final String CONTACT = "Contact";
	public static final String CONTENTMANAGERSERVICE = "ContentManagerService";
	public static final String CREDENTIAL = "Credential";
	public static final String DATASOURCE = "DataSource";
	public static final String DATASOURCECONNECTION = "DataSourceConnection";
	public static final String DATASOURCESIGNON = "DataSourceSignon";
	public static final String DEPLOYMENTRECORD = "DeploymentRecord";
	public static final String DISPATCHER = "Dispatcher";
	public static final String DISTRIBUTIONLIST = "DistributionList";
	public static final String EXPORTDEPLOYMENT = "ExportDeployment";
	public static final String EXPORTDEPLOYMENTFOLDER = "ExportDeploymentFolder";
	public static final String FOLDER = "Folder";
	public static final String GROUP = "Group";
	public static final String IMPORTDEPLOYMENT = "ImportDeployment";
	public static final String IMPORTDEPLOYMENTFOLDER = "ImportDeploymentFolder";
	public static final String JOBDEFINITION = "JobDefinition";
	public static final String JOBSERVICE = "JobService";
	public static final String JOBSTEPDEFINITION = "JobStepDefinition";
	public static final String LOGSERVICE = "LogService";
	public static final String AUDITDATABASECONNECTION = "AuditDatabaseConnection";
	public static final String MOBILE = "Mobile";
	public static final String NAMESPACEFOLDER = "NameSpaceFolder";
	public static final String NAMESPACE = "NameSpace";
	public static final String OUTPUT = "Output";
	public static final String PACKAGE = "Package";
	public static final String PRESENTATIONSERVICE = "PresentationService";
	public static final String QUERY = "Query";
	public static final String REPORT = "Report";
	public static final String REPORTSERVICE = "ReportService";
	public static final String REPORTVIEW = "ReportView";
	public static final String ROLE = "Role";
	public static final String RUNHISTORY = "RunHistory";
	public static final String SCHEDULE = "Schedule";
	public static final String SECUREDFEATURE = "SecureFeature";
	public static final String SECUREDFUNCTION = "SecureFunction";
	public static final String SESSION = "Session";
	public static final String SHORTCUT = "Shortcut";
	public static final String FUNCTION = "Function";
	public static final String MESSAGE = "Message";
	public static final String SCHEMA = "Schema";
	public static final String MODEL = "Model";
	public static final String SCHEDULEANDDELIVERYSERVICE = "ScheduleAndDeliveryService";
	public static final String AGENTSERVICE = "AgentService";
	public static final String AGENTSTUDIO = "AgentStudio";
	public static final String DELIVERYSERVICE = "DeliveryService";
	public static final String EVENTSEVERICE = "EventService";
	public static final String MONITORSERVICE = "MonitorService";
	public static final String AGENTDEFINITION = "AgentDefinition";
	public static final String AGENTDEFINITIONVIEW = "AgentDefinitionView";
	public static final String AGENTOUTPUTHOTLIST = "AgentOutputHotlist";
	public static final String AGENTTASKDEFINITION = "AgentTaskDefinition";
	public static final String MEMO = "Memo";
	public static final String STOREDPROCEDURETASK = "StoredProcedureTask";
	public static final String WEBSERVICETASK = "WebServiceTask";
	public static final String HEADLINETASK = "HeadlineTask";
	public static final String ANALYSIS = "Analysis";
	public static final String POWERPLAYREPORT = "PowerplayReport";
	public static final String WORKSPACE = "Workspace";
	public static final String WORKSPACEWIDGET = "WorkspaceWidget";
	public static final String METADATA = "MetaData";
	public static final String QUERYFRAMEWORK = "QueryFramework";
	public static final String DRILLPATH = "DrillPath";
	public static final String THRESHOLD_MANAGER = "Threshold_Manager";
	public static final String MIS = "MIS";
	public static final String MIGS7 = "MIGS7";
	public static final String MIGS7SERVICE = "MIGS7Service";
	public static final String MIGRATIONTASK = "MigrationTask";
	public static final String DEPLOYMENT = "Deployment";
	public static final String SECURITYMAPPING = "SecurityMapping";
	public static final String CUBEMAPPING = "CubeMapping";
	public static final String POWERPLAY8REPORT = "Powerplay8Report";
	public static final String POWERPLAY8REPORTVIEW = "Powerplay8ReportView";
	public static final String POWERPLAYSERVICE = "PowerplayService";
	public static final String POWERPLAY8CUBEDATA = "Powerplay8CubeData";
	public static final String HUMANTASKSERVICETASK = "HumanTaskServiceTask";
	public static final String ANNOTATION = "Annotation";
	public static final String LINEAGE = "Lineage";
	public static final String ARCHIVEDDOCUMENT = "ARCHIVED_DOCUMENT";
	public static final String EXPLORATION = "Exploration";
	public static final String QUERYSERVICE = "QueryService";
  private static final long serialVersionUID = -6935344198645601454L;
  /**
   * Fields start as "" because writeUTF throws NullPointerException on null, and the setters keep
   * them non-null afterwards.
   */
  protected String m_objectType = "";
  protected String m_objectPath = "";
  protected String m_status = "";
  protected String m_errorMessage = "";

  /**
   * Stores the type as given, with null mapped to ""; the value is not checked against the
   * constants above.
   */
  public void setObjectType(String ot)
  {
    if (null == ot) {
      ot = "";
    }
    this.m_objectType = ot;
  }

  public String getObjectType() {
    return this.m_objectType;
  }

  public void setObjectPath(String path) {
    if (null == path) {
      path = "";
    }
    this.m_objectPath = path;
  }

  public String getObjectPath() {
    return this.m_objectPath;
  }

  /**
   * Unlike the other setters, a non-null status is passed through the inherited
   * checkUTFDataFormatException with the field label "Status", and its return value is what gets
   * stored.
   */
  public void setStatus(String code) {
    if (null == code)
      this.m_status = "";
    else
      this.m_status = checkUTFDataFormatException(code, "Status");
  }

  public String getStatus() {
    return this.m_status;
  }

  /**
   * Replaces each line feed and carriage return with a space so the message stays on one line:
   * "Disk\r\nfull" becomes "Disk  full", with two spaces. replaceAll takes a regex, but these
   * control characters match themselves literally, and the indexOf checks skip the regex work when
   * neither character is present.
   */
  public void setErrorMessage(String msg) {
    if (null == msg)
      msg = "";
    if (msg.indexOf("\n") >= 0) {
      msg = msg.replaceAll("\n", " ");
    }
    if (msg.indexOf("\r") >= 0) {
      msg = msg.replaceAll("\r", " ");
    }
    this.m_errorMessage = msg;
  }

  public String getErrorMessage() {
    return this.m_errorMessage;
  }

  public LogAuditAccessIndication(String component, int buildnum)
  {
    super(component, buildnum);
  }

  /**
   * Delegates with an empty component and build number 0; readExternal can then fill the fields
   * from a stream.
   */
  public LogAuditAccessIndication() {
    this("", 0);
  }

  /**
   * The field order here is the wire format: objectType, objectPath, status, errorMessage, then
   * the superclass data. Any exception, for example a UTFDataFormatException when a string encodes
   * to more than 65535 bytes, is logged as a warning and not rethrown, so the caller gets no sign
   * that the write failed.
   */
  public void writeExternal(ObjectOutput out)
  {
    try
    {
      out.writeUTF(this.m_objectType);
      out.writeUTF(this.m_objectPath);
      out.writeUTF(this.m_status);
      out.writeUTF(this.m_errorMessage);

      super.writeExternal(out);
    } catch (Exception e) {
      LogIPFLog.warn("Indication could not be sent to the log server.", e);
    }
  }

  /**
   * Reads in the same order that writeExternal wrote. On an exception, fields read so far keep
   * their new values and the rest keep what they held before; only a warning, without the
   * exception, is logged.
   */
  public void readExternal(ObjectInput in) {
    try {
      this.m_objectType = in.readUTF();
      this.m_objectPath = in.readUTF();
      this.m_status = in.readUTF();
      this.m_errorMessage = in.readUTF();

      super.readExternal(in);
    }
    catch (Exception e)
    {
      LogIPFLog.warn("Received a corrupted indication.");
    }
  }

  /**
   * Builds a new LogAuditAccessRenderer on each call and returns its rendering of this record.
   */
  public String toString() {
    LogAuditAccessRenderer renderer = new LogAuditAccessRenderer();
    return renderer.doRender(this);
  }
}
