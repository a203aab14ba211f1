/*
 * Tests that the handler map built from task classes reaches every concrete API handler from some
 * operation and logs every operation. A proxied DAO factory supplies the task classes, and
 * HandlerMapFactory is reset so that it builds a fresh map from them. The test reads the map's
 * operation keys by reflection and walks each chain through successors and wrapped handlers. It
 * then compares the collected names with the handler classes found on disk in the apiHandlers
 * package. Both factories are static shared state, so each test clears them afterwards.
 */
package com.ibm.norbevia.internal.hts.service.ws_ht;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.norbevia.internal.hts.apiHandlers.APIHandler;
import com.ibm.norbevia.internal.hts.apiHandlers.IAPIHandler;
import com.ibm.norbevia.internal.hts.apiHandlers.IAPIHandlerWrapper;
import com.ibm.norbevia.internal.hts.persist.dao.DAOFactory;
import com.ibm.norbevia.internal.hts.persist.dao.IDAOFactory;
import com.ibm.norbevia.internal.hts.persist.dao.TaskclassDAO;
import com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSTask;
import com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSTaskclass;
import com.ibm.norbevia.internal.hts.service.HumanTaskServiceException;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/**
 * Walks the operation map of the human task service (the handler map its service handler
 * dispatches through): every API handler of the apiHandlers package is the head of an
 * operation's chain, directly or inside its retry and transaction wrappers, and every chain ends
 * with the audit and IPF logging handlers.
 */
class HandlerMapWalkTest
{
    /**
     * Prefix that name() strips from class names. Handlers in this package appear bare, like
     * CreateManualTaskHandler, and those in sub-packages keep the sub-package, like
     * logging.AuditLogHandler.
     */
    private static final String PKG = "com.ibm.norbevia.internal.hts.apiHandlers";

    /**
     * Handlers that operation handlers run inside their own chains, never as an operation; and
     * CreatePushNotificationTaskHandler, which the map never registers: a createPushNotificationTask
     * task class is a notification, mapped to CreateNotificationManualTaskHandler (same chain).
     */
    private static final Set<String> INNER = new HashSet<String>(Arrays.asList(
        "HumanInteractionExistenceCheckHandler", "SetSubscriptionsHandler", "CreatePushNotificationTaskHandler"));

    @AfterEach
    void reset()
    {
        // Clears both static factories so the next test builds its map from its own DAO factory
        // instead of reusing this test's map or factory.
        HandlerMapFactory.setHandlerMap(null);
        DAOFactory.setFactory(null);
    }

    @Test
    void everyApiHandlerIsReachableFromTheMap() throws Exception
    {
        // Covers each mapping kind: a plain task, two notifications, and two task classes whose
        // port types the assertions below expect to select the e-mail and push-message handlers.
        DAOFactory.setFactory(factoryWithTaskClasses(
            taskClass("approveExpense", "{urn:expenses}approvalPortType", HTSTask.TYPE.TASK.getType()),
            taskClass("expenseNotice", "{urn:expenses}noticePortType", HTSTask.TYPE.NOTIFICATION.getType()),
            taskClass("createPushNotificationTask", "{urn:expenses}pushPortType", HTSTask.TYPE.NOTIFICATION.getType()),
            taskClass("mailExpense", "{http://www.ibm.com/xmlns/prod/norbevia/internal/hts/emailnotification/_1}emailNotificationTaskPortType", "NOTIFICATION"),
            taskClass("pushExpense", "{http://www.ibm.com/xmlns/prod/norbevia/internal/hts/pushnotificationmessage/_1}pushNotificationMessageTaskPortType", "NOTIFICATION")));
        // Drops any cached map so that getHandlerMap builds a new one, which reads the factory
        // just set.
        HandlerMapFactory.setHandlerMap(null);
        IHandlerMap map = HandlerMapFactory.getHandlerMap();

        Set<String> reached = new TreeSet<String>();
        // Each operation's chain must contain both logging handlers. The names from all chains are
        // pooled so that handlers no operation reaches can be found.
        for (String operation : operations(map))
        {
            IAPIHandler head = map.getHandler(operation);
            Set<String> chain = new TreeSet<String>();
            walk(head, chain);
            assertTrue(chain.contains("logging.AuditLogHandler") && chain.contains("logging.IPFLogHandler"),
                operation + " is not logged: " + chain);
            reached.addAll(chain);
        }

        // Set difference of the handler names on disk minus those reached. It equals the empty
        // TreeSet only when nothing is left, and on failure the message lists the missing names
        // sorted.
        Set<String> missing = new TreeSet<String>(apiHandlers());
        missing.removeAll(reached);
        assertEquals(new TreeSet<String>(), missing, "API handlers that no operation reaches");

        // task classes are mapped by their kind
        assertEquals("CreateManualTaskHandler", head(map, "approveExpense"));
        assertEquals("CreateNotificationManualTaskHandler", head(map, "expenseNotice"));
        assertEquals("CreateNotificationManualTaskHandler", head(map, "createPushNotificationTask"));
        assertEquals("CreateEmailNotificationTaskHandler", head(map, "mailExpense"));
        assertEquals("CreatePushNotificationMessageTaskHandler", head(map, "pushExpense"));
        // transacted operations run inside a retry around a transaction
        assertEquals("genHandlers.RetryHandler", name(map.getHandler("exit").getClass()));
        // An unmapped operation throws instead of returning null, and the exception carries this
        // message code.
        HumanTaskServiceException unknown = assertThrows(HumanTaskServiceException.class, () -> map.getHandler("noSuchOperation"));
        assertEquals("MSG_US_SERVICE_NO_HANDLER", unknown.getI18NCode().getCode());
    }

