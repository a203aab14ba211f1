/*
 * Defines one step that turns an iterable of CMIS objects into another.
 */
package com.ibm.norbevia.cm.ecm.cmis.query;

import com.ibm.norbevia.cm.ecm.cmis.CMISObject;

public interface ResultProcessor {
    Iterable<CMISObject> process(Iterable<CMISObject> objects);
}
