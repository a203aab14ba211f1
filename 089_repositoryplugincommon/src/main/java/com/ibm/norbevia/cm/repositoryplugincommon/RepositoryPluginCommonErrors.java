/*
 * Defines identifiers for repository plugin errors, each resolving to localized text from the
 * shared "repositoryplugincommon" resource; FILE_NAME is the message parameter key for a file
 * name.
 */
package com.ibm.norbevia.cm.repositoryplugincommon;

import com.norbevia.cmutils.messages.Resource;

import java.util.Locale;

public class RepositoryPluginCommonErrors {
    private static final Resource resource = new Resource("repositoryplugincommon");

    public static enum CPG_OPF implements Resource.Id {
        failedToGetConnection,
        failedToWriteFile,
        failedToReadAndParseFile,
        userHasNoWriteAccess,
        userHasNoReadAccess,
        userHasNoReadWriteAccess,
        resourceDoesNotExist,
        ;

        public String load(Locale locale) 
        {
            // The text is looked up on each call, in the caller's locale.
            return resource.loadString(this, locale);
        }
    }
    /** Param names */
    public static final String FILE_NAME = "fileName";
}
