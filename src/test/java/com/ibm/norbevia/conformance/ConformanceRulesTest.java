/*
 * Checks how release strings compare with a rule's floor and ceiling entries, and that the WAS
 * checker reads the version from command output that contains a blank line.
 */
package com.ibm.norbevia.conformance;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;

import org.junit.jupiter.api.Test;

class ConformanceRulesTest {

	/**
	 * Builds an item with only a type and a release, used either as the version to check or as a
	 * list entry.
	 */
	private static CNFMItemInfo item(String type, String release) {
		CNFMItemInfo i = new CNFMItemInfo();
		i.setType(type);
		i.setVersionRelease(release);
		return i;
	}

	@Test
	void releasesOutsideFloorOrCeilingAreNotSupported() {
		CNFMJDBCDatabaseChecking check = new CNFMJDBCDatabaseChecking();
		// 10.9 is below the listed floor 10.14: numbers compare, not text
		check.setVersionInfo(item("Derby", "10.9"));
		CNFMCheckResult below = check.validate();
		assertEquals("Not Supported", below.getStatus());
		assertTrue(below.buildOutput().startsWith("The installed version is not supported."), below.buildOutput());
		// 10.15 is above the floor but matches no entry
		check.setVersionInfo(item("Derby", "10.15"));
		assertEquals("Unknown", check.validate().getStatus());

		CNFMItemInfo ceiling = item("Derby", "11.5");
		// A ceiling entry with status Active, and the only entry in the list handed to validate in
		// place of the checker's own.
		ceiling.setCeilingValue(true);
		ceiling.setStatus("Active");
		ArrayList<CNFMItemInfo> list = new ArrayList<CNFMItemInfo>();
		list.add(ceiling);
		// 11.10 is above 11.5 because 10 > 5 numerically, so it is past the ceiling; 11.5.2 falls
		// within release 11.5 and takes that entry's Active status.
		assertEquals("Not Supported", check.validate(item("Derby", "11.10"), list).getStatus());
		assertEquals("Active", check.validate(item("Derby", "11.5.2"), list).getStatus());
	}

	@Test
	void wasVersionIsReadPastABlankLine() {
		CNFMWASChecking check = new CNFMWASChecking();
		// The blank line separates the header from the name and version lines; the version is read
		// from the line after it.
		check.setVersionInfo("Installed Product\n\nName  IBM WebSphere Application Server\nVersion  9.0.5.0\n");
		assertEquals("9.0.5.0", check.getVersionInfo().getVersionRelease());
	}
}
