/*
 * Checks that substitution puts a key's mapped value into the template verbatim. Characters that
 * regex replacement strings treat specially, such as dollar signs and backslashes, must reach the
 * output unchanged.
 */
package com.ibm.norbevia.aurora.core.util;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Collections;

import org.junit.jupiter.api.Test;

/** Substituted values are inserted as they are. */
class StringSubstitutionEngineTest {

	@Test
	void valuesWithDollarSignsAndBackslashesAreInsertedLiterally() {
		// In a regex replacement string "$5" would be read as a group reference. Here it must
		// appear as written.
		assertEquals("Total: $5",
				StringSubstitutionEngine.substitute("Total: AMOUNT", Collections.singletonMap("AMOUNT", "$5")));
		assertEquals("in C:\\data",
				StringSubstitutionEngine.substitute("in DIR", Collections.singletonMap("DIR", "C:\\data")));
	}
}
