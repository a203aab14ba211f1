/*
 * Checks that QuerySerializer fills an optional clause into the query text and escapes a single
 * quote in the clause's string parameter. The query text holds a ${byOwner} placeholder, and the
 * clause text holds its own ${owner} placeholder. The nested records implement the configuration
 * interfaces with only the values the serializer is given here. QueryConf answers every other
 * getter with a fixed name, an empty collection or null.
 */
package com.ibm.norbevia.cm.ecm.cmis.query;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.norbevia.cm.repository.plugin.configuration.IQueryConfiguration;
import com.norbevia.cm.repository.plugin.configuration.IQueryOptionalClause;
import com.norbevia.cm.repository.plugin.configuration.IRepositoryObjectProperty;
import com.norbevia.cm.repository.plugin.configuration.IRepositoryQueryParameterConfiguration;
import com.norbevia.cm.repository.plugin.configuration.RepositoryPropertyType;
import com.norbevia.cm.repositoryPluginFramework.DefaultQueryParameters;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

/** The CMIS query text built from a configured query, its parameters and optional clauses. */
class QuerySerializerTest {

    /**
     * Each record component is named like a getter, so its generated accessor is the interface
     * method it implements.
     */
    record Param(String getName, RepositoryPropertyType getType) implements IRepositoryQueryParameterConfiguration {}

    record Clause(String getName, String getClauseText, Map<String, IRepositoryQueryParameterConfiguration> getParameters)
            implements IQueryOptionalClause {}

    record QueryConf(String getQueryText, Map<String, IQueryOptionalClause> getOptionalClauses) implements IQueryConfiguration {
        public String getName() { return "getReportOutputs"; }
        public Map<String, IRepositoryQueryParameterConfiguration> getParameters() { return Map.of(); }
        public Map<String, IRepositoryObjectProperty> getProperties() { return Map.of(); }
        public String getConditionParameterName() { return null; }
        public List<String> getPrerequisiteQueryNames() { return List.of(); }
        public List<String> getSubsequentQueryNames() { return List.of(); }
        public String getResultProcessorName() { return null; }
    }

    @Test
    void anOptionalClauseKeepsTheQuoteOfAStringValueEscaped() {
        // The clause declares its own parameter, owner, as STRING; the query itself declares no
        // parameters.
        QuerySerializer serializer = new QuerySerializer(new QueryConf("SELECT * FROM NorbeviaOutput${byOwner}",
            Map.of("byOwner", new Clause("byOwner", " WHERE Owner = '${owner}'",
                Map.of("owner", new Param("owner", RepositoryPropertyType.STRING))))));
        DefaultQueryParameters parameters = new DefaultQueryParameters();
        parameters.add("owner", "O'Brien");

        // ${byOwner} becomes the clause text, and ${owner} inside it becomes O'Brien with the
        // quote written as \', so the literal stays one quoted string.
        assertEquals("SELECT * FROM NorbeviaOutput WHERE Owner = 'O\\'Brien'", serializer.getQueryText(parameters));
    }
}
