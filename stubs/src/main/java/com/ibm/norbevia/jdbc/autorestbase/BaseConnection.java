// Stand-in for the REST connector SDK: a base type of the driver that BaseClassCreator only names (no member of it is called).
package com.ibm.norbevia.jdbc.autorestbase;

public class BaseConnection { }
