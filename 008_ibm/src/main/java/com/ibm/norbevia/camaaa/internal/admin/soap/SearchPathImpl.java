/*
 * Represents a CAMID search path as a namespace ID plus an optional object ID, parsed from or
 * rendered as CAMID("namespace:object"). The static helpers do the splitting for the string
 * constructor and for SearchExpressionImpl.parseCAMID; parseCamidValue must run first, because
 * parseNamespaceID and parseObjectID reject text that is still a whole CAMID.
 */
package com.ibm.norbevia.camaaa.internal.admin.soap;

public class SearchPathImpl implements SearchPath
{
    private static final String QUOT_ESCAPED_STR = "&quot;";
    private static final String QUOT_STR = "\"";
    private static final char QUOT_CHAR = '"';
    private static final char APOS_CHAR = '\'';

    private static final String CAMID_PREFIX = "CAMID(\"";
    private static final String CAMID_SUFFIX = "\")";
    private static final String CAMID_FIELD_SEPARATOR = ":";
    private static final int CAMID_PREFIX_LENGTH = CAMID_PREFIX.length();
    private static final int CAMID_SUFFIX_LENGTH = CAMID_SUFFIX.length();

    private final String namespaceID;
    private final String objectID;

    /**
     * Construct a SearchPath object from a string representation of a CAMID.
     */
    public SearchPathImpl(String theSearchPath)
    {
        // The null check comes first because isCAMID calls startsWith on the argument; both
        // failures throw IllegalArgumentException with no message.
        if (theSearchPath == null || !isCAMID(theSearchPath))
        {
            throw new IllegalArgumentException();
        }

        String searchPathValue = parseCamidValue(theSearchPath);
        this.namespaceID = parseNamespaceID(searchPathValue);
        this.objectID = parseObjectID(searchPathValue);
    }

    public SearchPathImpl(String theNamespaceID, String theObjectID)
    {
        // A colon is refused because parseNamespaceID splits at the first colon, so such a
        // namespace could not be read back from getValue's output.
        if (theNamespaceID == null || theNamespaceID.indexOf(':') != -1)
        {
            throw new IllegalArgumentException("Invalid namespace ID");
        }

        // Null means no object ID; an empty one is refused, matching parseObjectID, which returns
        // null rather than an empty string for text such as ns:.
        if (theObjectID != null && theObjectID.length() == 0)
        {
            throw new IllegalArgumentException("Invalid object ID");
        }

        this.namespaceID = theNamespaceID;
        this.objectID = theObjectID;
    }

    // Accepts both CAMID("...") and CAMID('...')
    private static boolean isCAMID(String theSearchPath)
    {
        boolean retval = false;
        if (theSearchPath.startsWith("CAMID("))
        {
            char quoteChar;
            // Index 6 is the character right after 'CAMID('; it must be a double quote or
            // apostrophe, and the text must end with that same quote and ')', so CAMID("ns') is
            // rejected.
            switch (theSearchPath.charAt(CAMID_PREFIX_LENGTH - 1))
            {
                case QUOT_CHAR:
                    quoteChar = QUOT_CHAR;
                    break;
                case APOS_CHAR:
                    quoteChar = APOS_CHAR;
                    break;
                default:
                    return false;
            }
            if (theSearchPath.endsWith(quoteChar + ")"))
            {
                retval = true;
            }
        }
        return retval;
    }

    static String parseCamidValue(String theSearchPath)
    {
        if (theSearchPath == null || !isCAMID(theSearchPath))
        {
            throw new IllegalArgumentException();
        }

        // Drops the 7-character prefix and 2-character suffix; the apostrophe form has the same
        // lengths, so CAMID('ns:obj') also gives ns:obj.
        return theSearchPath.substring(CAMID_PREFIX_LENGTH, theSearchPath.length() - CAMID_SUFFIX_LENGTH);
    }

    /**
     * Everything before the first colon, or the whole value if there is none: ns:a:b gives ns, and
     * ns gives ns.
     */
    static String parseNamespaceID(String theCamidValue)
    {
        if (isCAMID(theCamidValue))
        {
            throw new IllegalArgumentException();
        }

        String namespaceID = "";

        int pos = theCamidValue.indexOf(':');
        if (pos >= 0)
        {
            namespaceID = theCamidValue.substring(0, pos);
        }
        else
        {
            namespaceID = theCamidValue;
        }

        return namespaceID;
    }

    /**
     * Everything after the first colon, or null when there is no colon or nothing follows it:
     * ns:a:b gives a:b, while ns and ns: both give null.
     */
    static String parseObjectID(String theCamidValue)
    {
        if (isCAMID(theCamidValue))
        {
            throw new IllegalArgumentException();
        }

        String objectID = null;

        int start = theCamidValue.indexOf(':');
        if (start >= 0)
        {
            ++start;
            int end = theCamidValue.length();
            if (start < end)
            {
                objectID = theCamidValue.substring(start, end);
            }
        }

        return objectID;
    }

    private boolean areObjectIdsEqual(String rhsObjectID)
    {
        // Two missing object IDs count as equal; a missing one never equals a present one.
        if (this.objectID == null && rhsObjectID == null)
        {
            return true;
        }

        return this.objectID != null && this.objectID.equals(rhsObjectID);
    }

    @Override
    public boolean equals(Object obj)
    {
        if (obj instanceof SearchPathImpl)
        {
            SearchPathImpl rhs = (SearchPathImpl)obj;
            // namespaceID is non-null from either constructor, so it is dereferenced directly.
            if (this.namespaceID.equals(rhs.namespaceID))
            {
                return areObjectIdsEqual(rhs.objectID);
            }
        }
        return false;
    }

    /**
     * Get namespace ID
     */
    @Override
    public String getNamespaceID()
    {
        return this.namespaceID;
    }

    /**
     * Get object ID
     */
    @Override
    public String getObjectID()
    {
        return this.objectID;
    }

    /**
     * Get string representation of this SearchPath's CAMID.
     */
    @Override
    public String getValue()
    {
        // Example: namespace ns with object obj gives CAMID("ns:obj"); without an object ID the
        // separator is omitted, giving CAMID("ns").
        StringBuffer buffer = new StringBuffer();
        buffer.append(CAMID_PREFIX);

        if (namespaceID != null)
        {
            buffer.append(namespaceID);
        }

        if (objectID != null)
        {
            buffer.append(CAMID_FIELD_SEPARATOR);
            // Double quotes in the object ID are escaped as &quot;, so the output does not
            // round-trip through the string constructor.
            buffer.append(objectID.replaceAll(QUOT_STR, QUOT_ESCAPED_STR));
        }

        buffer.append(CAMID_SUFFIX);
        return buffer.toString();
    }

    // Consistent with equals.
    @Override
    public int hashCode()
    {
        // A missing object ID contributes the text null, so namespace ns with no object hashes the
        // string nsnull.
        String camId = this.namespaceID + this.objectID;
        return camId.hashCode();
    }
}
