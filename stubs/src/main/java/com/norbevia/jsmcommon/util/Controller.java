// Stand-in for the job scheduler common SDK (jsmcommon): Controller, something that is started and stopped.
package com.norbevia.jsmcommon.util;

public interface Controller
{
    void start();

    void stop();
}
