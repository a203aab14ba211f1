/*
 * Tests how indications reach the log. The first test loads the IPF configuration from an XML file
 * whose log file path comes from a system property. It logs an audit access, a plain audit and a
 * trace indication, stops the control, then reads the file and checks the fields. The other tests
 * check that LogTypedLoggerNewImpl keeps a plain text message on a log4j 2 logger, and that
 * LogAuditTypedLogger logs indications and throwables to a collecting log4j 1.x appender.
 */
package com.norbevia.indications;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import com.norbevia.indications.convert.LogAuditTypedLogger;
import com.norbevia.indications.convert.LogTypedLoggerNewImpl;

import org.apache.log4j.AppenderSkeleton;
import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.apache.log4j.spi.LoggingEvent;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.core.LogEvent;
import org.apache.logging.log4j.core.appender.AbstractAppender;
import org.apache.logging.log4j.core.config.Property;
import org.junit.jupiter.api.Test;

/** Typed, audit and trace indications written through LogTypedLogger end up in the log. */
class LogTypedLoggerTest {

    @Test
    void writesTypedAuditAndTraceIndicationsToTheLog() throws Exception {
        Path log = Files.createTempDirectory("ipf").resolve("ipf.log");
        // Set before initialize, which reads the configuration, so the log output can go to this
        // temporary file.
        System.setProperty("ipf.test.log", log.toString());
        // The configuration path is relative to the working directory, so the test must run from
        // the module root.
        assertTrue(LogIPFControl.initialize(Paths.get("src/test/resources/indications/ipf-typed.xml").toAbsolutePath().toString()));
        // stop runs in finally even if a log call throws, and the file is read only after it.
        try {
            LogTypedLogger audit = LogTypedLogger.getInstance("Audit.RTUsage.CAM.AAA.SRVC", LogAuditAccessIndication.class);
            LogAuditAccessIndication access = new LogAuditAccessIndication("CAM", 12);
            access.setLevel(LogAuditIndication.LogAuditRequest);
            access.setSessionID("passport-1");
            access.setOperation(LogAuditIndication.LOGON);
            // The newline in the data is expected to come out as a space, as in "user=alice
            // namespace=LDAP" checked below.
            access.setLogData("user=alice\nnamespace=LDAP");
            // ACCOUNT and SUCCESS appear in the text as "Account" and "Success", with one empty
            // tab-separated field between them.
            access.setObjectType(LogAuditAccessIndication.ACCOUNT);
            access.setStatus(LogAuditIndication.SUCCESS);
            assertTrue(audit.isEnabled(access));
            audit.log(access);

            LogTypedLogger auditOnly = LogTypedLogger.getInstance("Audit.CAM", LogAuditIndication.class);
            LogAuditIndication plain = new LogAuditIndication("CAM", 12);
            plain.setLevel(LogAuditIndication.LogAuditService);
            plain.setOperation(LogAuditIndication.STARTSERVICE);
            auditOnly.log(plain);

            LogTypedLogger trace = LogTypedLogger.getInstance("Trace.CAM.AAA.SRVC", LogTraceIndication.class);
            LogTraceIndication t = new LogTraceIndication("CAM", 12);
            // The trace indication takes its level from the LogAuditIndication constants.
            t.setLevel(LogAuditIndication.LogAuditDebug);
            t.setObject("Logon");
            t.setAction(LogTraceIndication.ENTER);
            t.setMessage("checking the credentials");
            trace.log(t);
        } finally {
            LogIPFControl.stop();
        }
        String text = new String(Files.readAllBytes(log), StandardCharsets.UTF_8);
        // the service name of the component goes into audit logger names
        assertTrue(text.contains("Audit.RTUsage.CAM.CAM.AAA.SRVC|"), text);
        assertTrue(text.contains("\tLogon\tuser=alice namespace=LDAP\tAccount\t\tSuccess\t"), text);
        assertTrue(text.contains("\tStartService\t"), text);
        assertTrue(text.contains("Trace.CAM.AAA.SRVC|"), text);
        // Object, action and message of the trace indication follow one another, separated by
        // tabs.
        assertTrue(text.contains("\tLogon\tEnter\tchecking the credentials"), text);
        // the session id is logged hashed, with the dye-trace flag in front
        assertTrue(text.contains("\tf:1:"), text);
        assertFalse(text.contains("passport-1"), text);
    }

