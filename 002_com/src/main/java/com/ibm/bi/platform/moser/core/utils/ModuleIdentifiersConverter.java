package com.ibm.bi.platform.moser.core.utils;

import com.ibm.bi.platform.moser.common.generated.metadata.BaseQueryItemType;
import com.ibm.bi.platform.moser.common.generated.metadata.CalculatedMemberType;
import com.ibm.bi.platform.moser.common.generated.metadata.ItemHierarchy;
import com.ibm.bi.platform.moser.common.generated.metadata.ItemType;
import com.ibm.bi.platform.moser.common.generated.metadata.MemberType;
import com.ibm.bi.platform.moser.common.generated.metadata.Module;
import com.ibm.bi.platform.moser.common.generated.metadata.ObjectType;
import com.ibm.bi.platform.moser.common.generated.metadata.QueryItem;
import com.ibm.bi.platform.moser.common.generated.metadata.UseSpecType;
import com.ibm.bi.platform.moser.core.metadata.util.ResolverUtil;
import com.ibm.json.java.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Module identifiers utility
 *
 */
public class ModuleIdentifiersConverter {
    /**
     * The valid identifier characters
     */
    public static final String IDENTIFIER = "[A-Za-z_][A-Za-z_0-9]*";

    /**
     * Leading encoded identifier characters
     */
    private static final String LEFT_BRACKET = "[";

    /**
     * Trailing encoded identifier characters
     */
    private static final String RIGHT_BRACKET = "]";

    /**
     * Separator character
     */
    private static final String DOT = "\\.";

    /**
     * The various Type of module identifiers
     */
    public static enum IdentifierType {
        /**
         * Only the first four constants carry a format name, so fromString can only yield one of
         * them or UNKNOWN; a null format never matches.
         */
        SHORT("short"),
        LONG("long"),
        SHORT_BRACKETS("shortBracketed"),
        LONG_BRACKETS("longBracketed"),
        PACKAGE(null),
        PACKAGE_BRACKETS(null),
        UNKNOWN(null);

        private final String format;
        IdentifierType(String val) {
            this.format = val;
        }

        public String getFormat() { return this.format; }

        /**
         * Exact, case-sensitive match on the format name; null or any other text gives UNKNOWN
         * instead of an exception.
         */
        public static IdentifierType fromString(String in) {
            if (in != null) {
                for (IdentifierType v : IdentifierType.values()) {
                    if (in.equals(v.format)) {
                        return v;
                    }
                }
            }
            return UNKNOWN;
        }
    }


    /**
     * Utility for identifier type validation
     */
    static final Pattern SHORT_PATTERN = Pattern.compile("^" + IDENTIFIER + "(" + DOT + IDENTIFIER + ")?$");
    /**
     * Long form is three or four dot-separated plain identifiers, for example "c.m.qs.item"; two
     * parts are short instead.
     */
    static final Pattern LONG_PATTERN = Pattern.compile("^" + IDENTIFIER + "(" + DOT + IDENTIFIER + "){2,3}$");
    /**
     * Package form is a plain first part followed by at least two bracketed parts, for example
     * "p.[qs].[item]".
     */
    static final Pattern PCKG_PATTERN = Pattern.compile("^" + IDENTIFIER + "(" + DOT + "\\" + LEFT_BRACKET + ".+" + RIGHT_BRACKET + "){2,}$");
    /**
     * Every part is bracketed and there are at least three parts; the content inside brackets may
     * be any text, dots included.
     */
    static final Pattern BRACK_PATTERN = Pattern.compile("^\\" + LEFT_BRACKET + ".+" + RIGHT_BRACKET + "(" + DOT + "\\" + LEFT_BRACKET + ".+" + RIGHT_BRACKET + "){2,}$");
    /**
     * Bracketed short form is one or two bracketed plain identifiers, for example "[qs].[item]".
     */
    static final Pattern SHORT_BRACK_PATTERN = Pattern.compile("^\\" + LEFT_BRACKET + IDENTIFIER + RIGHT_BRACKET + "(" + DOT + "\\" + LEFT_BRACKET + IDENTIFIER + RIGHT_BRACKET + ")?$");
    /**
     * Matches a use path holding a package name predicate anywhere after a slash.
     */
    static final Pattern PACKAGE_USE_PATTERN = Pattern.compile(".*/package\\[@name=.*");

