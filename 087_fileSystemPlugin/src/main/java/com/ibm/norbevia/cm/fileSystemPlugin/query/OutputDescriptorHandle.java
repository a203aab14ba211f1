package com.ibm.norbevia.cm.fileSystemPlugin.query;

import java.io.File;

/**
 * Pairs a descriptor file with an optional burst recipient; a null recipient means none.
 */
class OutputDescriptorHandle
{
    /**
     * Shared zero-length array; it holds no elements, so sharing it is harmless.
     */
    public static final OutputDescriptorHandle[] EMPTY_HANDLE_ARRAY = new OutputDescriptorHandle[0];

    private final File descriptorFile;
    private final String recipient;

    /**
     * Constructs a new OutputDescriptorHandle
     * that contains a descriptor file and a string
     * representing an intended recipient for a burst
     * output.
     *
     * @param descriptorFile A file object for deserializing
     * a data descriptor object.
     *
     * @param recipient The intended recipient of a burst
     * output, or null if there is none.
     */
    OutputDescriptorHandle(File descriptorFile, String recipient)
    {
        this.descriptorFile = descriptorFile;
        this.recipient = recipient;
    }

    /**
     * Constructs a new OutputDescriptorHandle where no
     * recipient has been specified.
     *
     * @param descriptorFile A file object for deserializing
     * a data descriptor object.
     */
    OutputDescriptorHandle(File descriptorFile)
    {
        this.descriptorFile = descriptorFile;
        this.recipient = null;
    }

    File getDescriptorFile()
    {
        return this.descriptorFile;
    }

    boolean hasRecipient()
    {
        return (this.recipient != null);
    }

    String getRecipient()
    {
        return this.recipient;
    }

    /**
     * Creates an array of OutputDescriptorHandle objects
     * each containing a file object and a recipient
     * string.
     *
     * @param descriptorFiles
     * Array of files used for deserializing data descriptors.
     * Cannot be null. May contain only one file.
     *
     * @param recipient
     * Intended recipient of a burst file.
     *
     * @return An array of OutputDescriptorHandle objects
     * corresponding to the given file objects.
     */
    static OutputDescriptorHandle[] createHandles(File[] descriptorFiles,
                                                  String recipient)
    {
        // descriptorFiles must not be null; an empty array gives an empty result.
        OutputDescriptorHandle[] handlers =
            new OutputDescriptorHandle[descriptorFiles.length];
        for (int idx = 0; idx < descriptorFiles.length; ++idx)
        {
            handlers[idx] = new OutputDescriptorHandle(descriptorFiles[idx],
                                                       recipient);
        }
        return handlers;
    }

    /**
     * Creates an array of OutputDescriptorHandles
     * containing only the given file objects.
     *
     * @param descriptorFiles Files used to create
     * the OutputDescriptorHandle objects.
     *
     * @return An array of OutputDescriptorHandle objects
     * with files only.
     */
    static OutputDescriptorHandle[] createHandles(File[] descriptorFiles)
    {
        return createHandles(descriptorFiles, null);
    }
}
