/*
 * Maps the action name of each import-plan node to the constructor of its action class and builds
 * the action from that node. Actions whose node has children call createAction on those children,
 * so a plan tree becomes a matching tree of actions.
 */
package com.ibm.neo.dataimport.deploy.action;

import com.ibm.neo.dataimport.nodel.Node;

import java.lang.reflect.Constructor;
import java.util.EnumMap;

/**
 * Factory class to create instances of deploy actions based on node in the
 * import plan.
 */
public class DeployActionFactory {

    // constructors of the deploy-action classes, by action type
    private static final EnumMap<EDeployAction,Constructor<? extends IDeployAction>> actionMap;
    static {
        // Built once when the class loads; a missing Node constructor surfaces as a
        // RuntimeException from this initializer and fails class initialization.
        actionMap = newActionClassMap();
    }
    private static EnumMap<EDeployAction,Constructor<? extends IDeployAction>> newActionClassMap() {

        EnumMap<EDeployAction,Constructor<? extends IDeployAction>> actionMap =
            new EnumMap<EDeployAction, Constructor<? extends IDeployAction>>(EDeployAction.class);

        try {
            actionMap.put(EDeployAction.ReadCellValue, ReadCellValueAction.class.getConstructor(Node.class));
            actionMap.put(EDeployAction.SetTupleValue, SetTupleValueAction.class.getConstructor(Node.class));
            actionMap.put(EDeployAction.GetTupleValue, GetTupleValueAction.class.getConstructor(Node.class));
            actionMap.put(EDeployAction.GenerateDateField, GenerateDateFieldAction.class.getConstructor(Node.class));
            actionMap.put(EDeployAction.CleanseString, CleanseStringAction.class.getConstructor(Node.class));
            actionMap.put(EDeployAction.TruncateString, TruncateStringAction.class.getConstructor(Node.class));
            actionMap.put(EDeployAction.NextRowId, NextRowIdAction.class.getConstructor(Node.class));
            actionMap.put(EDeployAction.DeployAsLocalTz, AddLocalTimezoneOffsetAction.class.getConstructor(Node.class));
        }
        catch (NoSuchMethodException e) {
            throw new RuntimeException(e.getMessage(), e);
        }
        return actionMap;
    }

    public static IDeployAction createAction(Node actionNode) {

        // The node name must match a constant exactly; Enum.valueOf throws
        // IllegalArgumentException for any other name, before the map is consulted.
        EDeployAction deployActionEnum = EDeployAction.valueOf(actionNode.getName());
        Constructor<? extends IDeployAction> actionCtor = actionMap.get(deployActionEnum);
        // A constant with no constructor registered above yields null rather than an exception.
        if (actionCtor == null) {
            return null;
        }

        try {
            return actionCtor.newInstance(actionNode);
        }
        catch (Exception e) {
            // Constructor failures, including exceptions thrown inside an action's constructor,
            // are rethrown unchecked with the original as cause.
            throw new RuntimeException(e.getMessage(), e);
        }
    }
}
