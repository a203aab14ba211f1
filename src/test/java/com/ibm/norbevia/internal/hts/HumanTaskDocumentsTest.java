/*
 * Checks the XMLBeans-generated human task types. Sample documents are read from the classpath,
 * checked field by field, changed with setters, written out with xmlText and parsed again to
 * confirm the changes survive. Schema validation has to accept the samples and reject documents
 * that lack a required element or hold a value outside an enumeration.
 */
package com.ibm.norbevia.internal.hts;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.apache.xmlbeans.XmlError;
import org.apache.xmlbeans.XmlOptions;
import org.junit.jupiter.api.Test;

import com.ibm.norbevia.internal.hts._1.ManualTask;
import com.ibm.norbevia.internal.hts._1.ManualTaskDocument;
import com.ibm.norbevia.internal.hts._1.PushNotificationTask;
import com.ibm.norbevia.internal.hts._1.PushNotificationTaskDocument;
import com.ibm.norbevia.internal.hts.util.HTSSDKUtils;
import com.ibm.norbevia.internal.hts.ws_ht.HumanInteractionsDocument;
import com.ibm.norbevia.internal.hts.ws_ht.TTask;
import com.ibm.norbevia.internal.hts.ws_ht.api.ext.SubscriptionEventState;

/** The generated human-task types parse, change, write and validate documents. */
class HumanTaskDocumentsTest
{
    private static InputStream data(String name)
    {
        // Resources are looked up under /hts/ on the test classpath; getResourceAsStream returns
        // null for a missing one.
        return HumanTaskDocumentsTest.class.getResourceAsStream("/hts/" + name);
    }

    @Test
    void manualTaskIsReadChangedAndWrittenBack() throws Exception
    {
        ManualTaskDocument doc = ManualTaskDocument.Factory.parse(data("manual-task.xml"));
        ManualTask task = doc.getManualTask();
        // The sample must be valid before anything is changed, so later failures come from the
        // changes.
        assertTrue(doc.validate());
        assertEquals("Review the Q3 sales report", task.getSubject());
        assertEquals(2, task.sizeOfDescriptionArray());
        assertEquals("text/html", task.getDescriptionArray(1).getContentType());
        assertEquals("i1234", task.getLinksList().getLinkArray(0).getId());
        assertEquals(2026, task.getCompleteUntil().get(Calendar.YEAR));
        assertTrue(task.getRecordReadReceipt());
        assertEquals(SubscriptionEventState.INDIVIDUAL_SUBSCRIBE, task.getNotifyOnCreation());
        // An optional element left out of the file reads as not set.
        assertFalse(task.isSetStartUntil());

        task.setSubject("Review the Q4 sales report");
        task.setNotifyOnCreation(SubscriptionEventState.GLOBAL_UNSUBSCRIBE);
        String written = doc.xmlText();

        // Parsing the written text again proves the setters changed the document itself, not just
        // the objects in memory.
        ManualTask again = ManualTaskDocument.Factory.parse(written).getManualTask();
        assertEquals("Review the Q4 sales report", again.getSubject());
        assertEquals(SubscriptionEventState.GLOBAL_UNSUBSCRIBE, again.getNotifyOnCreation());
        // The second description's text content, read through a cursor, must survive the round
        // trip.
        assertEquals("Please check the totals.", again.getDescriptionArray(1).newCursor().getTextValue());
    }

    @Test
    void pushNotificationTaskIsReadChangedAndWrittenBack() throws Exception
    {
        PushNotificationTaskDocument doc = PushNotificationTaskDocument.Factory.parse(data("push-notification-task.xml"));
        PushNotificationTask task = doc.getPushNotificationTask();
        assertTrue(doc.validate());
        assertEquals("Your report has run", task.getSubject());
        assertEquals(SubscriptionEventState.GLOBAL_SUBSCRIBE, task.getStateChangeCompleted());
        assertEquals("run=42", task.getAdditionalData());

        task.setAdditionalData("run=43");
        // The sample has one description, so appending one gives two; the validate below shows the
        // added element is still valid.
        task.addNewDescription().setContentType("text/html");
        PushNotificationTaskDocument again = PushNotificationTaskDocument.Factory.parse(doc.xmlText());
        assertEquals("run=43", again.getPushNotificationTask().getAdditionalData());
        assertEquals(2, again.getPushNotificationTask().sizeOfDescriptionArray());
        assertTrue(again.validate());
    }

    @Test
    void aTaskDefinitionWithoutAnIconHasNoneWhenALaterTaskHasOne() throws Exception
    {
        // Two task definitions side by side, with only the second holding an icon path, so a
        // lookup that ran on into the following task would show a wrong icon for the first.
        HumanInteractionsDocument doc = HumanInteractionsDocument.Factory.parse(
            "<htd:humanInteractions xmlns:htd='http://www.example.org/WS-HT' xmlns:hts='http://www.ibm.com/xmlns/prod/norbevia/internal/hts/_1'>"
                + "<htd:tasks><htd:task name='plain'><hts:versionId>1</hts:versionId></htd:task>"
                + "<htd:task name='iconic'><hts:versionId>2</hts:versionId><hts:taskIconPath>icons/star.png</hts:taskIconPath></htd:task>"
                + "</htd:tasks></htd:humanInteractions>");
        TTask[] tasks = doc.getHumanInteractions().getTasks().getTaskArray();
        assertEquals(null, HTSSDKUtils.getTaskIconPath(tasks[0]));
        assertEquals("icons/star.png", HTSSDKUtils.getTaskIconPath(tasks[1]));
        // The version id is read from the first task's own extension element.
        assertEquals("1", HTSSDKUtils.getTaskclassVersionId(tasks[0]));
    }

    @Test
    void documentsThatBreakTheSchemaFailValidation() throws Exception
    {
        ManualTaskDocument doc = ManualTaskDocument.Factory.parse(data("manual-task.xml"));
        List<XmlError> errors = new ArrayList<XmlError>();

        // a missing required element
        doc.getManualTask().getDomNode().removeChild(
            doc.getManualTask().getDomNode().getOwnerDocument().getElementsByTagNameNS(
                "http://www.ibm.com/xmlns/prod/norbevia/internal/hts/_1", "subject").item(0));
        // The error listener collects each validation error so the assertion can look for the
        // missing element's name.
        assertFalse(doc.validate(new XmlOptions().setErrorListener(errors)));
        assertTrue(errors.toString().contains("subject"), errors.toString());

        // a value outside an enumeration
        String bad = ManualTaskDocument.Factory.parse(data("manual-task.xml")).xmlText()
            .replace("INDIVIDUAL_SUBSCRIBE", "SOMETIMES");
        assertFalse(ManualTaskDocument.Factory.parse(bad).validate());
    }
}
