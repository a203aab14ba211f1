package com.ibm.norbevia.aurora.core.util;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

/** The last identifier follows the last separator, keyed or not. */
class UniqueNameParserTest {

	@Test
	void lastIdentifierFollowsTheLastSeparator() throws Exception {
		// & marks a keyed member; the last identifier is the bracketed name after the last dot.
		assertEquals("k", UniqueNameParser.parseLastIdentifier("[a].&[k]"));
		assertEquals("m", UniqueNameParser.parseLastIdentifier("[a].&[k].[m]"));
	}
}
