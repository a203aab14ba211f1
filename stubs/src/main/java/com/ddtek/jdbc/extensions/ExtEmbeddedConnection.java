// Stand-in for the embedded driver's connection extension (com.ddtek.jdbc.extensions), which the adaptor factory
// reaches by reflection: unlock(String) hands the connection the embedding application's unlock code.
package com.ddtek.jdbc.extensions;

public interface ExtEmbeddedConnection
{
    /** Whether the code was taken. */
    boolean unlock(String code);
}
