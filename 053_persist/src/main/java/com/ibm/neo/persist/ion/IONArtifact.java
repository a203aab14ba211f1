package com.ibm.neo.persist.ion;

import com.ibm.json.java.JSONArtifact;

/**
 * A value of the ION document model that has a structured form of its own (objects, arrays,
 * identifiers, binary data and the temporal types). Each one converts to its JSON form, copies
 * itself deeply, and orders against artifacts of its own type.
 */
public interface IONArtifact extends Comparable<IONArtifact> {

    /**
     * @return the JSON form of this artifact, which {@link IONHelper#toION(Object)} reads back.
     */
    JSONArtifact toJSONArtifact();

    /**
     * @return a deep copy of this artifact.
     */
    IONArtifact duplicate();
}
