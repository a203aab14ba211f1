/*
 * Exposes the platform Server under this driver's entry package, adding nothing.
 */
package com.ibm.norbevia.jdbc.autorest.entry;

public class Server extends com.ibm.norbevia.autorestphoenix.sql.server.Server
{

}
