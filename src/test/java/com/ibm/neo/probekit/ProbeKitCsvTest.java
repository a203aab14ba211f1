/*
 * Configures ProbeKit with a CSV file sink in a temporary folder, then checks what the probes
 * write there. An alert probe writes one row. A DLockHeld probe records only holds that last at
 * least its minimum held time. The sink flushes on an interval, so the test polls the folder for
 * each probe's file.
 */
package com.ibm.neo.probekit;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.neo.probekit.impl.sinks.CsvFileSink;
import com.ibm.neo.wrangler.api.DLockProbe;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;
import java.util.List;
import java.util.Properties;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ProbeKitCsvTest {

    @TempDir
    Path out;

    /**
     * Polls up to 100 times with 20 ms sleeps, about 2 seconds in all, for a single schema_*.csv
     * file holding a header plus at least one row. Returns an empty list if no such file appears
     * in time.
     */
    private List<String> lines(String schema) throws Exception {
        for (int i = 0; i < 100; i++) {
            File[] files = out.toFile().listFiles((d, n) -> n.startsWith(schema + "_") && n.endsWith(".csv"));
            if (files != null && files.length == 1) {
                List<String> lines = Files.readAllLines(files[0].toPath(), StandardCharsets.UTF_8);
                if (lines.size() > 1) {
                    return lines;
                }
            }
            Thread.sleep(20);
        }
        return Collections.emptyList();
    }

    @Test
    void probesWriteToTheCsvSinkPastTheirThreshold() throws Exception {
        Properties config = new Properties();
        config.setProperty("probekit.sinks.csv", CsvFileSink.class.getName());
        config.setProperty("probekit.sinks.csv.output-dir", out.toString());
        // A short flush interval lets rows reach disk well within the polling window of lines.
        config.setProperty("probekit.sinks.csv.flush-interval", "20");
        config.setProperty("probekit.probes.DLockHeld.enabled", "true");
        // This threshold is below the 150 ms sleep of the long hold, so that hold passes it and
        // the immediately ended brief hold does not.
        config.setProperty("probekit.probes.DLockHeld.min-held-time", "100");
        ProbeKit.getInstance().getConfigManager().reload(config);

        AlertProbe.builder().withCode("DISK_FULL").withMessage("disk full").withRunbook("rb-7").send();
        List<String> alert = lines("Alert");
        assertEquals("StartTime,host,HostAddress,severity,logMessage,Code,Details,Runbook", alert.get(0));
        // In header order, the row ends with severity, message, code, an empty Details field and
        // the runbook.
        assertTrue(alert.get(1).contains(",ALERT,disk full,DISK_FULL,,rb-7"), alert.get(1));

        // A hold shorter than min-held-time is not committed, a longer one is.
        DLockProbe.endHeld(DLockProbe.startHeld("brief"), null);
        IEvent held = DLockProbe.startHeld("long");
        Thread.sleep(150);
        DLockProbe.endHeld(held, null);
        // Joining the lines lets one contains check search every row of the file.
        String holds = String.join("\n", lines("DLockHeld"));
        assertTrue(holds.contains(",long,false,false,"), holds);
        assertFalse(holds.contains("brief"), holds);
    }
}
