/*
 * Keeps one process-wide registry of background tasks: submitTask runs each task on the shared
 * executor and records it in tasksMap under a generated ID, and callers later query, list or
 * delete it by that ID. A tracker loop on the same executor periodically pushes each live task's
 * status to the module object manager and drops finished entries after a grace period. When a task
 * is no longer held locally, status queries fall back to the status stored on the resource through
 * the module object manager. All state is shared across threads through the concurrent map and the
 * atomic counter.
 */
package com.ibm.bi.platform.moser.core.tasks;

import com.ibm.bi.platform.moser.common.exceptions.MoserError;
import com.ibm.bi.platform.moser.common.utils.MoserException;
import com.ibm.bi.platform.moser.core.metadata.util.JSONCodec;
import com.ibm.bi.platform.moser.core.module.IModuleObjectManager;
import com.ibm.bi.platform.moser.core.utils.LoggerAdapter;
import com.ibm.json.java.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicLong;

public class MoserTaskManager{

	/**
	 * Volatile so the double-checked locking in getInstance never hands another thread a
	 * half-built manager.
	 */
	private static volatile MoserTaskManager instance = null;
	
	//Submit tasks to this worker task queue
	ExecutorService workerThreads = null;
	
	//the amount of time to wait between killing a running task thread and deleting it
	long deleteTaskSleepInterval = 10;
	long maxDeleteTaskWait = 10000;
	
	/**
	 * Milliseconds the tracker sleeps between passes over the registered tasks.
	 */
	long updateInterval = 5000;
	
	//keeps track of tasks that have been submitted
	private Map<String,MoserTaskEntry> tasksMap = new ConcurrentHashMap<String, MoserTaskEntry>();
	
	/**
	 * Also serves as the staleness window in isStillRunning for statuses read back from the
	 * resource.
	 */
	private long maxTimeToKeepInTaskRepositoryAfterDone = 60000; //after 1 minute, get the finished tasks, return whether done or error, then remove
	
	/**
	 * Counter that makes each generated task ID distinct within the process.
	 */
	private AtomicLong nextTaskID = new AtomicLong();
	
	private MoserTaskManager (ExecutorService execSvc){
		workerThreads = execSvc;
		startTaskTrackerThread();
	}
	
	/**
	 * Only the first call's executor is used; later calls get the existing manager whatever
	 * executor they pass.
	 */
	public static MoserTaskManager getInstance(ExecutorService execSvc){
		if (instance == null)
			synchronized(MoserTaskManager.class){
				if (instance == null)
					instance = new MoserTaskManager(execSvc);
			}
		return instance;
	}
	
	public static void reset(){
		synchronized(MoserTaskManager.class){
			instance = null;
		}
	}

	/**
	 * Each pass works on a snapshot of the map values, so tasks added or removed meanwhile do not
	 * disturb the iteration.
	 */
	private class TaskCleanerAndUpdaterThread implements Runnable{
		
		@Override
		public void run(){
			// Loops until its thread is interrupted; an interrupt is logged and ends the tracker.
			while (true){
				try {	
					Thread.sleep(updateInterval);
					List<MoserTaskEntry> tasks = new ArrayList<MoserTaskEntry>();
					tasks.addAll(tasksMap.values());
					for (MoserTaskEntry task:tasks){
						
						try {
							if (!removeIfFinished(task))
								task.updateStatusInCM();
						} catch (RuntimeException e){
							// A RuntimeException from one task is logged and the loop moves on, so
							// one bad entry cannot stop tracking of the others.
							LoggerAdapter.debug(this,"Task cleaner thread failed to process task",e);
						}
					}
				} catch (InterruptedException e){
					LoggerAdapter.debug(this,"Task cleaner thread got interrupt",e);
					// Restores the interrupt flag before returning, which ends the tracker for
					// good.
					Thread.currentThread().interrupt();
					return;
				}
				
			}
		}
		
		/**
		 * Returns true for any done task, so its status is not pushed again; removal takes two
		 * steps. Example with 5000 ms passes and a 60000 ms window: the first pass that sees it
		 * done records the time, and it is removed on the first pass at least 60000 ms later,
		 * about twelve passes on.
		 */
		private boolean removeIfFinished(MoserTaskEntry task){
			if (task.isDone()){
				if (task.timeCheckedDone == 0)
					task.timeCheckedDone = System.currentTimeMillis();
				else{
					long currTime = System.currentTimeMillis();
					if (currTime - task.timeCheckedDone >= maxTimeToKeepInTaskRepositoryAfterDone)
						removeTask(task.getTaskID());
				}
			
				return true;
			}
			return false;
		}
	}
	
	private class MoserTaskEntry{
		
