package com.ibm.norbevia.cm.fileSystemPlugin.io;

import java.io.File;
import java.util.Arrays;
import java.util.Comparator;

/**
 * Lists the files of a folder and sorts them with its comparator, each time it is asked.
 */
public class SimpleDirectorySorter implements DirectorySorter
{
    /** Orders files by name, A before B. */
    public static final Comparator<File> ASCENDING_BY_NAME = new Comparator<File>()
    {
        public int compare(File f1, File f2)
        {
            // String.compareTo orders by UTF-16 code unit and is case-sensitive, e.g. "B" sorts
            // before "a".
            return f1.getName().compareTo(f2.getName());
        }
    };

    /** Orders files by name, B before A. */
    public static final Comparator<File> DESCENDING_BY_NAME = new Comparator<File>()
    {
        public int compare(File f1, File f2)
        {
            // Swapping the arguments reverses the ascending order.
            return f2.getName().compareTo(f1.getName());
        }
    };

    private final Comparator<File> comparator;

    public SimpleDirectorySorter()
    {
        // The default order is ascending by name.
        this(ASCENDING_BY_NAME);
    }

    public SimpleDirectorySorter(Comparator<File> comparator)
    {
        this.comparator = comparator;
    }

    /**
     * @return the sorted files of the folder, or null when it is not a folder or cannot be listed
     */
    public File[] sortFiles(File directory)
    {
        // Returns null when the path is not a folder or cannot be read; otherwise a fresh array on
        // every call, so sorting it in place touches nothing shared.
        File[] files = directory.listFiles();
        if (files != null)
        {
            // With a null comparator, Arrays.sort falls back to File's natural order, by pathname.
            Arrays.sort(files, comparator);
        }
        return files;
    }
}
