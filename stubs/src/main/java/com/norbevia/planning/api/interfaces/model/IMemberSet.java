// Stand-in for the planning engine SDK's set of members (com.norbevia.planning.api.interfaces.model).
package com.norbevia.planning.api.interfaces.model;

public interface IMemberSet {
    /** The set as an MDX set expression. */
    String getMemberSetExpression();
}
