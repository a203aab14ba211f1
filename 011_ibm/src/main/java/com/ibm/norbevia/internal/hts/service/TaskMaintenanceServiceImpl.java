package com.ibm.norbevia.internal.hts.service;

import com.norbevia.developer.schemas.bibus._3.BiBusHeader;
import com.norbevia.jsmcommon.logging.SDSLogger;
import com.norbevia.jsmcommon.property.IBaseConfig;
import com.norbevia.jsmcommon.property.PropertiesException;
import com.norbevia.jsmcommon.soap.util.JobBiBusHeaders;
import com.norbevia.jsmcommon.zipi.ZipiBridge;
import com.ibm.norbevia.internal.hts.apiHandlers.context.AbstractContext;
import com.ibm.norbevia.internal.hts.logging.USCategory;
import com.ibm.norbevia.internal.hts.persist.dao.Criteria;
import com.ibm.norbevia.internal.hts.persist.dao.DAOFactory;
import com.ibm.norbevia.internal.hts.persist.dao.ITransactionHandler;
import com.ibm.norbevia.internal.hts.persist.dao.TaskDAO;
import com.ibm.norbevia.internal.hts.persist.dao.openjpa.OpenJPAUtil;
import com.ibm.norbevia.internal.hts.persist.dao.openjpa.PersistenceUnit;
import com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSTask;
import com.ibm.norbevia.internal.hts.util.OMUtils;
import com.ibm.norbevia.internal.hts.util.Utils;
import com.ibm.norbevia.internal.hts.util.dao.TaskUtil;
import com.ibm.norbevia.pogo.zipi.ZipiTimer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import javax.xml.datatype.Duration;

/**
 * SingleThreadedPooledScheduler based implementation of the TaskMaintenenceService. Can start, stop and run to schedule
 * deletion of completed tasks based on a configurable lifetime.
 *
 */
public class TaskMaintenanceServiceImpl implements TaskMaintenanceService {
	private ScheduledExecutorService _service;
	
	// default the scheduled task to rerun every 24 hours
	private long _repeat = 24 * 3600000L;
	
	private long _start = 0L;
	
	private boolean _enabled = true;
	private boolean _htsMaintenanceCmCheckEnabled = true;
	
	private boolean _htsMaintenanceManageAllTasksEnabled = false;
	private boolean _htsMaintenanceManageCompletedTasksEnabled = true;
	private static int DEFAULT_LIFETIME = 90;
	private ScheduledFuture<?> _reference = null;
	
	// default property setter used by start/run, this needs to be
	// provided at construction.
	private IBaseConfig _properties = null;
	private int _htsNumberOfRecordsToFetchFromDB = 1000;
	private long _htsManageAllTasksDelay = 200L;
	
	private List<String> _htsMaintenanceDaysOfWeekToCarryOutMaintenance = null;
	private List<String> _strValidDaysOfWeek = new ArrayList<String>(
			Arrays.asList(	
					"sunday",
					"monday",
					"tuesday",
					"wednesday",
					"thursday",
					"friday",
					"saturday"
			)
	);
	
	public TaskMaintenanceServiceImpl(IBaseConfig properties){
		_properties = properties;		
	}
	
	public synchronized void start() {
		// Repeat calls while a schedule exists do nothing. When maintenance is disabled, no
		// executor is created and _reference stays null, so a later start() re-reads the
		// properties.
		if (_reference == null) {
			initialise();
			if (_enabled) {	
				if (_service == null) {
					_service = Executors.newSingleThreadScheduledExecutor();
				}
				// The executor is single-threaded, so runs never overlap. A run that takes longer
				// than _repeat delays the next one instead of running alongside it.
				_reference = _service.scheduleAtFixedRate(this, _start, _repeat, TimeUnit.MILLISECONDS);
			}
		}
	}
	
	public synchronized void stop() {
		if (_reference != null) {
			// The executor is shut down and dropped, so any executor injected through
			// setExecutorService is also discarded after stop().
			_reference.cancel(true);
			_service.shutdown();
			_reference = null;
			_service = null;
		}
	}
	
