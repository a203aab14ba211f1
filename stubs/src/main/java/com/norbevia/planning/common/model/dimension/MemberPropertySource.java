// Stand-in for the planning engine SDK's member property source (com.norbevia.planning.common.model.dimension).
package com.norbevia.planning.common.model.dimension;

/** Where a member reader takes member properties from; NULL: nowhere (names only). */
public enum MemberPropertySource { NULL, ATTRIBUTES }
