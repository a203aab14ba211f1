// Stand-in for the job scheduler common SDK (jsmcommon): TaskPersistLayer, the job scheduler's task store (kept in memory here).
package com.norbevia.jsmcommon.tse;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

import com.norbevia.developer.schemas.bibus._3.BaseHistoryDetail;

public class TaskPersistLayer
{
    private static final TaskPersistLayer INSTANCE = new TaskPersistLayer();

    private final AtomicLong next = new AtomicLong();
    private final Map<TaskID, TaskRecords> tasks = Collections.synchronizedMap(new LinkedHashMap<TaskID, TaskRecords>());

    public static TaskPersistLayer getInstance()
    {
        return INSTANCE;
    }

    /**
     * Adds one task per sequence spec under the parent (a new root when it is null or has no id),
     * runs each (its run commands, in order, as it is submitted) and returns the records of all
     * of them, in order.
     */
    public TaskRecords[] addTasksAndReturnAll(TaskID parentID, SequenceSpec[] sequenceSpecs, boolean background,
        boolean makeHeirachyId) throws TaskPersistLayerException
    {
        if (sequenceSpecs == null || sequenceSpecs.length == 0)
            throw new TaskPersistLayerException("No tasks to add");
        TaskID parent = parentID == null || parentID.getId() == null ? null : parentID;
        TaskRecords[] out = new TaskRecords[sequenceSpecs.length];
        for (int i = 0; i < sequenceSpecs.length; i++)
        {
            String id = Long.toString(next.incrementAndGet());
            if (makeHeirachyId && parent != null)
                id = parent.getId() + "." + id;
            out[i] = new TaskRecords(new TaskID(id), parent, sequenceSpecs[i], background);
            tasks.put(out[i].getTaskID(), out[i]);
        }
        for (TaskRecords r : out)
            r.run();
        return out;
    }

    public void addTaskDetails(TaskID taskID, BaseHistoryDetail[] details) throws TaskPersistLayerException
    {
        TaskRecords r = tasks.get(taskID);
        if (r == null)
            throw new TaskPersistLayerException("Unknown task " + taskID);
        r.details.addAll(Arrays.asList(details));
    }

    public TaskRecords getTask(TaskID taskID)
    {
        return tasks.get(taskID);
    }

    /** All stored tasks, in the order they were added. */
    public List<TaskRecords> getTasks()
    {
        synchronized (tasks)
        {
            return new ArrayList<TaskRecords>(tasks.values());
        }
    }

    /** One stored task. */
    public static class TaskRecords
    {
        private final TaskID taskID;
        private final TaskID parentID;
        private final SequenceSpec spec;
        private final boolean background;
        final List<BaseHistoryDetail> details = Collections.synchronizedList(new ArrayList<BaseHistoryDetail>());
        private final List<String> steps = Collections.synchronizedList(new ArrayList<String>());
        private volatile String status = "pending";

        TaskRecords(TaskID taskID, TaskID parentID, SequenceSpec spec, boolean background)
        {
            this.taskID = taskID;
            this.parentID = parentID;
            this.spec = spec;
            this.background = background;
        }

        public TaskID getTaskID()
        {
            return taskID;
        }

        public TaskID getParentID()
        {
            return parentID;
        }

        public SequenceSpec getSequenceSpec()
        {
            return spec;
        }

        public boolean isBackground()
        {
            return background;
        }

        /** Runs the task's commands against its object; each run command is logged as a step. */
        void run()
        {
            status = "executing";
            BiBusRunSpec run = spec.getRunSpec();
            if (run != null && run.runCommands != null)
                for (com.norbevia.jsmcommon.tse.run.commands.CmdSpec cmd : run.runCommands)
                    steps.add(cmd.getName() + " " + run.searchPath);
            status = "succeeded";
        }

        /** pending, executing, then succeeded. */
        public String getStatus()
        {
            return status;
        }

        /** The steps the task ran: the run command's name and the object's search path. */
        public List<String> getSteps()
        {
            return new ArrayList<String>(steps);
        }

        public List<BaseHistoryDetail> getDetails()
        {
            return new ArrayList<BaseHistoryDetail>(details);
        }
    }
}
