package com.ibm.norbevia.autorestpxrest.adapter;

import com.fasterxml.jackson.databind.node.ObjectNode;
import com.ibm.norbevia.autorestpxrest.scanner.ScanOptions;

/**
 * A part of a table that writes itself into the table's JSON spec.
 */
public interface RestSpecElement
{
  /**
   * Adds this element's members to the table's spec node.
   */
  void writeTo(ObjectNode tableNode, ScanOptions scanOptions);
}