	/**
	 * Primary entry point for the ScheduledExecutorService
	 */
	public void run() {
		manageTasks();
	}
	
	/**
	 * Runs synchronously on the caller's thread, independent of the schedule. It can overlap with
	 * a scheduled run, because neither is synchronized.
	 */
	public void runOnce() {
		initialise();
		manageTasks();
	}
	
	public void manageTasks(){		
		if(isTaskMaintenanceEnabled()){
			// All-tasks maintenance, by creation date, runs before completed-task maintenance, by
			// completion date. Each has its own loop and transactions.
			if(_htsMaintenanceManageAllTasksEnabled){
				manageAllOldTasks();
			}
			
			if(_htsMaintenanceManageCompletedTasksEnabled){
				manageCompletedTasks();
			}
		}
	}
	
	public boolean isTaskMaintenanceEnabled(){
		// Defaults to true, so any failure during the day check still lets maintenance run.
		boolean isTaskMaintenanceEnabled = true;
		try{	
			//check to see if enabled on a specific day of the week, sunday, monday, tuesday, etc			
			isTaskMaintenanceEnabled = taskMaintenanceDayOfWeekCheck();
			
		}catch(Exception ex){
			SDSLogger.getLogger(USCategory.RUNTIME).debug("TaskMaintenanceService : isTaskMaintenenceEnabled() : 1 : Error getting value for isTaskMaintenanceEnabled ");
			SDSLogger.getLogger(USCategory.RUNTIME).debug(ex);
		}
		
		return isTaskMaintenanceEnabled;
	}
	
	public boolean taskMaintenanceDayOfWeekCheck(){
		boolean canTaskMaintenanceBeCarriedOutToday = true;
		try{			
			//check if any days of the week only are to be considered for task maintenance 
			if(_htsMaintenanceDaysOfWeekToCarryOutMaintenance != null && 
					_htsMaintenanceDaysOfWeekToCarryOutMaintenance.size() > 0){
				
				Locale enUS = new Locale("en", "US");
				Calendar cal = Calendar.getInstance();			
				//sunday, monday
			    String todayDOW = cal.getDisplayName(Calendar.DAY_OF_WEEK , Calendar.LONG, enUS);						
			    if(todayDOW != null){
			    	todayDOW = todayDOW.trim();
			    	todayDOW = todayDOW.toLowerCase();
			    	// Entries are stored lowercase and trimmed by the parser, and today's English
			    	// US day name is normalised the same way, so "Monday " in the property
			    	// matches. An empty list means every day is allowed.
			    	if(!_htsMaintenanceDaysOfWeekToCarryOutMaintenance.contains(todayDOW)){
			    		canTaskMaintenanceBeCarriedOutToday = false;
			    	}
			    }
			}
		}catch(Exception ex){
			SDSLogger.getLogger(USCategory.RUNTIME).debug("TaskMaintenanceService : taskMaintenanceDayOfWeekCheck : 1 : Error during day of week check");
			SDSLogger.getLogger(USCategory.RUNTIME).debug(ex);
		}
		return canTaskMaintenanceBeCarriedOutToday;
	}
	