    public static boolean matchShort(String in) {
        Matcher m = SHORT_PATTERN.matcher(in);
        return m.find();
    }

    public static boolean matchLong(String in) {
        Matcher m = LONG_PATTERN.matcher(in);
        return m.find();
    }

    public static boolean matchPackage(String in) {
        Matcher m = PCKG_PATTERN.matcher(in);
        return m.find();
    }

    public static boolean matchBracket(String in) {
        Matcher m = BRACK_PATTERN.matcher(in);
        return m.find();
    }

    public static boolean matchShortBracket(String in) {
        Matcher m = SHORT_BRACK_PATTERN.matcher(in);
        return m.find();
    }

    /**
     * A crude way to see if the module identifier is bracketed
     *
     * @param in
     * @return
     */
    public static boolean isBracketed(String in) {
        // Only the first character is checked, so "[a" counts as bracketed even with no closing
        // bracket.
        return in.startsWith(LEFT_BRACKET);
    }

    public static boolean isPackage(String in) {
        // Brackets anywhere except at the start mark a package identifier, for example "p.[qs]".
        return in.contains(LEFT_BRACKET) && !isBracketed(in);
    }

    /**
     * Validate the identifiers
     *
     * @return the Type of the identifier passed
     */
    public static IdentifierType getType(String in, String container, String moduleId) {
        // Bracketed input is classified by its first two parts, so it never reaches the plain
        // patterns below.
        if (isBracketed(in)) {
            // Splitting on every dot also splits dots inside brackets; parts[1] throws when the
            // input has no dot at all.
            String[] parts = in.split("\\.");
            // Checked first, so "[c].[m]" is short-bracketed even when it equals the container and
            // module pair.
            if (matchShortBracket(in)) {
                return IdentifierType.SHORT_BRACKETS;
            } else if (container != null && parts[0].equals(applyBrackets(container)) &&
                       moduleId != null && parts[1].equals(applyBrackets(moduleId))) {
                // Leading "[container].[moduleId]" marks the long form; any other bracketed input
                // falls through to package.
                return IdentifierType.LONG_BRACKETS;
            } else {
                return IdentifierType.PACKAGE_BRACKETS;
            }
        } else if (matchShort(in)) {
            // Short is tested before long; the two patterns do not overlap because long needs at
            // least three parts.
            return IdentifierType.SHORT;
        } else if (matchLong(in)) {
            return IdentifierType.LONG;
        } else if (matchPackage(in)) {
            return IdentifierType.PACKAGE;
        }

        return IdentifierType.UNKNOWN;
    }

    /**
     * Converts identifier to IdentifierType
     *
     * @param out
     * @param in
     * @param container
     * @return
     */
    public static String convert(IdentifierType out, String in, String container, String moduleId) {
        // first determine the type based on the input
        IdentifierType inType = getType(in, container, moduleId);
        // Inputs that fit no pattern cannot be converted to anything.
        if (inType.equals(IdentifierType.UNKNOWN)) {
            return null;
        }

        // next check if the types are equal, just match the format and return input
        if (inType.equals(out)) {
            // don't return package
            return !out.equals(IdentifierType.PACKAGE) && !out.equals(IdentifierType.PACKAGE_BRACKETS) ? in : null;
        }

        switch (inType) {
            // short to anything requires the container and moduleId
            case SHORT:
                return convertShort(out, in, container, moduleId);

            // long to anything
            case LONG:
                return convertLong(out, in);

            // package to anything
            case PACKAGE:
                return convertPackage(out, in);

            // short brackets to anything, requires the container and moduleId
            case SHORT_BRACKETS:
                return convertShortBrackets(out, in, container, moduleId);

            // long brackets to anything
            case LONG_BRACKETS:
                return convertLongBrackets(out, in);

            // package brackets to anything
            case PACKAGE_BRACKETS:
                return convertPackageBrackets(out, in);
            default:
           		return null;

        }
    }

    private static String convertPackageBrackets(IdentifierType out, String in) {
        switch (out) {
            // these are equivalent remove brackets on first part only
            case SHORT:
            // Only the first part's brackets are removed, for example "[p].[qs].[i]" becomes
            // "p.[qs].[i]".
            case LONG: {
                String[] parts = in.split("\\.");
                parts[0] = removeBrackets(parts[0]);
                return String.join(".", Arrays.asList(parts));
            }

            // just return in
            case SHORT_BRACKETS:
            case LONG_BRACKETS:
                // The input goes back unchanged for both bracketed targets.
                return in;

            default:
                return null;
        }
    }

