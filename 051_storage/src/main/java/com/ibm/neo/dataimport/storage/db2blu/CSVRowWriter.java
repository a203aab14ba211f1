/*
 * Turns rows of values into comma-separated text records on an output stream, with dates, times
 * and timestamps in fixed US patterns and booleans as 1 or 0. Each write converts a row into a
 * reused string array and hands it to the CSV writer. Close shuts the writer once, and later calls
 * do nothing. I/O failures are rethrown as bulk load errors.
 */
package com.ibm.neo.dataimport.storage.db2blu;

import com.ibm.norbevia.aurora.api.model.value.IValue;
import com.ibm.neo.dataimport.api.WAStorageException;
import com.ibm.neo.dataimport.storage.IRowWriter;
import com.ibm.neo.io.CSVWriter;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Locale;

import org.apache.commons.lang.time.FastDateFormat;

public class CSVRowWriter implements IRowWriter {
  
  private final static FastDateFormat DATE_FORMAT = FastDateFormat.getInstance("yyyy-MM-dd", Locale.US);
  private final static FastDateFormat TIME_FORMAT = FastDateFormat.getInstance("HH:mm:ss", Locale.US);
  private final static FastDateFormat TIMESTAMP_FORMAT = FastDateFormat.getInstance("yyyy-MM-dd HH:mm:ss.SSS", Locale.US);
  private final CSVWriter csvWriter;
  /**
   * Sized from the first row and reused for every later row, so no row may have more entries than
   * the first.
   */
  private String[] record = null;
  private boolean closed = false;

  public CSVRowWriter(OutputStream out) throws IOException {
    csvWriter = new CSVWriter(out, ',', "\n", '"', "");
  }

  @Override
  public void write(IValue[] row) throws WAStorageException {
    if (null == record) {
      record = new String[row.length];
    }
    for (int i = 0; i < row.length; ++i) {
      record[i] = toString(row[i]);
    }
    try {
      csvWriter.writeRecord(record);
    } catch (IOException ex) {
      throw new WAStorageException.BulkLoadError(ex);
    }
  }

  @Override
  public void close() throws WAStorageException {
    if (closed) {
      return;
    }
    // Set before closing, so a close that throws is not retried on a second call.
    closed = true;
    try {
      csvWriter.close();
    } catch (IOException ex) {
      throw new WAStorageException.BulkLoadError(ex);
    }
  }
  
  private static String toString(IValue v) {
    String sv;
    // Missing values and values that are not OK both become null entries.
    if (null == v || !v.isOK()) {
      sv = null;
    } else {
      switch (v.getType().getBaseType()) {
      case TIMESTAMP:
        sv = TIMESTAMP_FORMAT.format(v.dateValue());
        break;
      case TIME:
        sv = TIME_FORMAT.format(v.dateValue());
        break;
      case DATE:
        sv = DATE_FORMAT.format(v.dateValue());
        break;
      case BOOLEAN:
        if (v.booleanValue()) {
          sv = "1";
        } else {
          sv = "0";
        }
        break;
      default:
        sv = v.stringValue();
      }
    }
    return sv;
  }
}