	public List<String> getHTSMaintenanceDaysOfWeekToCarryOutMaintenance(){		
		String strHTSMaintenanceDsOW = "";
		ArrayList<String> htsMaintenanceDaysOfWeekToCarryOutMaintenance = null;
		try{
			htsMaintenanceDaysOfWeekToCarryOutMaintenance = new ArrayList<String>();
			
			strHTSMaintenanceDsOW = getHTSMaintenanceDaysOfWeek();
			
			if(strHTSMaintenanceDsOW !=null && strHTSMaintenanceDsOW.length() > 0){
				//parse the values here
				String[] strDsOWTokens = strHTSMaintenanceDsOW.split(",");		
				if(strDsOWTokens != null && strDsOWTokens.length > 0){
					for(String strDayOfWeek : strDsOWTokens){
						if(strDayOfWeek != null){				
							strDayOfWeek = strDayOfWeek.trim();
							strDayOfWeek = strDayOfWeek.toLowerCase();			
							// Tokens that are not English day names are dropped silently. If every
							// token is invalid, the list is empty and maintenance runs every day.
							if(_strValidDaysOfWeek.contains(strDayOfWeek)){
								htsMaintenanceDaysOfWeekToCarryOutMaintenance.add(strDayOfWeek);
							}							
						}						
					}			
				}
				
			}
			
		}catch(Exception ex){
			SDSLogger.getLogger(USCategory.RUNTIME).debug("TaskMaintenanceService : getHTSMaintenanceDaysOfWeekToCarryOutMaintenance : 1 : Error getting days of week");
			SDSLogger.getLogger(USCategory.RUNTIME).debug(ex);
		}
	    return htsMaintenanceDaysOfWeekToCarryOutMaintenance;
	}
	
	public String getHTSMaintenanceDaysOfWeek(){
		String strHTSMaintenanceDaysOfWeek = "";
		
		try {
			strHTSMaintenanceDaysOfWeek = _properties.getProperty("hts.maintenance.days.of.week");
		 	if(strHTSMaintenanceDaysOfWeek != null){
		 		strHTSMaintenanceDaysOfWeek = strHTSMaintenanceDaysOfWeek.trim();
		 	}else{
		 		strHTSMaintenanceDaysOfWeek = "";
		 	}
		} catch (PropertiesException e) {
			Utils.debug("Error retrieving property [hts.maintenance.days.of.week]: " + e.getMessage());
		} catch (Exception ex) {
			Utils.debug("Invalid property set for [hts.maintenance.days.of.week]: " + ex.getMessage());
		}
		return strHTSMaintenanceDaysOfWeek;	
	}
	
	private void manageCompletedTasks(){ 
		manageTasks("Task.CompletedOn");
	}
	
	private void manageAllOldTasks(){ 
		manageTasks("Task.CreateDate");
	}
	