    private static String convertLongBrackets(IdentifierType out, String in) {
        ArrayList<String> ret = new ArrayList<String>();
        String[] parts = in.split("\\.");

        switch (out) {
            // remove container & moduleId, remove brackets
            case SHORT:
                // Parts 0 and 1 are the container and module id; "[c].[m].[q].[i]" gives "q.i".
                for (int i = 2; i < parts.length; ++i) {
                    ret.add(removeBrackets(parts[i]));
                }
                return String.join(".", ret);

            // remove brackets on all parts
            case LONG:
                Arrays.stream(parts).forEach(e -> ret.add(removeBrackets(e)));
                return String.join(".", ret);

            // remove container & moduleId
            case SHORT_BRACKETS:
                for (int i = 2; i < parts.length; ++i) {
                    ret.add(parts[i]);
                }
                return String.join(".", ret);

            default:
                return null;
        }
    }

    private static String convertShortBrackets(IdentifierType out, String in, String container, String moduleId) {
        ArrayList<String> ret = new ArrayList<String>();

        switch (out) {
            // convert short brackets to plain
            case SHORT:
                // "[q].[i]" becomes "q.i".
                Arrays.stream(in.split("\\.")).forEach(e -> ret.add(removeBrackets(e)));
                return String.join(".", ret);

            // convert short brackets to plain long, add container and modules id
            case LONG:
                ret.add(container);
                ret.add(moduleId);
                Arrays.stream(in.split("\\.")).forEach(e -> ret.add(removeBrackets(e)));
                return String.join(".", ret);

            // convert short brackets to brackets long, add container and modules id
            case LONG_BRACKETS:
                // The bracketed short input is appended as is, after the bracketed container and
                // module id.
                ret.add(applyBrackets(container));
                ret.add(applyBrackets(moduleId));
                ret.add(in);
                return String.join(".", ret);

            default:
                return null;
        }
    }

    /**
     * Strips one trailing "]" and one leading "[" independently, so a half-bracketed part also
     * loses its single bracket.
     */
    private static String removeBrackets(String e) {
        // For an empty part lastIndexOf gives -1, which equals length minus one, so substring(0,
        // -1) throws.
        if (e.lastIndexOf(RIGHT_BRACKET) == (e.length() - 1)) {
            if (e.startsWith(LEFT_BRACKET)) {
                return e.substring(1, e.length() - 1);
            } else {
                return e.substring(0, e.length() - 1);
            }
        } else if (e.startsWith(LEFT_BRACKET)) {
            return e.substring(1, e.length());
        }
        return e;
    }

    private static String convertPackage(IdentifierType out, String in) {
        switch (out) {
            // unbracketed package doesn't work with short or long
            // return in
            case SHORT:
            case LONG:
                // A plain package identifier goes back unchanged for both plain targets.
                return in;

            // add brackets the first part of string
            case SHORT_BRACKETS:
            case LONG_BRACKETS: {
                String[] parts = in.split("\\.");
                // Only the first part is bracketed, for example "p.[qs].[i]" becomes
                // "[p].[qs].[i]".
                parts[0] = applyBrackets(parts[0]);
                return String.join(".", Arrays.asList(parts));
            }

            default:
                return null;
        }
    }

    /**
     * Converts from long format
     *
     * @param out
     * @param in
     * @return
     */
    private static String convertLong(IdentifierType out, String in) {
        ArrayList<String> ret = new ArrayList<String>();
        String[] parts = in.split("\\.");

        switch (out) {
            // remove container & moduleId
            case SHORT:
                // "c.m.q.i" gives "q.i"; the short bracketed case below gives "[q].[i]".
                for (int i = 2; i < parts.length; ++i) {
                    ret.add(parts[i]);
                }
                return String.join(".", ret);

            // remove container & moduleId, add brackets
            case SHORT_BRACKETS:
                for (int i = 2; i < parts.length; ++i) {
                    ret.add(applyBrackets(parts[i]));
                }
                return String.join(".", ret);

            // add brackets on all parts
            case LONG_BRACKETS:
                Arrays.stream(parts).forEach(e -> ret.add(applyBrackets(e)));
                return String.join(".", ret);

            default:
                return null;
        }
    }

