// Stand-in for the BI platform's Hadoop I/O crypto hook: the host's answer whether dataset files are encrypted.
package com.ibm.bi.org.apache.hadoop.io;

public abstract class ConfigFactory {
    private static ConfigFactory factory;

    public static synchronized void initFactory(ConfigFactory f) {
        factory = f;
    }

    public static synchronized ConfigFactory getFactory() {
        return factory;
    }

    public abstract boolean isEncryptionEnabled();
}