	private void manageTasks(String taskCriteria){ 		
		List<HTSTask> tasks = null;
		ZipiTimer zipiTimer = null;
		try {
			SDSLogger.getLogger(USCategory.RUNTIME).debug("TaskMaintenanceService : manageTasks : 1 : ");
			zipiTimer = ZipiBridge.startTimer("HTS: TaskMaintenanceService : manageTasks");
			
			ITransactionHandler trx = null;
			
			boolean loopAgain = false;
			Set<String> seenTaskIds = new HashSet<String>();
		    if(taskCriteria == null){
		    	return;
		    }
			// Each pass runs in its own session and transaction and deletes at most
			// _htsNumberOfRecordsToFetchFromDB rows, then commits, so a large backlog is cleared
			// in batches. For example, 2500 old tasks with a batch size of 1000 take three
			// deleting passes and a fourth pass that finds nothing and ends the loop.
			do{
				try {		
					trx = new OpenJPAUtil(PersistenceUnit.HUMANTASK_SERVICE);
					trx.openSession();
					AbstractContext.setCurrentTransactionHandler(trx);
					trx.beginTransaction();
					//if all old tasks
					if(taskCriteria.equals("Task.CreateDate")){						
						tasks = getTasksByCreationDate(_htsNumberOfRecordsToFetchFromDB);
					}else if(taskCriteria.equals("Task.CompletedOn")){//complete tasks only
						tasks = getTasksByCompletionDate(_htsNumberOfRecordsToFetchFromDB);
					}
					
					//if there are tasks remaining, like 1500 tasks, we can loop again here, 
					//if there are tasks to delete, check and delete them, the if no tasks to return, we don't need to loop at all
					if(tasks != null && tasks.size() > 0){
						// The loop stops once a fetch returns nothing or only tasks already
						// fetched on an earlier pass. A task that is never deleted, because
						// canPurge refuses it or its delete fails, is still fetched on the next
						// pass, so a batch made only of such tasks ends the loop.
						deleteTasks(tasks, _htsMaintenanceCmCheckEnabled);
						//loop again to get more tasks if this pass fetched any new task
						loopAgain = false;
						for (HTSTask task : tasks) {
							if (seenTaskIds.add(task.getId())) {
								loopAgain = true;
							}
						}
					}else{
						//no more tasks to get, exit
						loopAgain = false;
					}					
					
					// The transaction handler is cleared from AbstractContext after commit so that
					// the next pass, or another caller on this thread, does not pick up a closed
					// session.
					if (trx != null) {
						try {
							trx.commitTransaction();
							trx.closeSession();
							AbstractContext.setCurrentTransactionHandler(null);
						} catch (Exception ex) {
							SDSLogger.getLogger(USCategory.RUNTIME).debug("TaskMaintenanceService : manageTasks : 2 : Error attempting to commit transaction and close session");
							SDSLogger.getLogger(USCategory.RUNTIME).debug(ex);
						}
					}				
				} catch (Exception ex) {
					SDSLogger.getLogger(USCategory.RUNTIME).debug("TaskMaintenanceService : manageTasks : 3 : Error : " + ex);
					//abort the loop
					loopAgain = false;
					if (trx != null) {
						try {							
							trx.rollbackTransaction();
							trx.closeSession();							
							AbstractContext.setCurrentTransactionHandler(null);
						} catch (Exception ex2) {
							SDSLogger.getLogger(USCategory.RUNTIME).debug("TaskMaintenanceService : manageTasks : 4 : Error attempting to commit transaction and close session");
							SDSLogger.getLogger(USCategory.RUNTIME).debug(ex2);
						}
					}	
				}
				//delay the loop since clearing out all tasks can take a while so other request can access the DB
				if(_htsManageAllTasksDelay > 0 && loopAgain){
					//delay
					try{
						Thread.sleep(_htsManageAllTasksDelay);						
					}catch(InterruptedException iex){
						loopAgain = false;
						break;
					}	
				}
			
			}while(loopAgain);
		
		} catch (Exception ex) {
			SDSLogger.getLogger(USCategory.RUNTIME).debug("TaskMaintenanceService : manageAllOldTasks : 5 : Error: " + ex);
		} finally {
			if (zipiTimer != null) {
				zipiTimer.stop();
			}
		}			
	}