    /**
     * Converts short format to passed in out format
     *
     * @param out
     * @param in
     * @param container
     * @param moduleId
     * @return
     */
    private static String convertShort(IdentifierType out, String in, String container, String moduleId) {
        ArrayList<String> ret = new ArrayList<String>();

        switch(out) {
            // add container and moduleId to in string
            case LONG:
                // A null container or module id prints as the text "null".
                return String.format("%s.%s.%s", container, moduleId, in);

            // add brackets on all parts
            case SHORT_BRACKETS:
                Arrays.stream(in.split("\\.")).forEach(e -> ret.add(applyBrackets(e)));
                return String.join(".", ret);

            // add brackets, container, moduleId on all parts
            case LONG_BRACKETS:
                ret.add(applyBrackets(container));
                ret.add(applyBrackets(moduleId));
                Arrays.stream(in.split("\\.")).forEach(e -> ret.add(applyBrackets(e)));
                return String.join(".", ret);

            default:
                return null;
        }
    }

    private static String applyBrackets(String part) {
        return LEFT_BRACKET + part + RIGHT_BRACKET;
    }

    /**
     * Determine if a module is a package based module
     * @param module the module to test
     * @return <code>true</code> if module is a package based module,
     *  <code>false</code> otherwise
     */
    public static boolean isPackageBaseModule(Module module) {
        // Only the first use entry is examined.
        return module.basicGetUse() != null && !module.basicGetUse().isEmpty() &&
               PACKAGE_USE_PATTERN.matcher(module.basicGetUse().get(0)).find();
    }

    /**
     * Interface entry exposing identifiers selection and conversion to requested
     *  format.
     * @param format the requested {@link IdentifierType} format
     * @param module the {@link Module} to extract identifier from
     * @param idArray array of encoded identifiers
     * @return A {@link JSONObject} with selected/converted identifiers
     *  or <code>null</code> in case of invalid parameters
     */
    public static JSONObject convert(String format, Module module, String idArray) {
        IdentifierType out = IdentifierType.fromString(format);
        if (IdentifierType.UNKNOWN.equals(out)) {
            return null;
        }

        List<String> ids = parseIdentifiers(idArray);
        HashMap<String, String> moduleObjects = new HashMap<>();
        List<String> valid = selectModuleIdentifiers(module);
        // The empty string marks ids that cannot be mapped, so every requested id is still present
        // in the result.
        final String notMapped = "";
        if (isPackageBaseModule(module)) {
            // Package modules keep valid ids unchanged regardless of the requested format.
            ids.forEach(e -> moduleObjects.put(e, valid.contains(e) ? e : notMapped));
        } else if (isLwOlapModule(module)) {
            // The first use spec's identifier plus a dot prefixes module ids, for example "alias."
            // with length 6.
            final String aliasPrefix = module.getUseSpec().get(0).getIdentifier() + ".";
            final int prefixLength = aliasPrefix.length();
            final boolean bShort = out.equals(IdentifierType.SHORT) || out.equals(IdentifierType.SHORT_BRACKETS);
            ids.forEach(e -> {
                if (valid.contains(e)) {
                    // A valid id already carries the prefix; long output strips it, for example
                    // "alias.x" becomes "x".
                    moduleObjects.put(e, bShort ? e : e.substring(prefixLength));
                } else {
                    String moduleId = aliasPrefix + e;
                    if (valid.contains(moduleId)) {
                        // An id given without the prefix is valid once prefixed; short output
                        // returns the prefixed form.
                        moduleObjects.put(e, bShort ? moduleId : e);
                    } else {
                        moduleObjects.put(e, notMapped);
                    }
                }
            });
        } else {
            final String container = module.getContainer();
            final String moduleId = module.getIdentifier();
            ids.forEach(e -> {
                // Validity is always checked against the long form, whatever the requested output.
                String longId = convert(IdentifierType.LONG, e, container, moduleId);
                if ((longId == null) || !valid.contains(longId)) {
                    moduleObjects.put(e, notMapped);
                } else {
                    String current = convert(out, e, container, moduleId);
                    // Conversions without a rule return null and are reported as not mapped.
                    moduleObjects.put(e, current != null ? current : notMapped);
                }
            });
        }

        JSONObject ret = new JSONObject();
        // Every input id is a key; duplicate ids collapse into one entry.
        ret.putAll(moduleObjects);
        return ret;
    }

