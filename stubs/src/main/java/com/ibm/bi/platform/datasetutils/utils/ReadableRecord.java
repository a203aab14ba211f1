// Stand-in for the BI platform's dataset utilities: one row handed to or read from a dataset file.
package com.ibm.bi.platform.datasetutils.utils;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;

public interface ReadableRecord {
    boolean isNull(int columnId);

    boolean getBoolean(int columnId);

    LocalDate getDate(int columnId);

    LocalDateTime getDateTime(int columnId);

    BigDecimal getDecimal(int columnId);

    double getDouble(int columnId);

    float getFloat(int columnId);

    int getInt(int columnId);

    long getLong(int columnId);

    String getString(int columnId);

    short getShort(int columnId);

    LocalTime getTime(int columnId);
}
