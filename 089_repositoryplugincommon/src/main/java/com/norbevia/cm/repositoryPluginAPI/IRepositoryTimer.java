package com.norbevia.cm.repositoryPluginAPI;

/** Times the activities of a connection. */
public interface IRepositoryTimer {
    /**
     * start and stop bracket one timed activity.
     */
    void start();

    void stop();
}
