package com.ibm.cognos.jdbc.autorest.entry;

/**
 * Exposes the base server under this package with no added behavior.
 */
public class Server extends com.ibm.cognos.autorestphoenix.sql.server.Server
{

}