	/**
	 * Deletes tasks from the database
	 * @param tasks
	 * @param checkForCMLinks
	 */
	private void deleteTasks(List<HTSTask> tasks, boolean checkForCMLinks) {
		TaskMaintenanceLog tmlog = null;
		String strTaskId = "";
		ZipiTimer zipiTimer = null;
		try {
			zipiTimer = ZipiBridge.startTimer("HTS: TaskMaintenanceService : deleteTasks");
			if (tasks != null && tasks.size() > 0) {
				
				SDSLogger.getLogger(USCategory.RUNTIME).debug("TaskMaintenanceService : deleteTasks : 1 : Attempting to delete: " +  
						tasks.size() + " : tasks. " );
				TaskDAO dao = DAOFactory.getFactory().buildTaskDAO();
				
				BiBusHeader header = OMUtils.createEmptyBiBusHeader();
				JobBiBusHeaders headers = new JobBiBusHeaders(header);
								
				tmlog = new TaskMaintenanceLog();
				boolean canPurgeTask = true;
				TaskPurgeContext context = null;
				TaskPurgeCheck purge = null;

				//	although we delete a parent task it will already delete all of its children, 
				//	therefore we shouln't also try to delete them as well as they will have already been deleted
				List<HTSTask> deletedChildren = new ArrayList<HTSTask>();
				// A task whose children were already removed by an earlier parent in this same
				// batch is skipped for the delete call but still recorded as deleted in the log.
				// This relies on HTSTask equality for contains().
				for(HTSTask task : tasks) {				
					try {
						strTaskId = task.getId();
		
						canPurgeTask = true;
						tmlog.addToBeDeletedTask(strTaskId);
						
						// When the content check is on, each task gets a fresh purge context. All
						// of them share one empty BiBus header set built once per batch.
						if (checkForCMLinks) {
							context = new TaskPurgeContext();
							context.setHTSTask(task);
							context.setHeaders(headers);
							purge = new TaskPurgeCheck();
							canPurgeTask = purge.canPurge(context);
						}
						
						if(canPurgeTask) {
							tmlog.addCanBeDeletedTask(strTaskId);
							// if this is a child task that has already been deleted, 
							// then it won't need to be deleted again
							// as it has already been deleted by the parent task itself
							if(!deletedChildren.contains(task)) {
								// remove the children, and all child nodes
								deletedChildren.addAll(TaskUtil.deleteAllChildTasks(task));
								dao.delete(task);
							}
							tmlog.addDeletedTask(strTaskId);
						} else {			
							tmlog.addCannotBeDeletedTask(strTaskId);
						}						
					} catch(Exception e) {
						tmlog.addErrorDeletingTask(strTaskId);
						SDSLogger.getLogger(USCategory.RUNTIME).debug("TaskMaintenanceService : deleteTasks : 2 : Error attempting to purge a task");
						SDSLogger.getLogger(USCategory.RUNTIME).debug(e);
					} finally {
						// Resetting the id means an error raised for the next task before getId()
						// succeeds is logged against an empty id rather than the previous task's
						// id.
						strTaskId = "";
					}
				}				
				// Children removed with their parents are logged in one group after the loop. Some
				// of them may also appear in the per-task entries.
				tmlog.addDeletedTask(deletedChildren);
			} else {
				SDSLogger.getLogger(USCategory.RUNTIME).debug("TaskMaintenanceService : deleteTasks : 3 : Task list is null (empty), cannot delete tasks.");
			}
		} catch (Exception ex) {
			SDSLogger.getLogger(USCategory.RUNTIME).debug("TaskMaintenanceService : deleteTasks : 4 : Error deleting tasks.");
			SDSLogger.getLogger(USCategory.RUNTIME).debug(ex);
		} finally {
			try {
				if (tmlog != null) {
					tmlog.log();
				}
			} catch (Exception ex2) {
				SDSLogger.getLogger(USCategory.RUNTIME).debug("TaskMaintenanceService : deleteTasks : 5 : Error attempting to commit transaction and close session");
				SDSLogger.getLogger(USCategory.RUNTIME).debug(ex2);
			}
			if (zipiTimer != null) {
				zipiTimer.stop();
			}					
		}
	}
	
	/**
	 * Pickup the enabled state and the set the correct delay for an initial execution.
	 */
	private void initialise() {
		// Properties are re-read every time this runs, so runOnce() picks up configuration changes
		// without a restart. start() does this only once, when it creates the schedule.
		initialiseProperties();
		try {
			String boolVal = _properties.getProperty("hts.maintenance.enabled");
			if (boolVal != null && boolVal.length() > 0) {
				_enabled = Boolean.valueOf(boolVal);
			}
		} catch (PropertiesException e) {
			Utils.debug("Error retrieving property [hts.maintenance.enabled]: " + e.getMessage());
		}
		
		try {
			String hourVal = _properties.getProperty("hts.maintenance.hour");
			if (hourVal != null && hourVal.length() > 0) {
				Integer hourOfDay = Integer.valueOf(hourVal);
				// The accepted range is 0 to 23. An hour that is out of range or not a number
				// leaves _start unchanged, which is 0 (run immediately) unless an earlier call set
				// it.
				if (hourOfDay >= 0 && hourOfDay < 24) {
					Calendar cal = Calendar.getInstance();
					int currentHour = cal.get(Calendar.HOUR_OF_DAY);
					cal.set(Calendar.HOUR_OF_DAY, hourOfDay);
					// If the hour is equal to the current hour, the run is pushed to tomorrow. For
					// example, at 14:30 with hour 14, the first run is at 14:00 the next day, not
					// immediately.
					if (hourOfDay <= currentHour) {
						// if the indicated hour has already passed for today then
						// wait until tomorrow
						cal.add(Calendar.DAY_OF_MONTH, 1);
					}
					setDelay(cal);
				} else {
					Utils.debug("Invalid property set for [hts.maintenance.hour]. Value must be between 0 and 23 inclusive.");
				}
			}
		} catch (PropertiesException e) {
			Utils.debug("Error retrieving property [hts.maintenance.hour]: " + e.getMessage());
		} catch (NumberFormatException e) {
			Utils.debug("Invalid property set for [hts.maintenance.hour]: " + e.getMessage());
		}
		
		try {
			String intVal = _properties.getProperty("hts.maintenance.interval");
			if (intVal != null && intVal.length() > 0) {
				Integer hours = Integer.valueOf(intVal);
				if (hours > 0) {
					// The interval is given in hours. For example, 12 gives 12 * 3600000 =
					// 43200000 ms between runs. Any value that is not positive keeps the previous
					// value, which defaults to 24 hours.
					_repeat = hours * 3600000L;
				} else {
					Utils.debug("Invalid property set for [hts.maintenance.interval]. Value must be greater than 0.");
				}
			}
		} catch (PropertiesException e) {
			Utils.debug("Error retrieving property [hts.maintenance.interval]: " + e.getMessage());
		} catch (NumberFormatException e) {
			Utils.debug("Invalid property set for [hts.maintenance.interval]: " + e.getMessage());
		}
	}
	
