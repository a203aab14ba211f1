/*
 * Tracks IContributorImplStarted services and, when one reports that contributors are not
 * available, reloads the contributor impl bundles on a new thread. The reload stops every bundle
 * with the impl symbolic name and installs the contributions folder as a bundle if it exists. It
 * then registers an IContributorFragmentsInstalled marker and asks PackageAdmin to refresh those
 * bundles. A RefreshListener restarts them once the refresh completes. The tracker is closed after
 * the refresh request, and stop uninstalls the installed contributions bundle.
 */
package com.ibm.norbevia.bux.contributor.launcher.osgi;

import com.ibm.norbevia.bux.BUXBaseActivator;
import com.ibm.norbevia.bux.contributor.launcher.IContributorFragmentsInstalled;
import com.ibm.norbevia.bux.contributor.launcher.IContributorImplStarted;
import com.ibm.norbevia.bux.logging.BUXAuditLogger;
import com.ibm.norbevia.bux.logging.BUXAuditLoggerFactory;
import com.ibm.norbevia.bux.logging.BUXLogAuditLevel;
import com.ibm.norbevia.bux.logging.BUXLogDetails;
import com.ibm.norbevia.bux.osgibridge.delegate.BiBusGlobalConfig;

import java.io.File;
import java.util.Dictionary;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

import org.osgi.framework.Bundle;
import org.osgi.framework.BundleContext;
import org.osgi.framework.BundleException;
import org.osgi.framework.FrameworkEvent;
import org.osgi.framework.FrameworkListener;
import org.osgi.framework.ServiceReference;
import org.osgi.service.packageadmin.PackageAdmin;
import org.osgi.util.tracker.ServiceTracker;
import org.osgi.util.tracker.ServiceTrackerCustomizer;

public class Activator extends BUXBaseActivator
{
  /**
   * Set in start and read by the refresh thread and by RefreshListener, so start must run before
   * any refresh.
   */
  BundleContext bundleContext;
  private ServiceTracker implTracker;
  /**
   * Holds the bundle installed from the contributions folder so that stop can uninstall it; it
   * stays null if the folder is missing or no refresh ran.
   */
  private Bundle contributionsFragment = null;
  /**
   * RefreshListener removes the listener held in this field, not itself, so the field must hold
   * the registered instance.
   */
  RefreshListener refreshListener = null;
  
  private static BUXAuditLogger auditLogger = BUXAuditLoggerFactory.getAuditLogger();
  /**
   * Failures are logged at the system audit level with status failure; nothing is written when
   * there is no audit logger or that level is disabled.
   */
  static void log(String msg, Exception x)
  {
    if(auditLogger != null && auditLogger.isAuditLoggingEnabled(BUXLogAuditLevel.AUDIT_LOG_LEVEL_SYSTEM))
    {
      BUXLogDetails logDetails = new BUXLogDetails();
      logDetails.setStatus("failure");
      logDetails.setObjectPath("com.ibm.norbevia.bux.contributor.launcher");
      logDetails.setObjectType("BUX.Contributor.Launcher");
      
      auditLogger.auditLogException(logDetails, x, msg, null);
    }
  }
  
  /**
   * Progress messages go out only at the detailed audit level, with the text stored under the
   * MESSAGE key.
   */
  static void log(String msg)
  {
    if(auditLogger != null && auditLogger.isAuditLoggingEnabled(BUXLogAuditLevel.AUDIT_LOG_LEVEL_DETAILED))
    {
      BUXLogDetails logDetails = new BUXLogDetails();
      logDetails.setStatus("info");
      logDetails.setObjectPath("com.ibm.norbevia.bux.contributor.launcher");
      logDetails.setObjectType("BUX.Contributor.Launcher");
      Map<String,String> message = new HashMap<String,String>(1);
      message.put("MESSAGE", "Contributor launch actviator:" + msg);
      
      logDetails.setLogDataParameters(message);
      
      auditLogger.auditLogDetailed(logDetails, null, null, null);
    }
  }
  
  
	/**
	 * Opening the tracker calls addingService for services already registered, so a refresh thread
	 * may start before super.start runs.
	 */
	public void start(BundleContext context) throws Exception
	{
		bundleContext = context;
		TrackIContributorImplStarted contribImplCustomizer = new TrackIContributorImplStarted(this,context);
		implTracker = new ServiceTracker(context,IContributorImplStarted.class.getName(),contribImplCustomizer);
		log("open tracker for contrib impl");
		implTracker.open();
		
		super.start(context);
	}

	public void stop(BundleContext context) throws Exception
	{
		// uninstall the bundle if not null.
		if(contributionsFragment != null)
			contributionsFragment.uninstall();
		if(implTracker != null)
			implTracker.close();
		super.stop(context);
	}

	/**
	 * Runs the refresh of the contributor impl bundle on a separate thread.
	 * 
	 */
	void refreshContributionImplBundleInThread()
	{

		// Lets addingService return at once instead of blocking the tracker while bundles are
		// stopped and refreshed.
		new Thread()
		{
			public void run() {
				refreshContributionImplBundle();
			}
		}.start();
	}

