/*
 * Kinds of change or availability that a ModelEvent can report.
 */
package com.ibm.norbevia.aurora.api.model.event;

public enum EModelEventType
{
  METADATA_CHANGE, DATA_CHANGE, DATASOURCE_UNAVAILABLE, DATASOURCE_AVAILABLE
}
