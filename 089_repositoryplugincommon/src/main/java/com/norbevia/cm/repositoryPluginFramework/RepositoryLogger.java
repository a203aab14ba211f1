/*
 * Writes one log line per repository event through a commons-logging Log; archive lines name the
 * object by the documentObjectID and reportSearchPath read from its descriptor.
 */
package com.norbevia.cm.repositoryPluginFramework;

import com.norbevia.cm.repositoryPluginAPI.IDataDescriptor;
import com.norbevia.cm.repositoryPluginAPI.IDataDescriptorProperty;
import com.norbevia.cmutils.messages.Message;

import java.util.Locale;
import java.util.Properties;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * The log of repository plugin activity (category com.norbevia.cm.repositoryPluginFramework.RepositoryLogger):
 * successes at info, failures at error.
 */
public final class RepositoryLogger {

    private static final Log log = LogFactory.getLog(RepositoryLogger.class);

    private RepositoryLogger() {
    }

    public static void logArchiveSuccess(IDataDescriptor metadata) {
        // The level check keeps the message text from being built when info is off.
        if (log.isInfoEnabled()) {
            log.info("archived " + describe(metadata));
        }
    }

    public static void logFailedArchive(IDataDescriptor metadata, Properties properties, Exception e) {
        if (log.isErrorEnabled()) {
            // The target comes from the url property when properties and that property are
            // present; otherwise the line names only the object before the exception's message.
            String url = properties == null ? null : properties.getProperty("url");
            log.error("failed to archive " + describe(metadata) + (url == null ? "" : " to " + url) + ": " + e.getMessage(), e);
        }
    }

    public static void logWriteSuccess(String objectID) {
        if (log.isInfoEnabled()) {
            log.info("wrote " + objectID);
        }
    }

    public static void logDeleteSuccess(String objectID) {
        if (log.isInfoEnabled()) {
            log.info("deleted " + objectID);
        }
    }

    public static void logFailure(String message) {
        // Unlike the other methods, this one builds no text first, so it calls the Log without a
        // level check.
        log.error(message);
    }

    public static void logFailure(Message message, Throwable e) {
        if (log.isErrorEnabled()) {
            log.error(message.format(Locale.getDefault(), " "), e);
        }
    }

    /** The object's ID (documentObjectID) and its report's search path, where the descriptor has them. */
    private static String describe(IDataDescriptor metadata) {
        if (metadata == null) {
            return "null metadata";
        }
        // E.g. documentObjectID d1 with no reportSearchPath gives d1 ().
        return value(metadata, "documentObjectID") + " (" + value(metadata, "reportSearchPath") + ")";
    }

    private static String value(IDataDescriptor metadata, String name) {
        IDataDescriptorProperty p = metadata.getProperty(name);
        // A missing property gives an empty string, so the line keeps its shape.
        return p == null ? "" : p.getStringValue();
    }
}
