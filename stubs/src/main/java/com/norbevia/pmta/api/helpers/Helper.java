// Stand-in for the planning engine SDK's unique name helpers (com.norbevia.pmta.api.helpers).
package com.norbevia.pmta.api.helpers;

import com.norbevia.pmta.utilities.IDHelper;

public final class Helper {
    private Helper() {
    }

    /** "m" of "[dim].[m]". */
    public static String getIdFromUniqueId(String uniqueId) {
        return IDHelper.getIdFromUniqueId(uniqueId);
    }

    /** "dim" of "[dim].[m]". */
    public static String getDimFromUniqueId(String uniqueId) {
        return IDHelper.parse(uniqueId)[0];
    }
}
