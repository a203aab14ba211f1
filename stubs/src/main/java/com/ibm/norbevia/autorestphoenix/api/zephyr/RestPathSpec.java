// Stand-in for the REST connector SDK: a table's path as written: "[VERB ]URI-template[ records-path]", where {column} in the
// template is filled from the query's value of that column and the records path ("/items") finds the rows in the answer.
package com.ibm.norbevia.autorestphoenix.api.zephyr;

import com.ibm.norbevia.autorestphoenix.api.core.HttpVerb;

import java.util.ArrayList;
import java.util.List;

public class RestPathSpec
{
    public HttpVerb verb = HttpVerb.GET;
    public String template;
    public String recordsPath;
    public final List<String> columnNames = new ArrayList<>();
    public boolean identity;

    @Override public String toString()
    {
        return (verb == HttpVerb.GET ? "" : verb.name() + ' ') + template + (recordsPath == null ? "" : ' ' + recordsPath);
    }
}
