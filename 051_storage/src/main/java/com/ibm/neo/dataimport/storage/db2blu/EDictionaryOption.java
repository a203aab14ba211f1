package com.ibm.neo.dataimport.storage.db2blu;

/**
 * Options for setting compression dictionaries when performing a LOAD command.
 */
public enum EDictionaryOption
{
    /**
     * These map to the keepdictionary, resetdictionary and resetdictionaryonly LOAD modifiers.
     */
    KEEP_DICTIONARY,RESET_DICTIONARY,RESET_DICTIONARY_ONLY;
}
