/*
 * Checks how LogIPFControl reacts to log4j2.xml. write produces a configuration in which only the
 * level of logger ipf.reload varies. The first test sees a level change reach log4j and the
 * registered observers through a LogFileWatcher with no delay; the second sees a watcher stuck in
 * its acceptor's wait end when interrupted; the third sees initialize after stop start watch
 * threads again. Tests that start LogIPFControl stop it in finally.
 */
package com.norbevia.indications;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.atomic.AtomicBoolean;

import org.apache.logging.log4j.LogManager;
import org.junit.jupiter.api.Test;

/** LogIPFControl reloads the log4j2 set-up when log4j2.xml changes. */
class LogIPFControlReloadTest {

    private static void write(Path file, String level) throws Exception {
        // The root logger stays at error with one console appender, so the level argument is the
        // only thing that differs between writes.
        Files.write(file, ("<Configuration status='warn'><Appenders><Console name='C'/></Appenders><Loggers>"
                + "<Logger name='ipf.reload' level='" + level + "'/><Root level='error'><AppenderRef ref='C'/></Root>"
                + "</Loggers></Configuration>").getBytes(StandardCharsets.UTF_8));
    }

    @Test
    void reloadsTheLoggingSetUpWhenLog4j2XmlChanges() throws Exception {
        Path dir = Files.createTempDirectory("logging");
        Path file = dir.resolve("log4j2.xml");
        write(file, "error");
        // Set before initialize, so log4j loads this file.
        System.setProperty("log4j2.configurationFile", file.toString());
        LogFileWatcher watcher = null;
        try {
            assertTrue(LogIPFControl.initialize());
            // The logger starts at error, so info is off until the reload happens.
            assertFalse(LogManager.getLogger("ipf.reload").isInfoEnabled());
            AtomicBoolean notified = new AtomicBoolean();
            LogIPFControl.addConfigObserver((o, arg) -> notified.set(true));
            // the watcher that LogIPFControl starts waits a minute after a change; this one does not
            watcher = new LogFileWatcher(dir.toString(), new IPFConfigNotifyAcceptor(0));
            watcher.setDaemon(true);
            watcher.start();
            long end = System.currentTimeMillis() + 15000;
            // observers are told after the reload, so wait for both
            while (!(LogManager.getLogger("ipf.reload").isInfoEnabled() && notified.get()) && System.currentTimeMillis() < end) {
                // Rewrites the file on each pass, so a change made before the watcher registered
                // its folder is made again.
                write(file, "info");
                Thread.sleep(300);
            }
            assertTrue(LogManager.getLogger("ipf.reload").isInfoEnabled());
            assertTrue(notified.get());
        } finally {
            if (watcher != null)
                watcher.interrupt();
            LogIPFControl.stop();
            System.clearProperty("log4j2.configurationFile");
        }
    }

    @Test
    void aWatcherInterruptedWhileItsAcceptorWaitsEnds() throws Exception {
        Path dir = Files.createTempDirectory("logging");
        Path file = dir.resolve("log4j2.xml");
        // A 600000 ms acceptor delay keeps the watcher in a timed sleep long enough to observe it.
        LogFileWatcher watcher = new LogFileWatcher(dir.toString(), new IPFConfigNotifyAcceptor(600000));
        watcher.setDaemon(true);
        watcher.start();
        long end = System.currentTimeMillis() + 15000;
        // the acceptor sleeps (TIMED_WAITING) after a change; the watch service's take() waits untimed
        while (watcher.getState() != Thread.State.TIMED_WAITING && System.currentTimeMillis() < end) {
            write(file, "info");
            Thread.sleep(300);
        }
        assertEquals(Thread.State.TIMED_WAITING, watcher.getState());
        watcher.interrupt();
        // Waits up to 5 s for the thread to end after the interrupt.
        watcher.join(5000);
        assertFalse(watcher.isAlive());
    }

    @Test
    void watchThreadsStartAgainAfterStop() {
        assertTrue(LogIPFControl.initialize());
        LogIPFControl.stop();
        assertTrue(LogIPFControl.initialize());
        try {
            // m_listWatchThreads holds the threads of the latest initialize, and none of them may
            // still be in state NEW.
            for (Thread watch : LogIPFControl.m_listWatchThreads)
                assertNotEquals(Thread.State.NEW, watch.getState(), watch.getName());
        } finally {
            LogIPFControl.stop();
        }
    }
}