		Future<IMoserTask> future;
		IMoserTask task;
		String taskID;
		public long timeCheckedDone = 0;
		private IModuleObjectManager mm;
		private boolean lastCMUpdateStatus;
		
		
		public MoserTaskEntry(String taskID, IMoserTask task, Future<IMoserTask> future, IModuleObjectManager mm){
			this.taskID = taskID;
			this.task = task;
			this.future = future;
			this.mm = mm;
			lastCMUpdateStatus = true;
		}
		
		public boolean isDone(){
			Future<IMoserTask> f = getFuture();
			return (f == null || f.isCancelled() || f.isDone());
		}
		
		public String getTaskID() { return this.taskID; }
		public Future<IMoserTask> getFuture() { return future; }
		public IMoserTask getTask() { return this.task; }
			
		public boolean cancel(){
			toConsole("Adding to cancelled tasks: " + this.taskID);
			if (getTask().cancel()){
				removeTask(this.taskID);
				updateStatusInCM();
				return true;
			}
			return false;
		}
		
		/**
		 * Once mm.updateResourceHistory returns false, lastCMUpdateStatus stays false and this
		 * entry never pushes its status again. Nothing is sent without a manager, for statuses
		 * marked not cancellable, or when there is no resource ID.
		 */
		public void updateStatusInCM(){
			
			if (mm == null)
				return;
			TaskStatus status = getTask().getStatus().clone();
			
			if (status == null || status.isNotCancellable())
				return;
			if (!lastCMUpdateStatus)
				return;
			if (status.getResourceID() != null)
				lastCMUpdateStatus = mm.updateResourceHistory(null, status.getResourceID(), null, null, null, status);	
		}
	}

	private void startTaskTrackerThread(){
		// The tracker takes one of the executor's threads for as long as it runs, leaving fewer
		// for submitted tasks.
		workerThreads.submit(new TaskCleanerAndUpdaterThread());
	}
	
	/**
	 * Matches with equals against entries whose future is not yet done; finished tasks never block
	 * a new submission.
	 */
	private String getExistingTaskID(IMoserTask task){
		for (Map.Entry<String,MoserTaskEntry> entry : tasksMap.entrySet()){
			MoserTaskEntry iTask = entry.getValue();
			if (!iTask.isDone()){
				if (task.equals(iTask.task))
					return entry.getKey();
			}
		}
		return null;
	}
	
	public String submitTask(IMoserTask task){
		return submitTask(null,task);
	}
	/**
	 * An equal task that is still running is not resubmitted; its existing ID is returned. The ID
	 * is set on the task and its status before submission, so the status carries it from the
	 * start.
	 */
	public String submitTask(IModuleObjectManager mm, IMoserTask task){
		String running = getExistingTaskID(task);
		if (running != null)
			return running;
		String taskID = getNextTaskID();
		task.setTaskID(taskID);
		task.getStatus().setTaskID(taskID);
		
		Future<IMoserTask> submittedTask = (Future<IMoserTask>) workerThreads.submit(task);
		
	    if (submittedTask == null){
	    	throw new MoserException(MoserError.MSR_TASK_CREATE_ERROR);
	    }	    	
	    MoserTaskEntry moserTask = new MoserTaskEntry(taskID, task, submittedTask, mm);    
		tasksMap.put(taskID,moserTask);
	    return taskID;
	}

	private String getNextTaskID(){
		// Counter followed by the current milliseconds, for example counter 3 at 1000 ms gives
		// "task31000".
		return "task" + nextTaskID.incrementAndGet() + System.currentTimeMillis();
	}
	
	public TaskStatus getTaskStatus(IModuleObjectManager mm, String taskID, String resourceID){
		
		MoserTaskEntry moserTask = null;
		if (taskID  != null)
			moserTask = tasksMap.get(taskID);
		
		// An unknown or null task ID leads to the resource's stored status, which counts only if
		// it is still running and fresh.
		if (moserTask == null){ //still could be running -- check in with Content Manager
			List<TaskStatus> tasks = getTasksForResource(mm, resourceID);
			if (tasks == null || tasks.isEmpty())
				return taskNotAvailable();
			return tasks.get(0).clone();
		}
		
		IMoserTask task = moserTask.getTask();
		if (task != null){
			// The entry is dropped once its future is done, but the final status is still
			// returned, so a later call for that ID falls back to the resource.
			if (moserTask.getFuture().isDone()){
				removeTask(taskID);				
			}
			return task.getStatus().clone();
		}
		else
			return taskNotAvailable();
	}

	private void removeTask(String taskID){
		toConsole("removing task from task repository: " + taskID);
		tasksMap.remove(taskID);
	}
		
	public static TaskStatus taskNotAvailable(){
		return new TaskStatus("NOT_AVAILABLE");
	}