	private void initialiseProperties(){
		_htsMaintenanceDaysOfWeekToCarryOutMaintenance = getHTSMaintenanceDaysOfWeekToCarryOutMaintenance();
		
		//this property can be used to split up "manage all task "calls in order not to clog up the database with massive long running requests
		try {
			String intVal = _properties.getProperty("htsNumberOfRecordsToFetchFromDB");
			if (intVal != null && intVal.length() > 0) {
				Integer numRecsToFetch = Integer.valueOf(intVal);
				if (numRecsToFetch != null && numRecsToFetch > 0) {
					_htsNumberOfRecordsToFetchFromDB = numRecsToFetch;
				} else {
					Utils.debug("Invalid property set for [htsNumberOfRecordsToFetchFromDB]. Value must be greater than 0.");
				}
			}
		} catch (PropertiesException e) {
			Utils.debug("Error retrieving property [htsNumberOfRecordsToFetchFromDB]: " + e.getMessage());
		} catch (NumberFormatException e) {
			Utils.debug("Invalid property set for [htsNumberOfRecordsToFetchFromDB]: " + e.getMessage());
		} catch (Exception ex) {
			Utils.debug("Invalid property set for [htsNumberOfRecordsToFetchFromDB]: " + ex.getMessage());
		}
		
		
		//check for CM Links or not
		try {
			String boolVal = _properties.getProperty("hts.maintenance.cm.check.enabled");
			if (boolVal != null && boolVal.length() > 0) {
				_htsMaintenanceCmCheckEnabled = Boolean.valueOf(boolVal);
			}
		} catch (PropertiesException e) {
			Utils.debug("Error retrieving property [hts.maintenance.cm.check.enabled]: " + e.getMessage());
		} catch (NumberFormatException e) {
			Utils.debug("Invalid property set for [hts.maintenance.cm.check.enabled]: " + e.getMessage());
		} catch (Exception ex) {
			Utils.debug("Invalid property set for [hts.maintenance.cm.check.enabled]: " + ex.getMessage());
		}
				
		try {
			String boolVal = _properties.getProperty("hts.maintenance.manage.all.tasks.enabled");
			if (boolVal != null && boolVal.length() > 0) {
				_htsMaintenanceManageAllTasksEnabled = Boolean.valueOf(boolVal);
			}
		} catch (PropertiesException e) {
			Utils.debug("Error retrieving property [hts.maintenance.manage.all.tasks.enabled]: " + e.getMessage());
		} catch (NumberFormatException e) {
			Utils.debug("Invalid property set for [hts.maintenance.manage.all.tasks.enabled]: " + e.getMessage());
		} catch (Exception ex) {
			Utils.debug("Invalid property set for [hts.maintenance.manage.all.tasks.enabled]: " + ex.getMessage());
		}
				
		
		try {
			String boolVal = _properties.getProperty("hts.maintenance.manage.completed.tasks.enabled");
			if (boolVal != null && boolVal.length() > 0) {
				_htsMaintenanceManageCompletedTasksEnabled = Boolean.valueOf(boolVal);
			}
		} catch (PropertiesException e) {
			Utils.debug("Error retrieving property [hts.maintenance.manage.completed.tasks.enabled]: " + e.getMessage());
		} catch (NumberFormatException e) {
			Utils.debug("Invalid property set for [hts.maintenance.manage.completed.tasks.enabled]: " + e.getMessage());
		} catch (Exception ex) {
			Utils.debug("Invalid property set for [hts.maintenance.manage.completed.tasks.enabled]: " + ex.getMessage());
		}
		
		//how long to delay for each loop before another loop in manage all tasks
		try {
			String longVal = _properties.getProperty("hts.maintenance.manage.all.tasks.delay");
			if (longVal != null && longVal.length() > 0) {
				// This local variable shadows the field, which is why the field is assigned
				// through this.
				Long _htsManageAllTasksDelay = Long.valueOf(longVal);
				if (_htsManageAllTasksDelay != null && _htsManageAllTasksDelay > 0) {
					this._htsManageAllTasksDelay = _htsManageAllTasksDelay;
				} else {
					Utils.debug("Invalid property set for [hts.maintenance.manage.all.tasks.delay]. Value must be greater than 0.");
				}
			}
		} catch (PropertiesException e) {
			Utils.debug("Error retrieving property [hts.maintenance.manage.all.tasks.delay]: " + e.getMessage());
		} catch (NumberFormatException e) {
			Utils.debug("Invalid property set for [hts.maintenance.manage.all.tasks.delay]: " + e.getMessage());
		} catch (Exception ex) {
			Utils.debug("Invalid property set for [hts.maintenance.manage.all.tasks.delay]: " + ex.getMessage());
		}
	} 
	
