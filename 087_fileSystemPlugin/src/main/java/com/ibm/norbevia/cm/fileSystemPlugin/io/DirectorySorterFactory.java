package com.ibm.norbevia.cm.fileSystemPlugin.io;

public class DirectorySorterFactory
{
  private static final DirectorySorterFactory INSTANCE = new DirectorySorterFactory();

  private final DirectorySorter ascendingSorter;
  private final DirectorySorter descendingSorter;

  /**
   * Returns an instance of a DirectorySorterFactory.
   *
   * @return an instance of a DirectorySorterFactory
   */
  public static DirectorySorterFactory getInstance()
  {
    return INSTANCE;
  }

  protected DirectorySorterFactory()
  {
    // Both sorters are wrapped in soft caches, so one shared sorter serves every caller.
    this(new SoftCachingDirectorySorter(SimpleDirectorySorter.ASCENDING_BY_NAME), new SoftCachingDirectorySorter(
        SimpleDirectorySorter.DESCENDING_BY_NAME));
  }

  /**
   * Lets other sorter implementations be supplied in place of the cached defaults.
   */
  protected DirectorySorterFactory(DirectorySorter ascending, DirectorySorter descending)
  {
    ascendingSorter = ascending;
    descendingSorter = descending;
  }

  /**
   * Returns a cacheable DirectorySorter which sorts the files in a directory
   * by name ascending.
   *
   * @return a cacheable ascending DirectorySorter
   */
  public DirectorySorter getAscendingSorter()
  {
    return ascendingSorter;
  }

  /**
   * Returns a cacheable DirectorySorter which sorts the files in a directory
   * by name descending.
   *
   * @return a cacheable descending DirectorySorter
   */
  public DirectorySorter getDescendingSorter()
  {
    return descendingSorter;
  }

}
