package com.norbevia.indications;

import java.io.StringReader;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Types;
import java.util.Iterator;

import org.apache.log4j.jdbc.JDBCAppender;
import org.dom4j.Document;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;

public class LogJDBCAppender extends JDBCAppender
{

  private PreparedStatement stmtInsHumanTaskService;
  private PreparedStatement stmtInsOracleHumanTaskService;
  private PreparedStatement stmtInsHumanTaskServiceDetails;
  private PreparedStatement stmtInsOracleHumanTaskServiceDetails;
  private PreparedStatement stmtSelHumanTaskService;
  private PreparedStatement stmtSelHumanTaskServiceDetails;

  /**
   * Writes one parsed audit log payload into the human task service table and its details table.
   * Each LogEntry element becomes one main row, and each child list item becomes one details row.
   * On Oracle, every insert that carries large text is followed by a select of the same row so the
   * CLOB columns can be filled through the result set. Elsewhere the CLOBs are bound straight into
   * the insert.
   */
  private void populateHumanTaskServiceTables(LogAuditAccessIndication aind)
    throws Exception
  {
    String logdata = aind.getLogData();

    // A null or empty payload writes nothing and returns without parsing.
    if (null == logdata || 0 == logdata.length()) {
      return;
    } else {
      // populate log data msg
      LogIPFLog.debug("begin populateHumanTaskServiceTables - logdata=" + logdata);

      // Taken once per call, so every entry in this payload gets the same prefix and only
      // logEntryNo tells them apart.
      String tmStamp = Long.toString(System.currentTimeMillis());
      int logEntryNo = 0;
      int detailsSeqNo = 0;

      StringReader stringInput = new StringReader(logdata);
      try {
        // read the XML source
        SAXReader xmlInput = new SAXReader();
        // reject DOCTYPE declarations so no external entities are resolved
        xmlInput.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
        Document doc = xmlInput.read(stringInput);
        Element root = doc.getRootElement();
        // Only direct LogEntry children of the root are read. Other root children are ignored.
        Iterator<Element> logEntryList = root.elementIterator("LogEntry");

        while (logEntryList.hasNext()) {
          Element logEntry = logEntryList.next();
          if (logEntry != null) {
            // The entry key is the call's timestamp string with the entry index appended, with no
            // separator. For example, a tmStamp of "1234567890123" gives "12345678901230" for
            // entry 0 and "123456789012312" for entry 12. The main row and all its details rows
            // share this key.
            String logEntryId = tmStamp + Integer.toString(logEntryNo);
            logEntryNo++;
            // The sequence number restarts for every LogEntry and is shared by all four child
            // lists, in the order messages, notifications, humanroles, subscription changes. For
            // example, 2 messages, 1 notification and 1 humanrole get 1, 2, 3 and 4, so each
            // details row is unique within the entry.
            detailsSeqNo = 0;

            //access LogEntry list elements: task log entry
            Element taskIdElem = logEntry.element("TaskId");
            // A missing child element leaves its field as "", so a row is still inserted with
            // empty values rather than failing.
            String taskId = "";
            if (taskIdElem != null) {
              taskId = taskIdElem.getText();
            }

            Element TransactionTypeElem = logEntry.element("TransactionType");
            String TransactionType = "";
            if (TransactionTypeElem != null) {
              TransactionType = TransactionTypeElem.getText();
            }

            Element UserElem = logEntry.element("User");
            String User = "";
            if (UserElem != null) {
              User = UserElem.getText();
            }

            Element PriorityElem = logEntry.element("Priority");
            String Priority = "";
            if (PriorityElem != null) {
              Priority = PriorityElem.getText();
            }

            Element StatusElem = logEntry.element("Status");
            String Status = "";
            if (StatusElem != null) {
              Status = StatusElem.getText();
            }

            Element ActivationTimeElem =
              logEntry.element("ActivationTime");
            String ActivationTime = "";
            if (ActivationTimeElem != null) {
              ActivationTime = ActivationTimeElem.getText();
            }

            Element ExpirationTimeElem =
              logEntry.element("ExpirationTime");
            String ExpirationTime = "";
            if (ExpirationTimeElem != null) {
              ExpirationTime = ExpirationTimeElem.getText();
            }

            Element NameElem = logEntry.element("Name");
            String Name = "";
            if (NameElem != null) {
              Name = NameElem.getText();
            }

            Element SubjectElem = logEntry.element("Subject");
            String Subject = "";
            if (SubjectElem != null) {
              Subject = SubjectElem.getText();
            }

            Element DescriptionElem = logEntry.element("Description");
            String Description = "";
            if (DescriptionElem != null) {
              Description = DescriptionElem.getText();
            }

            Element TimezoneIdElem = logEntry.element("TimezoneId");
            String TimezoneId = "";
            if (TimezoneIdElem != null) {
              TimezoneId = TimezoneIdElem.getText();
            }

            Element ActualOwnerElem = logEntry.element("ActualOwner");
            String ActualOwner = "";
            if (ActualOwnerElem != null) {
              ActualOwner = ActualOwnerElem.getText();
            }

            Element InitiatorElem = logEntry.element("Initiator");
            String Initiator = "";
            if (InitiatorElem != null) {
              Initiator = InitiatorElem.getText();
            }

            Element ClassNameElem = logEntry.element("ClassName");
            String ClassName = "";
            if (ClassNameElem != null) {
              ClassName = ClassNameElem.getText();
            }

            Element ClassOperationElem = logEntry.element("ClassOperation");
            String ClassOperation = "";
            if (ClassOperationElem != null) {
              ClassOperation = ClassOperationElem.getText();
            }

            Element CommentElem = logEntry.element("Comment");
            String Comment = "";
            if (CommentElem != null) {
              Comment = CommentElem.getText();
            }

            // Only the comment is trimmed to the column width read from the table. The other
            // string fields are bound as they came.
            Comment =
                processColumnValue(Comment, getColumnSize("COGIPF_HUMANTASKSERVICE",
                                                          "COGIPF_TASK_COMMENT"));

            // The Oracle insert leaves out the Name, Subject and Description columns. Its
            // parameters after 23 therefore run 24 to 29, while the other insert uses 24 to 26 for
            // those CLOBs and 27 to 32 for the rest. Keep both index lists in step with their SQL.
            if (isDBOracle()) {
              stuffHumanTaskServiceCommonFields(stmtInsOracleHumanTaskService,
                                                aind);
              stmtInsOracleHumanTaskService.setString(16, logEntryId);
              stmtInsOracleHumanTaskService.setString(17, taskId);
              stmtInsOracleHumanTaskService.setString(18, TransactionType);
              stmtInsOracleHumanTaskService.setString(19, User);
              // Priority and the two times arrive as text and are bound as INTEGER and BIGINT,
              // which goes through setNumericFields.
              setNumericFields(stmtInsOracleHumanTaskService, "Priority",
                               Priority, 20, Types.INTEGER);
              stmtInsOracleHumanTaskService.setString(21, Status);
              setNumericFields(stmtInsOracleHumanTaskService,
                               "ActivationTime", ActivationTime, 22,
                               Types.BIGINT);
              setNumericFields(stmtInsOracleHumanTaskService,
                               "ExpirationTime", ExpirationTime, 23,
                               Types.BIGINT);
              stmtInsOracleHumanTaskService.setString(24, TimezoneId);
              stmtInsOracleHumanTaskService.setString(25, ActualOwner);
              stmtInsOracleHumanTaskService.setString(26, Initiator);
              stmtInsOracleHumanTaskService.setString(27, ClassName);
              stmtInsOracleHumanTaskService.setString(28, ClassOperation);
              stmtInsOracleHumanTaskService.setString(29, Comment);

              stmtInsOracleHumanTaskService.execute();

              ResultSet humantTaskServiceResult = null;
              // Selects back the row just inserted, keyed on the indication's address, port,
              // request, step and subrequest plus taskId and logEntryId. It must run after the
              // execute above, or there is no row to find.
              stmtSelHumanTaskService.setString(1,
                                                aind.getIPAddrStr());
              stmtSelHumanTaskService.setInt(2, aind.getPort());
              stmtSelHumanTaskService.setString(3,
                                                aind.getRequestID());
              stmtSelHumanTaskService.setString(4, aind.getStepID());
              stmtSelHumanTaskService.setString(5,
                                                aind.getSubRequestID());
              stmtSelHumanTaskService.setString(6, taskId);
              stmtSelHumanTaskService.setString(7, logEntryId);

              humantTaskServiceResult = stmtSelHumanTaskService.executeQuery();
              // The CLOB columns are written through the selected row. If the key matched nothing,
              // Name, Subject and Description stay unwritten without any error.
              while (humantTaskServiceResult.next()) {
                //update the last 3 CLOB columns by oracle.sql.CLOB string
                //add oracle CLOB
                this.bindOracleCLOBToResultSet(Name,
                                               humantTaskServiceResult,
                                               "COGIPF_TASK_NAME");
                this.bindOracleCLOBToResultSet(Subject,
                                               humantTaskServiceResult,
                                               "COGIPF_TASK_SUBJECT");
                this.bindOracleCLOBToResultSet(Description,
                                               humantTaskServiceResult,
                                               "COGIPF_TASK_DESCRIPTION");
              }
            } else {
              // The non-Oracle statements are cleared before each use. The Oracle ones are not, so
              // every Oracle parameter index must be set again on each row or a value from the
              // previous row is kept.
              stmtInsHumanTaskService.clearParameters();
              stuffHumanTaskServiceCommonFields(stmtInsHumanTaskService,
                                                aind);
              stmtInsHumanTaskService.setString(16, logEntryId);
              stmtInsHumanTaskService.setString(17, taskId);
              stmtInsHumanTaskService.setString(18, TransactionType);
              stmtInsHumanTaskService.setString(19, User);
              setNumericFields(stmtInsHumanTaskService, "Priority",
                               Priority, 20, Types.INTEGER);
              stmtInsHumanTaskService.setString(21, Status);
              setNumericFields(stmtInsHumanTaskService, "ActivationTime",
                               ActivationTime, 22, Types.BIGINT);
              setNumericFields(stmtInsHumanTaskService, "ExpirationTime",
                               ExpirationTime, 23, Types.BIGINT);
              this.bindCLOBData(stmtInsHumanTaskService, 24, Name);
              this.bindCLOBData(stmtInsHumanTaskService, 25, Subject);
              this.bindCLOBData(stmtInsHumanTaskService, 26, Description);
              stmtInsHumanTaskService.setString(27, TimezoneId);
              stmtInsHumanTaskService.setString(28, ActualOwner);
              stmtInsHumanTaskService.setString(29, Initiator);
              stmtInsHumanTaskService.setString(30, ClassName);
              stmtInsHumanTaskService.setString(31, ClassOperation);
              stmtInsHumanTaskService.setString(32, Comment);

              stmtInsHumanTaskService.execute();
            }

            //access TaskMessageList
            Element taskMsgListElem = logEntry.element("TaskMessageList");
            // Each child list is optional. An entry without it still gets its main row, just with
            // no details rows of that kind.
            if (taskMsgListElem != null) {
              Iterator<Element> taskMsgList =
                taskMsgListElem.elementIterator("TaskMessage");

              while (taskMsgList.hasNext()) {
                Element taskMsgItem = taskMsgList.next();

                Element msgElem = taskMsgItem.element("Message");
                String taskMsg = "";
                if (msgElem != null) {
                  taskMsg = msgElem.getText();
                }

                Element msgTypeElem = taskMsgItem.element("MessageType");
                String msgType = "";
                if (msgTypeElem != null) {
                  msgType = msgTypeElem.getText();
                }

                detailsSeqNo++;
                if (isDBOracle()) {
                  stuffHumanTaskServiceDetailCommonFields(stmtInsOracleHumanTaskServiceDetails,
                                                          aind);
                  // The Oracle details insert has no CLOB parameters. Columns 9 to 15 hold user,
                  // role, operation, event, subscription user, message type and sequence, and
                  // every row kind sets all of them, using "" or 0 for the fields it does not use.
                  stmtInsOracleHumanTaskServiceDetails.setString(7, taskId);
                  stmtInsOracleHumanTaskServiceDetails.setString(8,
                                                                 logEntryId);
                  // A message row fills only the message type and sequence. The message text
                  // itself goes in through the CLOB select below.
                  stmtInsOracleHumanTaskServiceDetails.setString(9, "");
                  stmtInsOracleHumanTaskServiceDetails.setString(10, "");
                  stmtInsOracleHumanTaskServiceDetails.setString(11, "");
                  stmtInsOracleHumanTaskServiceDetails.setInt(12, 0);
                  stmtInsOracleHumanTaskServiceDetails.setString(13, "");
                  stmtInsOracleHumanTaskServiceDetails.setString(14, msgType);
                  stmtInsOracleHumanTaskServiceDetails.setString(15,
                                                                 Integer.toString(detailsSeqNo));
                  stmtInsOracleHumanTaskServiceDetails.execute();

                  ResultSet humantTaskServiceDetailsResult = null;
                  stmtSelHumanTaskServiceDetails.setString(1,
                                                           aind.getIPAddrStr());
                  stmtSelHumanTaskServiceDetails.setInt(2,
                                                        aind.getPort());
                  stmtSelHumanTaskServiceDetails.setString(3,
                                                           aind.getRequestID());
                  stmtSelHumanTaskServiceDetails.setString(4,
                                                           aind.getStepID());
                  stmtSelHumanTaskServiceDetails.setString(5,
                                                           aind.getSubRequestID());
                  stmtSelHumanTaskServiceDetails.setString(6, taskId);
                  stmtSelHumanTaskServiceDetails.setString(7, logEntryId);
                  // The sequence number is part of the select key here. Without it, every details
                  // row of the entry would match and each one would be given this message.
                  stmtSelHumanTaskServiceDetails.setString(8,
                                                           Integer.toString(detailsSeqNo));

                  humantTaskServiceDetailsResult =
                      stmtSelHumanTaskServiceDetails.executeQuery();
                  while (humantTaskServiceDetailsResult.next()) {
                    //add oracle CLOB
                    this.bindOracleCLOBToResultSet(taskMsg,
                                                   humantTaskServiceDetailsResult,
                                                   "COGIPF_TASK_MESSAGE");
                  }
                } else {
                  stmtInsHumanTaskServiceDetails.clearParameters();
                  stuffHumanTaskServiceDetailCommonFields(stmtInsHumanTaskServiceDetails,
                                                          aind);
                  // Non-Oracle details layout: 9 is the notification CLOB, 10 and 11 are user and
                  // role, 12 to 14 are operation, event and subscription user, 15 is the message
                  // CLOB, 16 is the message type and 17 is the sequence.
                  stmtInsHumanTaskServiceDetails.setString(7, taskId);
                  stmtInsHumanTaskServiceDetails.setString(8, logEntryId);
                  this.bindCLOBData(stmtInsHumanTaskServiceDetails, 9, "");
                  stmtInsHumanTaskServiceDetails.setString(10, "");
                  stmtInsHumanTaskServiceDetails.setString(11, "");
                  stmtInsHumanTaskServiceDetails.setString(12, "");
                  stmtInsHumanTaskServiceDetails.setInt(13, 0);
                  stmtInsHumanTaskServiceDetails.setString(14, "");
                  this.bindCLOBData(stmtInsHumanTaskServiceDetails, 15,
                                    taskMsg);
                  stmtInsHumanTaskServiceDetails.setString(16, msgType);
                  stmtInsHumanTaskServiceDetails.setString(17,
                                                           Integer.toString(detailsSeqNo));

                  stmtInsHumanTaskServiceDetails.execute();
                }

              }
            }

            //access NotificationList
            Element notificationListElem =
              logEntry.element("NotificationList");
            if (notificationListElem != null) {
              Iterator<Element> notificationList =
                notificationListElem.elementIterator("Notification");

              while (notificationList.hasNext()) {
                Element notificationItem = notificationList.next();

                Element notifDetailsElem =
                  notificationItem.element("NotificationDetails");
                String nottifDetails = "";
                if (notifDetailsElem != null) {
                  nottifDetails = notifDetailsElem.getText();
                }

                detailsSeqNo++;

                if (isDBOracle()) {
                  stuffHumanTaskServiceDetailCommonFields(stmtInsOracleHumanTaskServiceDetails,
                                                          aind);
                  stmtInsOracleHumanTaskServiceDetails.setString(7, taskId);
                  stmtInsOracleHumanTaskServiceDetails.setString(8,
                                                                 logEntryId);
                  // A notification row sets the sequence and leaves every other scalar column
                  // empty. Its details text is written as a CLOB afterwards.
                  stmtInsOracleHumanTaskServiceDetails.setString(9, "");
                  stmtInsOracleHumanTaskServiceDetails.setString(10, "");
                  stmtInsOracleHumanTaskServiceDetails.setString(11, "");
                  stmtInsOracleHumanTaskServiceDetails.setInt(12, 0);
                  stmtInsOracleHumanTaskServiceDetails.setString(13, "");
                  stmtInsOracleHumanTaskServiceDetails.setString(14, "");
                  stmtInsOracleHumanTaskServiceDetails.setString(15,
                                                                 Integer.toString(detailsSeqNo));
                  stmtInsOracleHumanTaskServiceDetails.execute();

                  ResultSet humantTaskServiceDetailsResult = null;
                  stmtSelHumanTaskServiceDetails.setString(1,
                                                           aind.getIPAddrStr());
                  stmtSelHumanTaskServiceDetails.setInt(2,
                                                        aind.getPort());
                  stmtSelHumanTaskServiceDetails.setString(3,
                                                           aind.getRequestID());
                  stmtSelHumanTaskServiceDetails.setString(4,
                                                           aind.getStepID());
                  stmtSelHumanTaskServiceDetails.setString(5,
                                                           aind.getSubRequestID());
                  stmtSelHumanTaskServiceDetails.setString(6, taskId);
                  stmtSelHumanTaskServiceDetails.setString(7, logEntryId);
                  stmtSelHumanTaskServiceDetails.setString(8,
                                                           Integer.toString(detailsSeqNo));

                  humantTaskServiceDetailsResult =
                      stmtSelHumanTaskServiceDetails.executeQuery();
                  while (humantTaskServiceDetailsResult.next()) {
                    //add oracle CLOB
                    this.bindOracleCLOBToResultSet(nottifDetails,
                                                   humantTaskServiceDetailsResult,
                                                   "COGIPF_NOTIFICATION_DETAILS");
                  }
                } else {
                  stmtInsHumanTaskServiceDetails.clearParameters();
                  stuffHumanTaskServiceDetailCommonFields(stmtInsHumanTaskServiceDetails,
                                                          aind);
                  stmtInsHumanTaskServiceDetails.setString(7, taskId);
                  stmtInsHumanTaskServiceDetails.setString(8, logEntryId);
                  this.bindCLOBData(stmtInsHumanTaskServiceDetails, 9,
                                    nottifDetails);
                  stmtInsHumanTaskServiceDetails.setString(10, "");
                  stmtInsHumanTaskServiceDetails.setString(11, "");
                  stmtInsHumanTaskServiceDetails.setString(12, "");
                  stmtInsHumanTaskServiceDetails.setInt(13, 0);
                  stmtInsHumanTaskServiceDetails.setString(14, "");
                  this.bindCLOBData(stmtInsHumanTaskServiceDetails, 15,
                                    "");
                  stmtInsHumanTaskServiceDetails.setString(16, "");
                  stmtInsHumanTaskServiceDetails.setString(17,
                                                           Integer.toString(detailsSeqNo));

                  stmtInsHumanTaskServiceDetails.execute();
                }

              }
            }

            Element humanroleListElem = logEntry.element("HumanroleList");
            if (humanroleListElem != null) {
              Iterator<Element> humanroleList =
                humanroleListElem.elementIterator("Humanrole");

              while (humanroleList.hasNext()) {
                Element humanroleItem = humanroleList.next();

                Element userElem = humanroleItem.element("User");
                String user = "";
                if (userElem != null) {
                  user = userElem.getText();
                }

                Element roleElem = humanroleItem.element("Role");
                String role = "";
                if (roleElem != null) {
                  role = roleElem.getText();
                }

                detailsSeqNo++;

                if (isDBOracle()) {
                  stuffHumanTaskServiceDetailCommonFields(stmtInsOracleHumanTaskServiceDetails,
                                                          aind);
                  stmtInsOracleHumanTaskServiceDetails.setString(7, taskId);
                  stmtInsOracleHumanTaskServiceDetails.setString(8,
                                                                 logEntryId);
                  stmtInsOracleHumanTaskServiceDetails.setString(9, user);
                  stmtInsOracleHumanTaskServiceDetails.setString(10, role);
                  stmtInsOracleHumanTaskServiceDetails.setString(11, "");
                  stmtInsOracleHumanTaskServiceDetails.setInt(12, 0);
                  stmtInsOracleHumanTaskServiceDetails.setString(13, "");
                  stmtInsOracleHumanTaskServiceDetails.setString(14, "");
                  stmtInsOracleHumanTaskServiceDetails.setString(15,
                                                                 Integer.toString(detailsSeqNo));
                  // Humanrole and subscription rows carry no CLOB text, so on Oracle they need no
                  // select-back.
                  stmtInsOracleHumanTaskServiceDetails.execute();
                } else {
                  stmtInsHumanTaskServiceDetails.clearParameters();
                  stuffHumanTaskServiceDetailCommonFields(stmtInsHumanTaskServiceDetails,
                                                          aind);
                  stmtInsHumanTaskServiceDetails.setString(7, taskId);
                  stmtInsHumanTaskServiceDetails.setString(8, logEntryId);
                  this.bindCLOBData(stmtInsHumanTaskServiceDetails, 9, "");
                  stmtInsHumanTaskServiceDetails.setString(10, user);
                  stmtInsHumanTaskServiceDetails.setString(11, role);
                  stmtInsHumanTaskServiceDetails.setString(12, "");
                  stmtInsHumanTaskServiceDetails.setInt(13, 0);
                  stmtInsHumanTaskServiceDetails.setString(14, "");
                  this.bindCLOBData(stmtInsHumanTaskServiceDetails, 15,
                                    "");
                  stmtInsHumanTaskServiceDetails.setString(16, "");
                  stmtInsHumanTaskServiceDetails.setString(17,
                                                           Integer.toString(detailsSeqNo));
                  stmtInsHumanTaskServiceDetails.execute();
                }
              }

            }

            //access SubscriptionChangeList
            Element subsChangeListElem =
              logEntry.element("SubscriptionChangeList");
            if (subsChangeListElem != null) {
              Iterator<Element> subsChangeList =
                subsChangeListElem.elementIterator("SubscriptionChange");

              while (subsChangeList.hasNext()) {
                Element subsChangeItem = subsChangeList.next();

                Element opElem = subsChangeItem.element("Operation");
                String operation = "";
                if (opElem != null) {
                  operation = opElem.getText();
                }

                Element userElem = subsChangeItem.element("User");
                String user = "";
                if (userElem != null) {
                  user = userElem.getText();
                }

                Element eventElem = subsChangeItem.element("Event");
                String strevent = "";
                int event = 0;
                if (eventElem != null) {
                  strevent = eventElem.getText();
                }
                // An Event element that is missing, empty or not an integer throws on parsing and
                // is stored as 0.
                try {
                  event = Integer.parseInt(strevent);
                } catch (Exception nfe) {
                  event = 0;
                }

                detailsSeqNo++;

                if (isDBOracle()) {
                  stuffHumanTaskServiceDetailCommonFields(stmtInsOracleHumanTaskServiceDetails,
                                                          aind);
                  stmtInsOracleHumanTaskServiceDetails.setString(7, taskId);
                  stmtInsOracleHumanTaskServiceDetails.setString(8,
                                                                 logEntryId);
                  stmtInsOracleHumanTaskServiceDetails.setString(9, "");
                  stmtInsOracleHumanTaskServiceDetails.setString(10, "");
                  stmtInsOracleHumanTaskServiceDetails.setString(11,
                                                                 operation);
                  stmtInsOracleHumanTaskServiceDetails.setInt(12, event);
                  stmtInsOracleHumanTaskServiceDetails.setString(13, user);
                  stmtInsOracleHumanTaskServiceDetails.setString(14, "");
                  stmtInsOracleHumanTaskServiceDetails.setString(15,
                                                                 Integer.toString(detailsSeqNo));
                  stmtInsOracleHumanTaskServiceDetails.execute();
                } else {
                  stmtInsHumanTaskServiceDetails.clearParameters();
                  stuffHumanTaskServiceDetailCommonFields(stmtInsHumanTaskServiceDetails,
                                                          aind);
                  stmtInsHumanTaskServiceDetails.setString(7, taskId);
                  stmtInsHumanTaskServiceDetails.setString(8, logEntryId);
                  this.bindCLOBData(stmtInsHumanTaskServiceDetails, 9, "");
                  stmtInsHumanTaskServiceDetails.setString(10, "");
                  stmtInsHumanTaskServiceDetails.setString(11, "");
                  stmtInsHumanTaskServiceDetails.setString(12, operation);
                  stmtInsHumanTaskServiceDetails.setInt(13, event);
                  stmtInsHumanTaskServiceDetails.setString(14, user);
                  this.bindCLOBData(stmtInsHumanTaskServiceDetails, 15,
                                    "");
                  stmtInsHumanTaskServiceDetails.setString(16, "");
                  stmtInsHumanTaskServiceDetails.setString(17,
                                                           Integer.toString(detailsSeqNo));

                  stmtInsHumanTaskServiceDetails.execute();
                }
              }
            }

          }
        }
      } catch (Exception e) {
        // The error is logged here and then rethrown to the caller. Rows already executed for
        // earlier entries or items are not undone in this method.
        LogIPFLog.error("LogJDBCAppender::populateHumanTaskServiceTables() - Exception: ",
                        e);
        throw e;
      }
    }
  }

}