	protected Date getLifetime(String crnPropertyName) {
		Calendar cal = currentTime();
		// The fallback cutoff is 90 days before now. It is used when the property is unset, empty,
		// or cannot be read.
		cal.add(Calendar.DATE, -DEFAULT_LIFETIME);
		Date lifetime = cal.getTime();
		try {
			if (crnPropertyName != null && crnPropertyName.length() > 0) {
				String lifeDuration = _properties.getProperty(crnPropertyName);
				if (lifeDuration != null && lifeDuration.length() > 0) {
					// The property is parsed as an XML schema duration, such as P30D. Negating it
					// and adding it to now gives the cutoff date, so P30D means anything older
					// than 30 days ago. If parsing fails with an exception that is not caught
					// here, the exception reaches the callers' catch blocks.
					Duration duration = Utils.getDataTypeFactory().newDuration(lifeDuration);
					Calendar durationCal = currentTime();
					duration.negate().addTo(durationCal);
					lifetime = durationCal.getTime();
				}
			}
		} catch (PropertiesException e) {
			// The log text names htsCompletedTaskLifetime even when the creation-date property was
			// the one being read.
			Utils.debug("Error retrieving property [htsCompletedTaskLifetime]: " + e.getMessage());
		} catch (NumberFormatException e) {
			Utils.debug("Invalid property set for [htsCompletedTaskLifetime]: " + e.getMessage());
		} catch (HumanTaskServiceException e) {
			Utils.debug("Invalid property set for [htsCompletedTaskLifetime]: " + e.getMessage());
		}
		return lifetime;
	}

	protected Date getTaskLifetimeByCompletionDate() {
		return getLifetime("htsCompletedTaskLifetime");
	}
	
	protected Date getTaskLifetimeByCreationDate() {
		return getLifetime("htsCreatedTaskLifetime");
	}
	
