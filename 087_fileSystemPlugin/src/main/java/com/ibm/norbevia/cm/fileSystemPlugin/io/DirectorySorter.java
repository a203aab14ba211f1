package com.ibm.norbevia.cm.fileSystemPlugin.io;

import java.io.File;

public interface DirectorySorter
{
  /**
   * Sorts the files within the given folder and returns the sorted array of files.
   * The order the files are sorted in is determined by the implementation class.
   *
   * @param root the folder containing the files to be sorted
   * @return an array of sorted files
   */
  public File[] sortFiles(File root);
}
