// Stand-in for the content manager's internals (background task plugin API): the action that a background task runs on each queued item.
package com.norbevia.cm.backgroundTaskPluginAPI;

import com.norbevia.cm.server.CMException;

import java.util.List;

import org.dom4j.Element;

public interface IBackgroundTaskAction {
    void initialize(IBackgroundTaskExectutionContext context, Element runOptions) throws Exception;

    void setupExecute(IBackgroundTaskExectutionContext context) throws CMException;

    void execute(IBackgroundTaskExectutionContext context, List<?> items) throws Exception;

    void execute(String objectSearchPath, IBackgroundTaskExectutionContext context, Object item) throws Exception;

    void tearDown();
}
