package com.ibm.norbevia.autorestpxrest.scanner;

import com.ibm.norbevia.autorestpxrest.adapter.SampleEndpoint;

/**
 * A scan's outcome: where the rows are in the answer (a path such as "/data/items", empty for the
 * answer itself), what they hold, and the endpoint sampled.
 */
public class ScanResult
{
  private final String path;
  private final ScannedField root;
  private final SampleEndpoint endpoint;

  /**
   * path must not be null, because getSuffix calls isEmpty on it.
   */
  public ScanResult(String path, ScannedField root, SampleEndpoint endpoint)
  {
    this.path = path;
    this.root = root;
    this.endpoint = endpoint;
  }

  public String getPath() { return path; }
  public ScannedField getRoot() { return root; }
  public SampleEndpoint getEndpoint() { return endpoint; }

  /** The rows' path for a table's path spec, or null when the rows are the answer itself. */
  public String getSuffix() { return path.isEmpty() ? null : path; }
}
