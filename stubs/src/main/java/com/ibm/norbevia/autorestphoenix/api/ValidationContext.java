// Stand-in for the REST connector SDK: the context options and specs are checked in.
package com.ibm.norbevia.autorestphoenix.api;

public class ValidationContext
{
}