	void refreshContributionImplBundle()
	{
		log("refreshContributionImplBundle() enter ");
		ServiceReference packageAdminServiceRef = null;
		Bundle[] implBundles = null;
		boolean listenerAdded = false;
		try
		{
			// refresh the contributor impl bundle.
			packageAdminServiceRef = bundleContext
					.getServiceReference(PackageAdmin.class.getName());
			if (packageAdminServiceRef != null)
			{
				PackageAdmin packageAdminsrv = (PackageAdmin) bundleContext
						.getService(packageAdminServiceRef);

				// A null version range matches every installed version; the result is null when no
				// bundle has this symbolic name.
				implBundles = packageAdminsrv.getBundles("com.ibm.norbevia.bux.contributor.impl", null);

				if (implBundles != null)
				{
					for(Bundle bundle : implBundles)
					{
						bundle.stop();
					}
				}
				log("refreshContributionImplBundle() impl bundle stopped ");
				// install the contributions fragment bundle if its folder
				// exists.
				File contributionsPath = new File(BiBusGlobalConfig
						.getGlobalConfig().getPlatformBasePath(),
						"configuration/icd/contributions");
				log("refreshContributionImplBundle() contrib folder: "+contributionsPath.toString());
				// When the folder is absent, no bundle is installed, but the marker service below
				// is still registered.
				if (contributionsPath.exists())
				{
					contributionsFragment = bundleContext
							.installBundle(contributionsPath.toURL()
									.toString());
				}
				
				log("refreshContributionImplBundle() contrib bundle installed ");
				// Create and register the service marking completion of the
				// installation of fragments of com.ibm.norbevia.bux.contributor.impl.
				IContributorFragmentsInstalled fragmentsInstalled = new IContributorFragmentsInstalled()
				{
					public boolean isContributorFragmentsInstalled()
					{
						return true;
					}
				};
				// The fragmentsInstalled property lets service consumers select this marker with a
				// filter.
				Dictionary<String, Object> props = new Hashtable<String, Object>();
				props.put("fragmentsInstalled", "true");
				log("refreshContributionImplBundle() pre register IContributorFragmentsInstalled.");
				bundleContext.registerService(
						IContributorFragmentsInstalled.class.getName(),
						fragmentsInstalled, props);
				log("refreshContributionImplBundle() post register IContributorFragmentsInstalled.");
				// refresh the impl bundles; the listener restarts them once
				// the packages have been refreshed.
				refreshListener = new RefreshListener(implBundles);
				// The listener is registered before refreshPackages because the refresh runs
				// asynchronously, and a PACKAGES_REFRESHED event sent before registration would be
				// missed, leaving the bundles stopped.
				bundleContext.addFrameworkListener(refreshListener);
				listenerAdded = true;
				log("refreshContributionImplBundle() pre call to refresh packages");
				packageAdminsrv.refreshPackages(implBundles);
				// After the refresh the impl registers IContributorImplStarted again; with the
				// tracker closed, that cannot start another refresh.
				implTracker.close();
				implTracker = null;
			}
		}
		catch (Exception e)
		{
			log("Exception in refreshContributionImplBundle", e);
			// If the listener was already added, it restarts the bundles on PACKAGES_REFRESHED;
			// otherwise they are restarted here so a failure does not leave them stopped.
			if (!listenerAdded && implBundles != null)
			{
				// Closed first, as after a refresh, so the restarted impl cannot trigger another
				// failing refresh.
				if (implTracker != null)
				{
					implTracker.close();
					implTracker = null;
				}
				startBundles(implBundles);
			}
		}
		finally
		{
			bundleContext.ungetService(packageAdminServiceRef);
		}
	}

	/**
	 * A BundleException on one bundle is logged, and the loop continues with the rest.
	 */
	private static void startBundles(Bundle[] bundles)
	{
		for(Bundle bundle : bundles)
		{
			try{
				bundle.start();
			}catch(BundleException e){
				log("problem starting contrib.impl bundle",e);
			}
		}
	}

	class RefreshListener implements FrameworkListener
	{

		private final Bundle[] bundles;

		RefreshListener(Bundle[] bundles)
		{
			this.bundles = bundles;
		}

		/**
		 * Other event types are ignored. The finally block removes the listener even if starting a
		 * bundle throws an unchecked exception, so one refresh never restarts the bundles twice.
		 */
		public void frameworkEvent(FrameworkEvent event)
		{
			// Once the packages have been refreshed, start the bundles again
			// and stop listening.
			if (event.getType() == FrameworkEvent.PACKAGES_REFRESHED)
			{
				try
				{
          log("frameworkEvent PACKAGES_REFRESHED, starting contrib.impl bundle.");
					startBundles(bundles);
				}
				finally
				{
					bundleContext.removeFrameworkListener(refreshListener);
				}
			}
		}

	}

	/**
	 * addingService returns the service object so the tracker keeps tracking it, and
	 * removedService releases the service that addingService acquired.
	 */
	static class TrackIContributorImplStarted implements ServiceTrackerCustomizer
	{
		private final Activator activator;
		private final BundleContext bundleContext;

		public TrackIContributorImplStarted(Activator activator,BundleContext bundleContext)
		{
			this.activator = activator;
			this.bundleContext = bundleContext;
		}

		public Object addingService(ServiceReference sr)
		{
			log("TrackIContributorImplStarted adding service");
			Object o = bundleContext.getService(sr);
			IContributorImplStarted implStarted = (IContributorImplStarted) o;
			// A service that returns false starts a refresh thread; one that returns true leaves
			// the bundles as they are.
			if (!implStarted.isContributorsAvailable())
			{
				log("TrackIContributorImplStarted adding service, contribs not available, so refresh.");
				activator.refreshContributionImplBundleInThread();
			}
			else{
				log("TrackIContributorImplStarted adding service, contribs are available, do nothing.");
			}
			return o;
		}

		public void modifiedService(ServiceReference reference, Object service)
		{
		}

		public void removedService(ServiceReference sr, Object service)
		{
			bundleContext.ungetService(sr);
		}
	}
}