    @Test
    void aTaskClassThatFailsToRegisterLeavesTheLaterOnesMapped() throws Exception
    {
        // the first task class has no port type
        DAOFactory.setFactory(factoryWithTaskClasses(
            taskClass("brokenTask", null, HTSTask.TYPE.TASK.getType()),
            taskClass("approveExpense", "{urn:expenses}approvalPortType", HTSTask.TYPE.TASK.getType())));
        // Registering brokenTask fails because its port type is null. The map must still hold
        // approveExpense, which comes after it, and must have no entry for brokenTask.
        HandlerMapFactory.setHandlerMap(null);
        IHandlerMap map = HandlerMapFactory.getHandlerMap();

        assertEquals("CreateManualTaskHandler", head(map, "approveExpense"));
        assertThrows(HumanTaskServiceException.class, () -> map.getHandler("brokenTask"));
    }

    /**
     * Unwraps retry and transaction wrappers until it reaches a handler that is not a wrapper,
     * then returns that handler's name. Successors are not followed. For approveExpense this
     * yields CreateManualTaskHandler.
     */
    private static String head(IHandlerMap map, String operation) throws HumanTaskServiceException
    {
        IAPIHandler h = map.getHandler(operation);
        while (h instanceof IAPIHandlerWrapper)
            h = ((IAPIHandlerWrapper) h).getWrappedHandler();
        return name(h.getClass());
    }

    /**
     * Depth-first walk that follows successors from the given handler until getSuccessor returns
     * null. At each wrapper it recurses into the wrapped handler, whose successors are walked in
     * turn. The set removes names that several chains share.
     */
    private static void walk(IAPIHandler handler, Set<String> seen)
    {
        for (IAPIHandler h = handler; h != null; h = h.getSuccessor())
        {
            seen.add(name(h.getClass()));
            if (h instanceof IAPIHandlerWrapper)
                walk(((IAPIHandlerWrapper) h).getWrappedHandler(), seen);
        }
    }

    /**
     * Drops PKG and the following dot. For a handler in the logging sub-package this returns
     * logging.AuditLogHandler.
     */
    private static String name(Class<?> c)
    {
        return c.getName().substring(PKG.length() + 1);
    }

    @SuppressWarnings("unchecked")
    private static Set<String> operations(IHandlerMap map) throws Exception
    {
        // Reads the private m_handler_map field declared by HandlerMap, so the factory must return
        // a HandlerMap. The field's key set holds the operation names.
        Field f = HandlerMap.class.getDeclaredField("m_handler_map");
        f.setAccessible(true);
        return ((Map<String, IAPIHandler>) f.get(map)).keySet();
    }

    /** The concrete API handlers of the apiHandlers package itself (not its sub-packages). */
    private static Set<String> apiHandlers() throws Exception
    {
        // Finds the directory holding APIHandler.class from its resource URL. This requires the
        // classes to be plain files in a directory.
        File dir = new File(APIHandler.class.getResource("APIHandler.class").toURI()).getParentFile();
        Set<String> out = new TreeSet<String>();
        for (String file : dir.list())
        {
            // Keeps only top-level classes whose file names end in Handler.class. Nested and
            // anonymous classes carry a $ in their file names.
            if (!file.endsWith("Handler.class") || file.contains("$"))
                continue;
            // Cuts the six characters of .class from the file name to get the class name.
            Class<?> c = Class.forName(PKG + "." + file.substring(0, file.length() - 6));
            if (APIHandler.class.isAssignableFrom(c) && !Modifier.isAbstract(c.getModifiers())
                && !INNER.contains(c.getSimpleName()))
                out.add(c.getSimpleName());
        }
        // Stops an empty or wrong directory from letting the missing-handler check pass with
        // nothing to compare.
        assertTrue(out.size() > 50, "too few API handlers found: " + out);
        return out;
    }

    private static HTSTaskclass taskClass(String operation, String portType, String taskType)
    {
        // The id, name and operation all carry the given string, so the operation name is the key
        // the map is queried by.
        HTSTaskclass tc = new HTSTaskclass();
        tc.setId(operation);
        tc.setName(operation);
        tc.setOperation(operation);
        tc.setPortType(portType);
        tc.setTaskType(taskType);
        return tc;
    }

    /** A DAO factory whose task class DAO lists the given task classes and does nothing else. */
    private static IDAOFactory factoryWithTaskClasses(HTSTaskclass... classes)
    {
        // The DAO proxy answers only findAll, returning the given list. Any other call throws
        // UnsupportedOperationException naming the method, so a map build that needs more of the
        // DAO fails visibly.
        final List<HTSTaskclass> list = Arrays.asList(classes);
        final TaskclassDAO dao = (TaskclassDAO) Proxy.newProxyInstance(TaskclassDAO.class.getClassLoader(),
            new Class<?>[] { TaskclassDAO.class }, (proxy, method, args) -> {
                if (method.getName().equals("findAll"))
                    return list;
                throw new UnsupportedOperationException(method.getName());
            });
        // The factory proxy likewise hands out only the task class DAO and rejects every other
        // method.
        return (IDAOFactory) Proxy.newProxyInstance(IDAOFactory.class.getClassLoader(),
            new Class<?>[] { IDAOFactory.class }, (proxy, method, args) -> {
                if (method.getName().equals("buildTaskclassDAO"))
                    return dao;
                throw new UnsupportedOperationException(method.getName());
            });
    }
}
