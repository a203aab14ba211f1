/*
 * Checks the disk columnar table and column. Rows appended in two appender sessions read back in
 * order, by index and after reset, including a 20000-character string and a null. A random-access
 * column filled from a sequential column through copyFrom returns the values by index.
 */
package com.ibm.norbevia.aurora.core.bvt.disk;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.ibm.norbevia.aurora.api.model.value.IValue;
import com.ibm.norbevia.aurora.api.model.value.ValueFactory;
import com.ibm.norbevia.aurora.core.bvt.IBVColumnAppender;
import com.ibm.norbevia.aurora.core.bvt.IBVTableAppender;
import com.ibm.norbevia.aurora.core.bvt.IBVTableReader;

import java.nio.file.Path;
import java.util.Arrays;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The disk columnar table (which the extracted tables spill over to) reads back what was appended. */
class DiskBVTableTest {

	@Test
	void rowsReadBackInOrderAndByIndexAcrossAppendSessions(@TempDir Path tmp) throws Exception {
		// A 20000-character value tests storage of a value far larger than the others.
		char[] chars = new char[20000];
		Arrays.fill(chars, 'x');
		String big = new String(chars);
		DiskBVTable table = new DiskBVTable(tmp.toString());
		// Two columns are created before any appender opens, one per value in each appended row.
		table.newColumn();
		table.newColumn();
		IBVTableAppender appender = table.openAppender();
		appender.appendRow(new IValue[] { ValueFactory.createString("East"), ValueFactory.createLong(10) });
		appender.appendRow(new IValue[] { ValueFactory.createString(big), ValueFactory.createDouble(2.5) });
		appender.close();
		// a second session appends to the same files
		appender = table.openAppender();
		// A null slot reads back as a value printed as #null#.
		appender.appendRow(new IValue[] { ValueFactory.createString("West"), null });
		appender.close();

		IBVTableReader reader = table.openReader();
		try {
			assertEquals("[East, 10]", Arrays.toString(reader.nextRow()));
			assertEquals(big, reader.nextRow()[0].toString());
			assertEquals("[West, #null#]", Arrays.toString(reader.nextRow()));
			// nextRow returns null once every row has been read.
			assertNull(reader.nextRow());
			// After rowAt(1), nextRow returns row 2, so random access moves the sequential
			// position to just past the row it read.
			assertEquals("2.5", reader.rowAt(1)[1].toString());
			assertEquals("[West, #null#]", Arrays.toString(reader.nextRow()));
			// reset goes back to the first row.
			reader.reset();
			assertEquals("[East, 10]", Arrays.toString(reader.nextRow()));
		}
		finally {
			reader.close();
			table.dispose();
		}
	}

	@Test
	void randomAccessColumnReadsBackASequentialCopyByIndex(@TempDir Path tmp) throws Exception {
		DiskBVColumn target = new DiskBVColumn(tmp.resolve("target").toString(), true);
		IBVColumnAppender appender = target.openAppender();
		// The target first holds longer values, so reading "x" and "y" after copyFrom shows the
		// copy replaced them at those indexes.
		appender.append(ValueFactory.createString("a much longer first value than the copied ones"));
		appender.append(ValueFactory.createString("second"));
		appender.close();
		DiskBVColumn source = new DiskBVColumn(tmp.resolve("source").toString(), false);
		appender = source.openAppender();
		appender.append(ValueFactory.createString("x"));
		appender.append(ValueFactory.createString("y"));
		appender.close();

		target.copyFrom(source);
		DiskBVColumnReader reader = target.openReader();
		try {
			// Index 1 is read before index 0 to exercise random access.
			assertEquals("y", reader.at(1).toString());
			assertEquals("x", reader.at(0).toString());
		}
		finally {
			reader.close();
		}
	}
}
