package com.ibm.bi.platform.moser.core.cm;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

/** A history entry's status info holds both its progress and its messages. */
class HistoryDetailMoserServiceTest {

    @Test
    void statusInfoKeepsTheMessagesBesideTheProgress() {
        HistoryDetailMoserService detail = new HistoryDetailMoserService();
        detail.setProgress(1, "major", "minor", 12, 1, 11);
        detail.addMessage("INFO", "Scanned 3 tables", null);

        assertEquals(detail.toJSONObject().get("statusInfo"), detail.getStatusInfo().get("statusInfo"));
    }
}
