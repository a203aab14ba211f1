/*
 * Points a CRNConnect at port 1 on localhost, where nothing is expected to answer, and expects
 * setPassport to report the failed call as a C8ConnectionException.
 */
package com.norbevia.c8HelperLibs.crn;

import static org.junit.jupiter.api.Assertions.assertThrows;

import org.junit.jupiter.api.Test;

import com.norbevia.c8HelperLibs.c8.C8ConnectionException;

class LogonToolsTest {

	@Test
	void setPassportOnAnUnreachableServerGivesAConnectionException() {
		CRNConnect connection = new CRNConnect();
		connection.connectToNorbeviaServer("http://localhost:1/p2pd/servlet/dispatch");
		assertThrows(C8ConnectionException.class, () -> LogonTools.setPassport(connection, "1:passport"));
	}
}
