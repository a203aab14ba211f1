package com.ibm.bi.platform.moser.core.importer;

import java.util.ArrayList;
import java.util.List;

/**
 * What an import handler did: the ids of the objects it created or changed, and when it started
 * (the receipt's creation) and finished ({@link #finish()}).
 */
public class ImportReceipt {
    private final long startTime;
    /**
     * Stays 0 until finish() is called, so a duration exists only after that.
     */
    private long endTime;
    private final List<String> ids = new ArrayList<>();

    public ImportReceipt() {
        this.startTime = System.currentTimeMillis();
    }

    /** Marks the import as finished now. */
    public void finish() {
        this.endTime = System.currentTimeMillis();
    }

    public long getStartTime() {
        return startTime;
    }

    /** @return the time {@link #finish()} was called, 0 before that */
    public long getEndTime() {
        return endTime;
    }

    /** @return the ids, to which the handler adds */
    public List<String> getIds() {
        // The field itself is returned, so the handler's additions land in this receipt.
        return ids;
    }
}
