/*
 * Carries the task, the request headers and the constraint currently being checked from
 * TaskPurgeCheck to each ITaskPurgeConstraintCheck, plus a map of named properties for extra
 * values. TaskPurgeCheck replaces the constraint before each check, so a check sees only its own
 * constraint.
 */
package com.ibm.norbevia.internal.hts.service;

import com.norbevia.jsmcommon.soap.util.JobBiBusHeaders;
import com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSTask;
import com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSTaskPurgeConstraint;

import java.util.HashMap;

public class TaskPurgeContext
{
  private HTSTask                 m_task;

  private JobBiBusHeaders         m_headers;

  private HTSTaskPurgeConstraint  m_purgeConstraint;

  /**
   * Unknown names read back as null, and setting a name again replaces the earlier value.
   */
  private HashMap<String, Object> m_props = new HashMap<String, Object>();

  public Object getProperty(String name)
  {
    return m_props.get(name);
  }

  public void setProperty(String name, Object value)
  {
    m_props.put(name, value);
  }

  public JobBiBusHeaders getHeaders()
  {
    return m_headers;
  }

  public void setHeaders(JobBiBusHeaders headers)
  {
    m_headers = headers;
  }

  public HTSTask getHTSTask()
  {
    return m_task;
  }

  public void setHTSTask(HTSTask htsTask)
  {
    m_task = htsTask;
  }

  public void setHTSTaskPurgeConstraint(HTSTaskPurgeConstraint purgeConstraint)
  {
    m_purgeConstraint = purgeConstraint;
  }

  public HTSTaskPurgeConstraint getHTSTaskPurgeConstraint()
  {
    return m_purgeConstraint;
  }

}
