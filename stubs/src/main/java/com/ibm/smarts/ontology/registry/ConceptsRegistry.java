// Stand-in for the semantic analysis service's concept registry (com.ibm.smarts.ontology.registry): the concepts known in this process,
// by IRI (empty until concepts are registered).
package com.ibm.smarts.ontology.registry;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class ConceptsRegistry {
    private static final ConceptsRegistry INSTANCE = new ConceptsRegistry();

    private final Map<String, Concept> concepts = new ConcurrentHashMap<>();

    public static ConceptsRegistry instance() {
        return INSTANCE;
    }

    public void register(Concept concept) {
        concepts.put(concept.getIRI(), concept);
    }

    public Concept getConcept(String iri) {
        return iri == null ? null : concepts.get(iri);
    }
}
