package com.ibm.norbevia.internal.hts.apiHandlers.persist;

import com.ibm.norbevia.internal.hts.apiHandlers.QueryHandler;
import com.ibm.norbevia.internal.hts.apiHandlers.context.IAbstractContext;
import com.ibm.norbevia.internal.hts.apiHandlers.context.QueryContext;
import com.ibm.norbevia.internal.hts.persist.dao.Criteria;
import com.ibm.norbevia.internal.hts.persist.dao.DAOFactory;
import com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSTask;
import com.ibm.norbevia.internal.hts.service.HumanTaskServiceException;
import com.ibm.norbevia.internal.hts.util.dao.TaskUtil;
import java.util.List;

/**
 * Persist step of query: finds the tasks of the calling user that match the where clause, in the order asked for, from the offset and up to the number of tasks asked for.
 */
public class QueryPersistHandler extends QueryHandler {

  @Override
  public void handleRequestImpl(IAbstractContext aContext) throws HumanTaskServiceException {
    QueryContext context = (QueryContext) aContext;
    Criteria criteria = DAOFactory.getFactory().buildTaskDAO().buildCriteria();
    // Before parsing, the current-user marker in the where clause is replaced by the caller's user
    // token, so a query can name the caller without knowing the token.
    criteria.getWhereClause().parseWhereClause(context.getWhereClause(),
        new String[] { TaskUtil.CURRENT_USER_MARKER }, new String[] { context.getUsTaskUser().getUserToken() });
    // With an empty order by clause, the criteria keeps its own default order.
    if (context.getOrderByClause().length() > 0) {
      criteria.getOrderByClause().parseOrderByClause(context.getOrderByClause());
    }
    // Zero or a negative maximum sets no limit.
    if (context.getMaxTasks() > 0) {
      criteria.setMaxReturnCount(context.getMaxTasks());
    }
    // The offset is always applied, even without a limit.
    criteria.setReturnOffset(context.getTaskIndexOffset());
    List<HTSTask> tasks = TaskUtil.getMyRoleTasks(context.getTasksType(), context, criteria);
    context.setTasksList(tasks);
    handleNextRequest(context);
  }
}
