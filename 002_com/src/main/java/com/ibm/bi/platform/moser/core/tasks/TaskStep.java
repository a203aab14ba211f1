package com.ibm.bi.platform.moser.core.tasks;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * This is a recursive structure, which represents the work done by a given task.
 * If you are going to do series of tasks A, B, and C, you should instantiate a TaskStep task
 * to track the progress. 
 * 
 * If sub-jobs A and B can be done concurrently in task TaskStep, you can implement them by 
 * something like this:
 * 
 * TaskStep ts = new TaskStep("overall task", 4);
 * ts.setConcurrentTasks(Arrays.asList(new TaskStep("A", 100), new TaskStep("B", 1000)));
 * do_step1(ts.getConcurrentTask("A"));
 * do_step2(ts.getConcurrentTask("B"));
 * ts.incrementStepNumber();
 * 
 * And you need to modify each sub-task like this:
 * 
 * do_step2(TaskStep ts) {
 *   // step 1 of task B in TaskStep.
 *   ts.incrementStepNumber();    
 *   
 *   // step 2
 *   ts.incrementStepNumber();
 * }
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "taskDescription", 
    "currentStepDescription", 
    "currentStepNum", 
    "numCompleted",
    "numTotalSteps",
    "currentSubTask",
    "info",
    "concurrentTasks"})
@XmlRootElement(name = "taskStep")
public class TaskStep
{
    protected String taskDescription = null;
    protected String currentStepDescription = null;
    // Starts at 0 and is raised only by incrementStepNumber(); it is never checked against
    // numTotalSteps.
    protected int currentStepNum = 0;
    // -1 means no total has been set.
    protected int numTotalSteps = -1;
    protected TaskStep currentSubTask = null;
    // Integer rather than int so that "not set" can be told apart from zero.
    protected Integer numCompleted;
    protected String info;
    List<TaskStep> concurrentTasks;

    public TaskStep(String taskDescription, int nTotalSteps)
    {
        this.taskDescription = taskDescription;
        this.numTotalSteps = nTotalSteps;
    }
    
    public TaskStep()
    {
    	
    }
    
    @Override
    public TaskStep clone()
    {
        TaskStep clone = new TaskStep();
        clone.taskDescription = this.taskDescription;
        clone.currentStepDescription = this.currentStepDescription;
        clone.currentStepNum = this.currentStepNum;
        clone.numTotalSteps = this.numTotalSteps;
        clone.numCompleted = this.numCompleted;
        clone.info = this.info;
        // Deep copy, so later progress updates on the original do not change a snapshot already
        // handed out.
        if (this.currentSubTask != null)
            clone.currentSubTask = this.currentSubTask.clone();
        else 
            clone.currentSubTask = null;
        if (this.concurrentTasks != null) {
            clone.concurrentTasks = new ArrayList<TaskStep>();
            for (TaskStep aTask : this.concurrentTasks) {
                clone.concurrentTasks.add(aTask.clone());
            }
        }
        
        return clone;
    }
    
    public void setCurrentSubtask(TaskStep subtask)
    {
        this.currentSubTask = subtask;
    }
    
    public String getTaskDescription()
    {
        return this.taskDescription;
    }

    public int getNumTotalSteps()
    {
        return this.numTotalSteps;
    }
    
    public long getCurrentStep()
    {
        return currentStepNum;
    }
    
    public TaskStep getCurrentSubTask()
    {
        return currentSubTask;
    }

    // Moving to the next step drops the current subtask, so finished subtasks are not kept.
    public void incrementStepNumber()
    {
        currentStepNum ++;
        
        // Erase the current subtask. There is no need to accumulate
        // the finished subtasks.
        currentSubTask = null;
    }

    public String getCurrentStepDescription()
    {
        return this.currentStepDescription;
    }
    
    public void setCurrentStepDescription(String description)
    {
        this.currentStepDescription = description;
    }

    public void setTotalSteps(int nSteps)
    {
        this.numTotalSteps = nSteps;
    }

    public void setNumCompleted(int num)
    {
       this.numCompleted = num;
    }

    public Integer getNumCompleted()
    {
       return this.numCompleted;
    }

    public void setStepInfo(String infoMsg)
    {
       this.info = infoMsg;
    }
    
    public void setConcurrentTasks(List<TaskStep> taskSteps)
    {
        concurrentTasks = taskSteps;
    }
    
    public TaskStep getConcurrentTask(String name)
    {
        // Throws NullPointerException if no concurrent tasks were set, and also if name is null;
        // the first match by description is returned, otherwise null.
        for (TaskStep tStep : concurrentTasks)
        {
            if (name.equals(tStep.getTaskDescription()))
                return tStep;
        }
        
        return null;
    }
}
