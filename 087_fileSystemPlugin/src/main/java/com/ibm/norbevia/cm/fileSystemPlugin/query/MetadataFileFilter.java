package com.ibm.norbevia.cm.fileSystemPlugin.query;

import java.io.File;
import java.io.FilenameFilter;
import java.util.List;

/**
 * Accepts metadata files, optionally only those whose name carries one of the given locales.
 */
public class MetadataFileFilter implements FilenameFilter
{
    private static final String METADATA_FILE_EXT = "_desc.xml.gz";
    
    private final List<String> locales;

    public MetadataFileFilter(List<String> locales)
    {
        this.locales = locales;
    }

    @Override
    public boolean accept(File dir, String name)
    {
        // If the filename doesn't have the right extension, it isn't accepted
        boolean accept = name.endsWith(METADATA_FILE_EXT);

        // If the filename does have the right extension and we have
        // locales to match, check for a file that explicitly requires one;
        // if no matching file is found the file will not be accepted.
        if (accept && (locales != null) && !locales.isEmpty())
        {
            // Name is <name>-<locale>_desc.xml.gz
            // <locale> is everything after the first hyphen.
            String locale = name.substring(name.indexOf('-') + 1, name.length() - METADATA_FILE_EXT.length());
            accept = locales.contains(locale);

            // If no match at this point and there is another hyphen,
            // attempt with a shorter locale
            if (!accept && (locale.indexOf('-') > 0))
            {
                // Locale is now cut at its first hyphen.
                locale = locale.substring(0, locale.indexOf('-'));
                accept = locales.contains(locale);
            }
        }

        return accept;
    }
}
