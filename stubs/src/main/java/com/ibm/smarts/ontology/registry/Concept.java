// Stand-in for the semantic analysis service's concept registry (com.ibm.smarts.ontology.registry): a concept of an ontology and its
// ancestors.
package com.ibm.smarts.ontology.registry;

import java.util.ArrayList;
import java.util.List;

public class Concept {
    private final String iri;
    private final List<Concept> ancestors = new ArrayList<>();

    public Concept(String iri) {
        this.iri = iri;
    }

    public String getIRI() {
        return iri;
    }

    public List<Concept> getAncestors() {
        return ancestors;
    }
}