    /**
     * Tell if the input {@link Module} is a Light Weight OLAP module
     * @param module
     * @return <code>true</code> if input {@link Module} is a Light Weight OLAP module,
     *  <code>false</code> otherwise
     */
    private static boolean isLwOlapModule(Module module) {
        // Exactly one use spec is required, and it must be LW_OLAP.
        return module.basicGetUseSpec() != null && module.basicGetUseSpec().size() == 1 &&
               module.getUseSpec().get(0).getType() == UseSpecType.LW_OLAP;
    }

    /**
     * Convert input encoded comma separated array of identifiers to {@link List} of decoded identifiers
     * @param idArray array of encoded identifiers
     * @return {@link List} of decoded identifiers
     */
    private static List<String> parseIdentifiers(String idArray) {
        // Each comma-separated entry is Base64 text that decodes to URL-encoded UTF-8; invalid
        // Base64 throws from the decoder.
        String[] idsEncoded = idArray.split(",");
        List<String> ids = new ArrayList<String>();
        Arrays.stream(idsEncoded).forEach(e -> {
            String s = new String(Base64.getDecoder().decode(e), StandardCharsets.UTF_8);
            try {
                ids.add(URLDecoder.decode(s, "UTF-8"));
            } catch (UnsupportedEncodingException e1) {
                // UTF-8 is always supported, so this branch keeps the undecoded text only as a
                // fallback.
                LoggerAdapter.errorExceptionStack(ModuleIdentifiersConverter.class, e1);
                ids.add(s);
            }
        });
        return ids;
    }

    /**
     * Select all visible and hidden object identifiers from input {@link Module}
     * @param module where to select identifiers from
     * @return {@link List} of selected identifiers
     */
    private static List<String> selectModuleIdentifiers(Module module) {
        List<String> valid = new ArrayList<String>();
        // Calculations come first, then every object reachable from query subject items.
        module.getCalculation().forEach(e -> valid.add(e.getIdForExpression()));
        module.getQuerySubject().forEach(qs ->
            qs.getItem().forEach(item ->
                selectItemIdForExpression(ResolverUtil.getObject(item), valid)));
        return valid;
    }

    /**
     * Recursively collects identifiers, uniformly handling:<ul>
     *   <li>item hierarchies and their {@link CalculatedMemberType} elements
     *   </li><li>members and their {@link MemberType} elements
     *   </li><li>query items and their {@link CalculatedMemberType} and {@link MemberType} elements
     *   </li><li>base query items and their {@link ItemType} elements
     *   </li><li>folders and their {@link ItemType} elements</ul>.
     * @param item the current {@link ObjectType} source for identifier
     * @param valid {@link List} of valid extracted identifiers
     */
    private static void selectItemIdForExpression(ObjectType item, List<String> valid) {
        // The resolver may return null for items it cannot resolve.
        if (item == null) {
            return;
        }
        String expId = item.getIdForExpression();
        if (expId != null) {
            // already collected, don't visit again
            if (valid.contains(expId)) {
                // Stops revisiting an already collected id, which also breaks reference cycles;
                // objects with a null id are still descended into.
                return;
            }
            valid.add(expId);
        }
        if (item instanceof ItemHierarchy) {
            ((ItemHierarchy) item).getCalculatedMember().
                forEach(itm -> selectItemIdForExpression(itm, valid));
        } else if (item instanceof MemberType) {
            ((MemberType) item).getMembers().
                forEach(itm -> selectItemIdForExpression(itm, valid));
        } else if (item instanceof QueryItem) {
            ((QueryItem) item).getCalculatedMember().
                forEach(itm -> selectItemIdForExpression(itm, valid));
            ((QueryItem) item).getMembers().
                forEach(itm -> selectItemIdForExpression(itm, valid));
        }
        // Not an else branch, so an object can be walked both as a member or query item and as a
        // base query item or folder.
        if (item instanceof BaseQueryItemType) {
            ((BaseQueryItemType) item).getItem().
                forEach(itm -> selectItemIdForExpression(ResolverUtil.getObject(itm), valid));
        }
        if (item instanceof ItemType.Folder) {
            ((ItemType.Folder) item).getItem().
                forEach(itm -> selectItemIdForExpression(ResolverUtil.getObject(itm), valid));
        }
    }
}
