package com.ibm.bi.platform.moser.core.tasks;

import com.ibm.bi.platform.moser.common.utils.MoserCancelException;
import com.ibm.bi.platform.moser.core.config.MoserConfig;
import com.ibm.bi.platform.moser.core.rest.service.RequestEnvironment;
import com.ibm.bi.platform.moser.core.utils.LoggerAdapter;
import com.ibm.bi.soap.services.ClonedServletRequest;

import java.util.Timer;
import java.util.TimerTask;

import javax.servlet.http.Cookie;

/**
 * MoserTask to wrap another task which will be run with a cloned passport. Will log off the cloned passport when the wrapped
 * task completes.
 *
 */
public class RunInClonedPassportTask extends BaseMoserTask {

    /**
     * The wrapped task; status, cancellation and identity calls are all forwarded to it.
     */
    private BaseMoserTask mTask;
    /**
     * Non-null only once a cloned environment has been installed; logoff() uses it to decide
     * whether a logoff is needed.
     */
    private String clonedPassport=null;
    private long logoutDelay=0;
    
    public RunInClonedPassportTask(RequestEnvironment runtime, IMoserTask task) {
        this(runtime, task, MoserConfig.getDefaultLogoutDelay());
    }
    
    public RunInClonedPassportTask(RequestEnvironment runtime, IMoserTask task, long delay) {
        super(runtime);
        // Casts the argument, so a task that is not a BaseMoserTask fails here with
        // ClassCastException.
        mTask = (BaseMoserTask) task;
        logoutDelay = delay;
        
        // Runs in the constructor, so the wrapped task gets the cloned environment before run() is
        // ever called.
        setupEnvToRunWithClonedPassport();
    }

    @Override
    public void cancelRemoteTask() {
        // pass on cancellation to wrapped task.
        mTask.cancelRemoteTask();
    }

    /**
     * Not implemented.  The wrapped task should handle cancellation.
     */
    @Override
    public void cancelHandler(MoserCancelException e) {
    }


    @Override
    public void run()
    {
        try 
        {
            LoggerAdapter.trace(this, "Running task with cloned passport");
            mTask.run();
        } finally {
            // log off the cloned passport once the wrapped task is done.
            logoff();
        }

    }
    
    @Override
    public synchronized TaskStatus getStatus()
    {
        return mTask.getStatus();
    }
    
    /**
     * Waits for the task to be cancelled.
     */
    @Override
    public void awaitCancellation()
    {
        mTask.awaitCancellation();
    }
    
    /**
     * Sets the task to cancelled.
     * Asks the task handler to cancel the remote task (i.e. return a non-200 response to any
     * outstanding request that may still be waiting).
     * 
     * @return true if the task was pending or executing. If it is already cancelled or in the error state, it returns false.
     */
    @Override
    public synchronized boolean cancel()
    {
      return mTask.cancel();
    }
    
    @Override
    public int hashCodeSeed() {
      // pass along the hashcodeseed to our wrapped Task.
      return mTask.hashCodeSeed();
    }
    
    @Override
    public boolean isEqual(Object obj) {
      // pass along the isEqual to our wrapped Task.
      return mTask.isEqual(obj);
    }
    
    private void logoff() {
        final RequestEnvironment runtime = getRuntimeEnv();
        if (runtime == null)
            return;

        // check that we actually set our own cloned passport
        if (this.clonedPassport != null)
        {
          // A positive delay logs off later from a new Timer thread, which is not cancelled or
          // reused; zero or less logs off straight away on the calling thread.
          if (getLogoutDelay() > 0) {
            LoggerAdapter.trace(this, "Firing off a timer to logoff.");
            Timer timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    LoggerAdapter.trace(this, "Logging off task running with cloned passport");
                    // The environment was captured before scheduling, so the logoff uses the
                    // environment that was set when the task finished.
                    runtime.getUserProfileService().logoff();
                }
            }, getLogoutDelay());
          } else {
            runtime.getUserProfileService().logoff();
          }
        }
    }
    
    private long getLogoutDelay() {
        return logoutDelay;
    }
    
    private void setupEnvToRunWithClonedPassport() 
    {
        // save the request environment
        RequestEnvironment runtime = getRuntimeEnv();
        if (runtime == null)
            return;
        
        String newPassport = runtime.getClonePassportService().get();
        // When cloning fails, both tasks keep the original environment and logoff() does nothing,
        // because clonedPassport stays null.
        if (newPassport == null) {
            LoggerAdapter.error(this, "Unable to setup task to run with cloned passport. Will run task with original passport");
            return;
            
        }
        
        // get cloned passport cookie and anything else from the current request
        ClonedServletRequest moserServletRequest = new ClonedServletRequest(runtime.getHttpServletRequest());
        
        // ClonedServletRequest, sets the passport cookie, so we may have to check for XSRF token in cookie maybe..
        String xsrfCookieValue = null;
        // The XSRF-TOKEN name is matched ignoring case, and only the first match is used.
        if (moserServletRequest.getCookies() != null)
        {
            // check for xsrf cookie
            for (Cookie cookie : moserServletRequest.getCookies())
            {
                if ("XSRF-TOKEN".equalsIgnoreCase(cookie.getName()))
                {
                    xsrfCookieValue = cookie.getValue();
                    break;
                }
            }
        }
        
        // add passport cookie along with the xsrf cookie if needed.
        Cookie[] cookies;
        // The replacement cookie set holds only the new passport and an optional XSRF token; every
        // other incoming cookie is dropped.
        if (xsrfCookieValue != null)
        {
            cookies = new Cookie[2];
            cookies[0] = new Cookie("cam_passport", newPassport);
            cookies[1] = new Cookie("XSRF-TOKEN", xsrfCookieValue);
        } else {
            cookies = new Cookie[1];
            cookies[0] = new Cookie("cam_passport", newPassport);
        }
        moserServletRequest.setCookies(cookies);

        RequestEnvironment newEnv = new RequestEnvironment(moserServletRequest, runtime);
        clonedPassport = newPassport;

        LoggerAdapter.trace(this, "Running task with cloned passport");
        // Set the new request environment for the variable 
        this.setRuntimeEnv(newEnv);
        this.mTask.setRuntimeEnv(newEnv);
    }
}
