/*
 * Manages the life cycle of a list of OSGi bundles on behalf of the starter. It builds file
 * locations from a plugins directory and a set of fixed paths, installs them in order and assigns
 * start levels by symbolic name. It then starts only the bundles that declare an activator, and
 * later stops and uninstalls them in reverse order.
 */
package com.ibm.norbevia.icd.starter;

import java.io.File;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.Dictionary;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;

import org.osgi.framework.Bundle;
import org.osgi.framework.BundleContext;
import org.osgi.framework.BundleException;
import org.osgi.service.startlevel.StartLevel;

public class StarterServiceImpl
{
  private static final String FILE_PROTOCOL = "file://";

  /**
   * Installs in location order; the first install failure throws, and bundles already installed
   * are not returned.
   */
  public List<Bundle> installServices(BundleContext context, String basePath, String pluginsDir, String[] tpBundlePaths) throws BundleException, MalformedURLException
  {
    ArrayList bundles = new ArrayList();
    List locations = populateBundleList(basePath, pluginsDir, tpBundlePaths);

    Iterator loc = locations.iterator();
    while (loc.hasNext())
    {
      String n = (String)loc.next();
      Bundle bundle = context.installBundle(n);
      bundles.add(bundle);
    }
    return bundles;
  }

  private List<String> populateBundleList(String basePath, String dirName, String[] tpBundles)
    throws MalformedURLException
  {
    ArrayList locations = new ArrayList();
    File dir = new File(basePath, dirName);
    File[] bundleJars = dir.listFiles();

    if (bundleJars != null)
    {
      for (File bundleJar : bundleJars)
      {
        locations.add("file://" + bundleJar.toURI().getPath());
      }
    }
    if (tpBundles != null)
    {
      for (String tpBundle : tpBundles)
      {
        File f = new File(basePath, tpBundle);
        locations.add("file://" + f.toURI().getPath());
      }
    }
    return locations;
  }

  /**
   * Bundles without a Bundle-Activator header stay installed but are not started.
   */
  public void startServices(List<Bundle> bundles) throws BundleException
  {
    Iterator bundleIter = bundles.iterator();
    while (bundleIter.hasNext())
    {
      Bundle bundle = (Bundle)bundleIter.next();

      Dictionary dict = bundle.getHeaders();

      if (!(dict.get("Bundle-Activator") == null)) 
    	  bundle.start();
    }
  }

  /**
   * Stops bundles that have an activator in reverse install order, then uninstalls every bundle in
   * a second reverse pass, so none is uninstalled while later-installed ones are still running.
   */
  public void removeServices(List<Bundle> installedBundles)
    throws BundleException
  {
    int numberOfInstalledBundles = installedBundles.size();
    if (numberOfInstalledBundles > 0)
    {
      ListIterator reverseIter = installedBundles.listIterator(numberOfInstalledBundles);
      while (reverseIter.hasPrevious())
      {
        Bundle bundle = (Bundle)reverseIter.previous();
        Dictionary dict = bundle.getHeaders();

        if (!(dict.get("Bundle-Activator") == null)) 
        	bundle.stop();
      }
      reverseIter = installedBundles.listIterator(numberOfInstalledBundles);
      while (reverseIter.hasPrevious())
      {
        Bundle bundle = (Bundle)reverseIter.previous();
        bundle.uninstall();
      }
    }
  }

  public void updateServices(List<Bundle> installedBundles)
    throws BundleException
  {
    Iterator bundleIter = installedBundles.iterator();
    while (bundleIter.hasNext())
    {
      Bundle bundle = (Bundle)bundleIter.next();
      bundle.update();
    }
  }

  /**
   * Bundles whose symbolic name has no map entry keep the initial start level set before they were
   * installed.
   */
  public void setStartLevels(StartLevel startLevelService, Map<String, Integer> startLevelMap, List<Bundle> installedBundles)
  {
    Iterator bundleIter = installedBundles.iterator();
    while (bundleIter.hasNext())
    {
      Bundle bundle = (Bundle)bundleIter.next();
      Integer level = startLevelMap.get(bundle.getSymbolicName());
      if (level != null)
        startLevelService.setBundleStartLevel(bundle, level.intValue());
    }
  }
}
