package com.norbevia.indications;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.junit.jupiter.api.Test;

/** Typed, audit and trace indications written through LogTypedLogger end up in the log. */
class LogTypedLoggerTest {

    @Test
    void writesTypedAuditAndTraceIndicationsToTheLog() throws Exception {
        Path log = Files.createTempDirectory("ipf").resolve("ipf.log");
        System.setProperty("ipf.test.log", log.toString());
        assertTrue(LogIPFControl.initialize(Paths.get("src/test/resources/indications/ipf-typed.xml").toAbsolutePath().toString()));
        try {
            LogTypedLogger audit = LogTypedLogger.getInstance("Audit.RTUsage.CAM.AAA.SRVC", LogAuditAccessIndication.class);
            LogAuditAccessIndication access = new LogAuditAccessIndication("CAM", 12);
            access.setLevel(LogAuditIndication.LogAuditRequest);
            access.setSessionID("passport-1");
            access.setOperation(LogAuditIndication.LOGON);
            access.setLogData("user=alice\nnamespace=LDAP");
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
        assertTrue(text.contains("\tLogon\tEnter\tchecking the credentials"), text);
        // the session id is logged hashed, with the dye-trace flag in front
        assertTrue(text.contains("\tf:1:"), text);
        assertFalse(text.contains("passport-1"), text);
    }
}