	protected void setDelay(Calendar cal) {
		// Minutes and milliseconds are cleared so the run starts on the hour. Seconds are not
		// cleared, so up to 59 seconds of the current time carry over. For example, setting hour 2
		// at 14:30:15 tomorrow gives a delay of about 11.5 hours.
		cal.clear(Calendar.MINUTE);
		cal.clear(Calendar.MILLISECOND);
		long requestedHour = cal.getTime().getTime();
		_start = requestedHour - currentTime().getTimeInMillis();
	}
	
	/**
	 * Gets the completed tasks with CompletionDate less then the configured default property or the configured
	 * user defined property specified in the configuration file.
	 * NOTE: this method will NOT return ALL  tasks only those completed status only, IE. created but never CLAIMED/completed
	 * LEFT behind will not come back from here as they dont have a completion date set on them
	 */
	protected List<HTSTask> getTasksByCompletionDate(int maxNumberOfTasksToGet) {		
		List<HTSTask> tasks = null;
		try {
			SDSLogger.getLogger(USCategory.RUNTIME).debug("TaskMaintenanceService : getTasksByCompletionDate : 1 : trying to get tasks by completion date");
			TaskDAO dao = DAOFactory.getFactory().buildTaskDAO();
			Criteria criteria = dao.buildCriteria();
			criteria.getWhereClause().addWhereClause("Task.CompletedOn", "<", getTaskLifetimeByCompletionDate().getTime());				
			// A value of 0 means no row limit. The batch size from configuration is always greater
			// than 0.
			if (maxNumberOfTasksToGet != 0) {
				criteria.setMaxReturnCount(maxNumberOfTasksToGet);
			}		
			tasks = dao.findByCriteria(criteria);
			SDSLogger.getLogger(USCategory.RUNTIME).debug("TaskMaintenanceService : getTasksByCompletionDate : 2 : number of tasks found: " + ((tasks != null) ? "" + tasks.size() : "no tasks found, tasks list is null"));
		} catch (Exception ex) {
			SDSLogger.getLogger(USCategory.RUNTIME).debug("TaskMaintenanceService : getTasksByCompletionDate : 3 : Error deleting tasks.");
			SDSLogger.getLogger(USCategory.RUNTIME).debug(ex);
		}	
		return tasks;
	}
	
	/**
	 * Gets the tasks with CreateDate less then the configured default property or the configured
	 * user defined property specified in the configuration file.
	 * NOTE: this method will return ALL  tasks, IE. created but never CLAIMED/completed
	 * LEFT behind, or those with a completion date already set on them
	 */
	protected List<HTSTask> getTasksByCreationDate(int maxNumberOfTasksToGet) {		
		List<HTSTask> tasks = null;
		try {		
			SDSLogger.getLogger(USCategory.RUNTIME).debug("TaskMaintenanceService : getTasksByCreationDate : 1 : trying to get tasks by creation date");
			TaskDAO dao = DAOFactory.getFactory().buildTaskDAO();
			Criteria criteria = dao.buildCriteria();
			criteria.getWhereClause().addWhereClause("Task.CreateDate", "<", getTaskLifetimeByCreationDate().getTime());
			if (maxNumberOfTasksToGet != 0) {
				criteria.setMaxReturnCount(maxNumberOfTasksToGet);
			}	
			tasks = dao.findByCriteria(criteria);
			SDSLogger.getLogger(USCategory.RUNTIME).debug("TaskMaintenanceService : getTasksByCreationDate : 2 : number of tasks found: " + ((tasks != null) ? "" + tasks.size() : "no tasks found, tasks list is null"));
		} catch (Exception ex) {
			SDSLogger.getLogger(USCategory.RUNTIME).debug("TaskMaintenanceService : getTasksByCreationDate : 3 : Error deleting tasks.");
			SDSLogger.getLogger(USCategory.RUNTIME).debug(ex);
		}	
		return tasks;
	}
		
	protected Calendar currentTime() {
		return Calendar.getInstance();
	}
	
	void setExecutorService(ScheduledExecutorService service) {
		_service = service;
	}
}