    @Test
    void aPlainTextMessageLoggedWithALevelKeepsItsText() {
        List<String> texts = new ArrayList<>();
        // A log4j 2 appender with no filter or layout that keeps each event's formatted message.
        AbstractAppender appender = new AbstractAppender("texts", null, null, true, Property.EMPTY_ARRAY) {
            public void append(LogEvent event) {
                texts.add(event.getMessage().getFormattedMessage());
            }
        };
        // log4j 2 does not pass events to an appender that has not been started.
        appender.start();
        // The cast holds only when log4j-core backs the API; addAppender and setLevel are on the
        // core Logger.
        org.apache.logging.log4j.core.Logger target = (org.apache.logging.log4j.core.Logger) LogManager.getLogger("Plain.Text");
        target.addAppender(appender);
        // INFO on the logger itself lets the message through whatever the root configuration says.
        target.setLevel(org.apache.logging.log4j.Level.INFO);
        // The log4j 1.x level is passed to the new implementation, which has to deliver the text
        // to the log4j 2 logger of the same name.
        new LogTypedLoggerNewImpl("Plain.Text").log(Level.INFO, "report saved");
        assertEquals(List.of("report saved"), texts);
    }

    /**
     * A log4j 1.x appender that stores every event as it is; it needs no layout, and close has
     * nothing to release.
     */
    private static AppenderSkeleton collector(List<LoggingEvent> events) {
        return new AppenderSkeleton() {
            protected void append(LoggingEvent event) {
                events.add(event);
            }
            public void close() {
            }
            public boolean requiresLayout() {
                return false;
            }
        };
    }

    @Test
    void anAuditLoggerBuiltByNameAloneLogsIndications() {
        // DEBUG on the parent "Named" lets the child logger's events pass through the log4j
        // hierarchy.
        Logger.getLogger("Named").setLevel(Level.DEBUG);
        LogAuditTypedLogger named = new LogAuditTypedLogger("Named.Log");
        List<LoggingEvent> events = new ArrayList<>();
        named.addAppender(collector(events));
        LogAuditIndication plain = new LogAuditIndication("CAM", 12);
        plain.setLevel(LogAuditIndication.LogAuditRequest);
        plain.setOperation(LogAuditIndication.STARTSERVICE);
        named.log(plain);
        assertEquals(1, events.size());
        // The event's message is the indication object itself, not a formatted string.
        assertSame(plain, events.get(0).getMessage());
    }

    @Test
    void anAuditLoggerTakesItsInheritedLevelAndLogsDebugThrowables() {
        // The test expects getLevel to report the parent's DEBUG, although a plain log4j 1.x
        // Logger returns only a level assigned to it directly.
        Logger.getLogger("Named").setLevel(Level.DEBUG);
        LogAuditTypedLogger named = new LogAuditTypedLogger("Named.Debug");
        List<LoggingEvent> events = new ArrayList<>();
        named.addAppender(collector(events));
        assertEquals(Level.DEBUG, named.getLevel());
        Exception failure = new Exception("no connection");
        // The cast pins the call to the debug(Object, Throwable) overload.
        named.debug((Object) "logon failed", failure);
        assertEquals(1, events.size());
        assertEquals(Level.DEBUG, events.get(0).getLevel());
        // log4j 1.x carries the throwable inside the event's ThrowableInformation.
        assertSame(failure, events.get(0).getThrowableInformation().getThrowable());
    }
}