	/**
	 * Reports true when no entry exists for the ID. If the task agrees to cancel and has not
	 * finished, the call blocks in awaitCancellation before the entry is removed.
	 */
	public boolean deleteTask(String taskID){
		toConsole("deleting task: " + taskID);
		MoserTaskEntry moserTask = tasksMap.get(taskID);
		boolean isCancelled = true;
		if (moserTask != null){
			toConsole("Found task to delete: " + taskID);
			isCancelled = moserTask.cancel();
			if (isCancelled){
				if (!moserTask.isDone())
					moserTask.getTask().awaitCancellation();
				removeTask(taskID);
			}
		}
		return isCancelled;
	}
	
	public List<TaskStatus> getTasks(){
		return getTasks(null,null, null);
	}
	
	public List<TaskStatus> getTasks(IModuleObjectManager mm, String resourceID, String taskType){
		
		// Filtering applies to local tasks first; the resource is only asked when nothing local
		// matches and both a resource ID and a manager are given.
		List<TaskStatus> tasks = getLocalTasks();
		if (tasks != null && (resourceID != null || taskType != null)){
			List<TaskStatus> filteredTasks = new ArrayList<TaskStatus>();
			for (TaskStatus task : tasks){
				if (resourceID != null && !resourceID.equals(task.getResourceID()))
					continue;
				if (taskType != null && !taskType.equals(task.getTaskType()))
					continue;
				filteredTasks.add(task);
			}
			tasks = filteredTasks;
		}
		if ((tasks == null || tasks.isEmpty()) && resourceID != null && mm != null)
			tasks = getTasksForResource(mm, resourceID);
		// Finished tasks are still in the returned list but are dropped from the registry, so each
		// finished status is reported once.
		removeFinishedTasks(tasks);
		return tasks;
	}
	
	private List<TaskStatus> getLocalTasks(){
		
		List<MoserTaskEntry> taskEntries = new ArrayList<MoserTaskEntry>();
		List<TaskStatus> tasks = new ArrayList<TaskStatus>();
		taskEntries.addAll(tasksMap.values());
		for (MoserTaskEntry tEntry : taskEntries){
			if (tEntry.getTask()== null || tEntry.getTask().getStatus() == null)
				continue;
			// Clones are returned so callers cannot change the statuses the tasks keep updating.
			tasks.add(tEntry.getTask().getStatus().clone());
		}
		return tasks;
	}
		
	private void removeFinishedTasks(List<TaskStatus> tasks){
		if (tasks == null || tasks.isEmpty())
			return;
		for (TaskStatus task : tasks){
			if (task.isRunning())
				continue;
			if (task.getTaskID() == null || task.getTaskID().isEmpty())
				continue;
			removeTask(task.getTaskID());
		}		
	}	
	
	private List<TaskStatus> getTasksForResource(IModuleObjectManager mm, String resourceID){
		List<TaskStatus> tasks = new ArrayList<TaskStatus>();
		if (mm == null)
			return tasks;
		JSONObject statusInfo = mm.getResourceStatusInfo(resourceID);
		if (statusInfo != null){
			JSONObject jStatus = (JSONObject)statusInfo.get("taskStatus");
			if (jStatus != null){
				TaskStatus status = (TaskStatus)(new JSONCodec().decode(TaskStatus.class, jStatus.toString()));
				if (isStillRunning(status))
					tasks.add(status);
			}
		}
		return tasks;
	}
	
	/**
	 * Example with a 60000 ms window: a running status last written 30000 ms ago counts as
	 * running; one written 70000 ms ago is logged and rejected, and a zero update time is rejected
	 * outright.
	 */
	private boolean isStillRunning(TaskStatus status){
		if (status == null)
			return false;
		if (!status.isRunning())
			return false;
		long lastUpdateInCM = status.getCMUpdateTime();
		if (lastUpdateInCM == 0)
			return false;
		long currentTime = System.currentTimeMillis();
		if ((currentTime - lastUpdateInCM) <= maxTimeToKeepInTaskRepositoryAfterDone)
			return true;
		LoggerAdapter.warn(this,"The following task is no longer running: \n" + status.toString());
		return false;		
	}

	public void setSleepInterval(long interval){
		updateInterval = interval;
	}
	
	public static void toConsole(String string) {
	}
	
	/**
	 * The second value also changes how long a resource status stays fresh in isStillRunning.
	 */
	public void setThreadCleanerParms(long theWakeupInterval, long theTotalTimeInTaskManInterval){
		this.updateInterval = theWakeupInterval;
		this.maxTimeToKeepInTaskRepositoryAfterDone = theTotalTimeInTaskManInterval;
	}
}
