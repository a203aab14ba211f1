// Stand-in for the semantic analysis service's concept registry (com.ibm.smarts.ontology.registry): the parts of a concept's IRI
// (ontology IRI '#' or '/' name).
package com.ibm.smarts.ontology.registry.util;

import com.ibm.smarts.schema.ConceptInfo;

public final class ConceptsUtil {
    private ConceptsUtil() {
    }

    private static int split(String iri) {
        int i = iri.lastIndexOf('#');
        return i >= 0 ? i : iri.lastIndexOf('/');
    }

    public static String getOntologyId(ConceptInfo c) {
        String iri = c.getConceptID();
        int i = iri == null ? -1 : split(iri);
        return i < 0 ? iri : iri.substring(0, i);
    }

    public static String getConceptName(ConceptInfo c) {
        String iri = c.getConceptID();
        int i = iri == null ? -1 : split(iri);
        return i < 0 ? iri : iri.substring(i + 1);
    }
}
