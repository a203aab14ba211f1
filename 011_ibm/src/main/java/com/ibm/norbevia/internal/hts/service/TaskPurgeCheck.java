/*
 * Runs every purge constraint configured on the task's class and allows the purge only if all of
 * them agree. Each constraint names a class that is loaded by name and created with its
 * no-argument constructor on every call; instances that do not implement ITaskPurgeConstraintCheck
 * are skipped. Before each check the constraint is stored in the shared context, and the loop
 * stops at the first check that returns false.
 */
package com.ibm.norbevia.internal.hts.service;

import com.ibm.norbevia.internal.hts.i18n.UsI18NCode;
import com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSTaskPurgeConstraint;
import com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSTaskclass;
import com.ibm.norbevia.internal.hts.util.Utils;

import java.util.Iterator;
import java.util.List;

public class TaskPurgeCheck
{

  public boolean canPurge(TaskPurgeContext context)
    throws HumanTaskServiceException
  {
    // Starts as true, so a task class with a null or empty constraint list, or with only non-check
    // classes, can be purged.
    boolean canDelete = true;
    HTSTaskclass taskClass = context.getHTSTask().getHtsTaskclass();
    List<HTSTaskPurgeConstraint> taskPurgeConstraint =
                                                     taskClass.getHtsTaskPurgeConstraints();
    try
    {

      if (taskPurgeConstraint != null)
      {

        Iterator<HTSTaskPurgeConstraint> iter = taskPurgeConstraint.iterator();

        while (iter.hasNext())
        {
          HTSTaskPurgeConstraint constraint = iter.next();
          String className = constraint.getPurgeConstraintClass();
          Class cls = Class.forName(className);
          Object instance = cls.newInstance();

          if (instance instanceof ITaskPurgeConstraintCheck)
          {
            ITaskPurgeConstraintCheck purgeConstraintCheck =
                                                           (ITaskPurgeConstraintCheck) instance;
            context.setHTSTaskPurgeConstraint(constraint);
            canDelete = purgeConstraintCheck.canPurge(context);
            if (!canDelete)
            {
              break;
            }

          }
        }
      }// else nothing to check.
    }
    catch (Exception e)
    {
      Utils.throwHumanTaskServiceException(
        e,
        UsI18NCode.MSG_USV_EXPORT_DEPLOYMENT_FIXUP_FAILED,
        e.getMessage());

    }
    return canDelete;
  }

}
