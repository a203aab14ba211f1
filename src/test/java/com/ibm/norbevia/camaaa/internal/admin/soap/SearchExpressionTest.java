/*
 * Parses search path strings with SearchExpressionImpl and checks the resulting steps, axes, node
 * tests and the tree of filter objects in their predicates.
 */
package com.ibm.norbevia.camaaa.internal.admin.soap;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/**
 * A query's search path is read through the generated tokenizer into steps and filters.
 */
class SearchExpressionTest
{
    @Test
    void searchPathBecomesStepsWithFilters()
    {
        // A leading CAMID call becomes the first step's predicate, and the bracketed and-condition
        // becomes a conditional filter on the account step.
        SearchStep[] steps = new SearchExpressionImpl("CAMID(\"LDAP\")//account[@userName = 'joe' and starts-with(@name, 'J')]").getSteps();
        assertEquals(2, steps.length);
        assertTrue(steps[0].getPredicate() instanceof SearchFilterCamIdFunctionCallImpl);
        assertEquals(5, steps[1].getAxis()); // descendant-or-self
        assertEquals("account", steps[1].getNodeTest());
        SearchFilterConditionalExpressionImpl filter = (SearchFilterConditionalExpressionImpl) steps[1].getPredicate();
        assertEquals("and", filter.getOperator());
        assertEquals("@userName", ((SearchFilterRelationalExpressionImpl) filter.getFilters()[0]).getPropertyName());
        assertEquals("starts-with", ((SearchFilterPropertyFunctionCallImpl) filter.getFilters()[1]).getFunctionName());

        // The ~ step gets the node test home, and the step written as ancestors is read with the
        // node test account.
        SearchStep[] home = new SearchExpressionImpl("~/ancestors").getSteps();
        assertEquals("home", home[0].getNodeTest());
        assertEquals("account", home[1].getNodeTest());
    }

    @Test
    void andBindsBeforeOr()
    {
        // Without brackets, the and of the first two comparisons is grouped first, leaving or at
        // the top with the third comparison as its second operand.
        SearchFilterConditionalExpressionImpl filter = (SearchFilterConditionalExpressionImpl) new SearchExpressionImpl(
            "//account[@userName = 'joe' and @name = 'Joe' or @userName = 'ann']").getSteps()[0].getPredicate();
        assertEquals("or", filter.getOperator());
        assertEquals("and", ((SearchFilterConditionalExpressionImpl) filter.getFilters()[0]).getOperator());
        assertEquals("@userName", ((SearchFilterRelationalExpressionImpl) filter.getFilters()[1]).getPropertyName());
    }

    @Test
    void stepAfterBracketedStepKeepsItsNamedAxis()
    {
        // A named axis after a bracketed predicate is still read, so the step after the filter
        // stays a step of its own.
        SearchStep[] steps = new SearchExpressionImpl("//account[@userName = 'joe']/parent::*").getSteps();
        assertEquals(2, steps.length);
        assertEquals(6, steps[1].getAxis()); // parent
    }
}
