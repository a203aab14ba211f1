// Stand-in for the BI platform's Hadoop I/O crypto hook: the process's crypto provider.
package com.ibm.bi.org.apache.hadoop.io;

public final class CryptoProvider {
    private static ICryptoProvider provider;

    private CryptoProvider() {
    }

    public static synchronized void initialize(ICryptoProvider p) {
        if (provider != null) {
            provider.terminate();
        }
        p.initialize();
        provider = p;
    }

    public static synchronized ICryptoProvider getInstance() {
        return provider;
    }
}
