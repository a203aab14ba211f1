/*
 * Runs as a thread that watches one directory for entries being created, deleted or modified. It
 * passes each event, on this same thread, to the Consumer given at construction. The loop blocks
 * for the next batch of events, hands them over, then resets the key. It stops when the key
 * becomes invalid, when the thread is interrupted while waiting, or when setting up the watch
 * fails with an IOException.
 */
package com.norbevia.indications;

import java.io.IOException;
import java.nio.file.FileSystems;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardWatchEventKinds;
import java.nio.file.WatchEvent;
import java.nio.file.WatchKey;
import java.nio.file.WatchService;
import java.util.function.Consumer;

public class LogFileWatcher extends Thread {

    private String filePathToWatch;
    Consumer<WatchEvent<Path>> fileChangeListener;

    LogFileWatcher(String pathName, Consumer<WatchEvent<Path>> changeListener) {
        this.filePathToWatch = pathName;
        this.fileChangeListener = changeListener;
    }

    public void run() {
    	LogIPFLog.debug("LogFileWatcher::run() - file watcher thread started.");
    	try {
			WatchService watcher = FileSystems.getDefault().newWatchService();
			// The path must name a directory; otherwise register fails with an IOException, which
			// ends the thread at the catch below.
			Path dir = Paths.get(this.filePathToWatch);
			dir.register(watcher, StandardWatchEventKinds.ENTRY_CREATE, StandardWatchEventKinds.ENTRY_DELETE, StandardWatchEventKinds.ENTRY_MODIFY);
			boolean valid;
			do {
			    WatchKey key;
			    try {
			        key = watcher.take();
			    } catch (InterruptedException ex) {
			    	LogIPFLog.debug("LogFileWatcher::run() - InterruptedException happend, exit. - " + ex.toString());
			        return;
			    }
			 
			    // Each event is cast to WatchEvent<Path>; an OVERFLOW event has a null context,
			    // which the listener has to handle.
			    for (WatchEvent<?> event : key.pollEvents()) {
			        WatchEvent.Kind<?> kind = event.kind();
			        
			        @SuppressWarnings("unchecked")
			        WatchEvent<Path> ev = (WatchEvent<Path>) event;
			        LogIPFLog.debug("LogFileWatcher::run() - The file '" + ev.context() + "' is triggered by event: " + kind.name());
			        // The listener runs synchronously, so a listener that sleeps, like
			        // IPFConfigNotifyAcceptor, holds back all later events.
			        fileChangeListener.accept(ev);
			        
			    }
			    // reset returns false once the key is no longer valid, for example after the
			    // watched directory is deleted, and that ends the loop.
			    valid = key.reset();
			} while (valid);
			LogIPFLog.debug("LogFileWatcher::run() - the file watcher thread is stopped.");
		} catch (IOException e) {
			LogIPFLog.debug("LogFileWatcher::run() - IOException happend, exit file watcher thread. - " + e.toString());
		}
    }
 
}
