package com.norbevia.cm.repository.plugin.configuration;

import java.util.Map;

/** How a plugin writes objects: the root of its object types and the characters it replaces in names. */
public interface IWriteConfiguration {
    /**
     * The top of the tree of object types that getChildObjectTypes spans.
     */
    IRepositoryObjectType getRootObjectType();

    /** Characters (or strings) not allowed in the repository, mapped to their replacements. */
    Map<String, String> getCharacterMappings();
}
