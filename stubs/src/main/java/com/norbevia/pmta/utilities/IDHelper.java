// Stand-in for the planning engine SDK's id helpers (com.norbevia.pmta.utilities).
package com.norbevia.pmta.utilities;

import com.norbevia.planning.data.model.identifiers.DimensionID;

/** Bracketed unique names: "[dim].[member]", a "]" inside a name doubled. */
public final class IDHelper {
    private IDHelper() {
    }

    public static String makeBracketedName(String[] parts) {
        StringBuilder sb = new StringBuilder();
        for (String p : parts) {
            if (sb.length() > 0) {
                sb.append('.');
            }
            sb.append('[').append(p.replace("]", "]]")).append(']');
        }
        return sb.toString();
    }

    public static boolean isQualifiedBracketedName(String name) {
        return name != null && parse(name) != null && parse(name).length >= 2;
    }

    /** The member's unique name in the approval dimension. */
    public static String getApprovalNodeID(DimensionID dimension, String node) {
        return makeBracketedName(new String[] {dimension.getGuid(), node});
    }

    /** The last part of a bracketed name; a name without brackets is returned as it is. */
    public static String getIdFromUniqueId(String uniqueId) {
        String[] p = parse(uniqueId);
        return p == null ? uniqueId : p[p.length - 1];
    }

    /** The parts of a bracketed name, or null when it is not one. */
    public static String[] parse(String name) {
        java.util.List<String> parts = new java.util.ArrayList<String>();
        int i = 0;
        while (i < name.length()) {
            if (name.charAt(i) != '[') {
                return null;
            }
            StringBuilder sb = new StringBuilder();
            i++;
            while (true) {
                if (i >= name.length()) {
                    return null;
                }
                char c = name.charAt(i);
                if (c == ']') {
                    if (i + 1 < name.length() && name.charAt(i + 1) == ']') {
                        sb.append(']');
                        i += 2;
                        continue;
                    }
                    i++;
                    break;
                }
                sb.append(c);
                i++;
            }
            parts.add(sb.toString());
            if (i < name.length()) {
                if (name.charAt(i) != '.') {
                    return null;
                }
                i++;
            }
        }
        return parts.isEmpty() ? null : parts.toArray(new String[0]);
    }
}
