/*
 * Runs a small process against an in-memory server that has two dimensions and one cube over them,
 * sends the process's log output to a temporary file, and then checks the log text. The server is
 * seeded in one execute call before the process runs in a second call, so the process reads a
 * value that is already stored. The log delegate is swapped only for that run and is put back in a
 * finally block, so later tests keep the default factory. A last check covers how a failing
 * process reaches the caller.
 */
package com.ibm.norbevia.tm1.javati;

import com.ibm.norbevia.tm1.javati.logging.DefaultLogFactory;
import com.ibm.norbevia.tm1.javati.logging.FileLogFactory;
import com.ibm.norbevia.tm1.javati.logging.LogFactory;
import com.ibm.norbevia.tm1.javati.logging.Logger;
import com.ibm.norbevia.tm1.javati.ti.CubeAdapter;
import com.ibm.norbevia.tm1.javati.ti.IJavaTIProcess;
import com.ibm.norbevia.tm1.javati.ti.TIFunctions;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.nio.file.Files;
import java.nio.file.Path;

import static org.junit.jupiter.api.Assertions.*;

class JavaTIProcessTest {

	/** A small process written against the API: plans next year from this year's actual. */
	@JavaTI
	static class PlanFromActual implements IJavaTIProcess {
		@Override
		public void run(TIFunctions ti) {
			Logger log = LogFactory.getLogger(PlanFromActual.class);
			// The 200 seeded above is read here and is the basis for every logged number.
			double actual = ti.CellGetN("Sales", "2024", "Actual");
			log.infof("read Sales 2024 Actual = %.0f", actual);
			// The 200 read above times 1.5 gives 300 for the Plan cell, which is the value the
			// second log assertion looks for.
			ti.CellPutN(actual * 1.5, "Sales", "2025", "Plan");
			// The cell is read back through the thread's own functions rather than the passed ti,
			// so the logged 300 also requires that this lookup sees the write just made.
			log.infof("wrote Sales 2025 Plan = %.0f", TM1UserThread.getTIFunctions().CellGetN("Sales", "2025", "Plan"));
			double total = 0;
			// The expected total of 500 is the 200 in Actual plus the 300 in Plan; the cast
			// assumes the adapter yields Double values.
			for (Object v : new CubeAdapter(ti, "Sales").values()) total += (Double) v;
			log.infof("Sales total = %.0f", total);
		}
	}

	@Test
	void processReadsOneCellWritesAnotherAndLogsBoth(@TempDir Path dir) throws Exception {
		InMemoryTM1Server server = new InMemoryTM1Server();
		server.dimension("Year", "2024", "2025");
		server.dimension("Version", "Actual", "Plan");
		server.cube("Sales", "Year", "Version");
		server.execute(ti -> ti.CellPutN(200, "Sales", "2024", "Actual"), "Admin");

		Path logFile = dir.resolve("process.log");
		LogFactory.setDelegate(new FileLogFactory(logFile.toFile()));
		try {
			server.execute(new PlanFromActual(), "Admin");
		} finally {
			LogFactory.setDelegate(new DefaultLogFactory());
		}
		String log = Files.readString(logFile);
		// The line must carry the INFO level and the process class's full name in brackets before
		// the message, and %.0f turns 200.0 into 200.
		assertTrue(log.contains("INFO [" + PlanFromActual.class.getName() + "] - read Sales 2024 Actual = 200"), log);
		assertTrue(log.contains("wrote Sales 2025 Plan = 300"), log);
		assertTrue(log.contains("Sales total = 500"), log);

		// A failure inside a process reaches the caller wrapped, with the script's exception as cause.
		RuntimeException e = assertThrows(RuntimeException.class,
				() -> server.execute(ti -> ti.CellGetN("Sales", "2026", "Actual"), "Admin"));
		// The Year dimension declares only 2024 and 2025, so the 2026 read is the failure.
		assertInstanceOf(IllegalArgumentException.class, e.getCause());
	}
}
