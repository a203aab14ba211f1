/*
 * Prepares and tears down process-wide resources when the web application starts and stops. On
 * start it deletes leftover Snappy library files, starts the file import services, empties the
 * temporary upload directory and starts the REST client factory. On stop it stops the import
 * services, empties the upload directory again and shuts the factory down. The import-service and
 * directory steps catch and log their failures, so a failure there does not prevent the later
 * steps.
 */
package com.ibm.bi.platform.moser.rs.application;

import com.ibm.bi.platform.moser.core.config.MoserConfig;
import com.ibm.bi.platform.moser.core.importer.file.FileImportHandler;
import com.ibm.bi.platform.moser.core.utils.LoggerAdapter;
import com.ibm.bi.rest.RESTClientFactory;
import com.ibm.neo.blobstore.BlobStoreException;

import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;

import javax.servlet.ServletContextEvent;
import javax.servlet.ServletContextListener;
import javax.servlet.annotation.WebListener;

import org.apache.commons.io.FileUtils;
import org.apache.commons.lang3.StringUtils;

@WebListener
public class MoserServeletContextListener implements ServletContextListener {
  
  public void contextDestroyed(ServletContextEvent event) {
    try {
      // Only BlobStoreException is caught here; it is logged and cleanup continues.
      FileImportHandler.stopServices();
    } catch (BlobStoreException e){
      LoggerAdapter.errorExceptionStack(MoserServeletContextListener.class, e);      
    }
    
    // erase tmp upload dir
    try {
      // The upload directory is a subfolder named upload under the configured temp directory; only
      // its contents are removed, the folder itself stays.
      File mTempDir = new File(MoserConfig.getInstance().getTempDirectory() + File.separator + "upload");
      if(mTempDir.exists()) {
        FileUtils.cleanDirectory(mTempDir);
      }
    } catch (IOException ex) {
      LoggerAdapter.errorExceptionStack("Failed to clean temp directory", ex);
    }
    
    RESTClientFactory.getInstance().shutdown();

  }

  public void contextInitialized(ServletContextEvent event) {
    LoggerAdapter.debug(this, "[Perf] contextInitialized() start");

    eraseSnappyTempFiles();
    try {
      FileImportHandler.startServices();
    } catch (Exception e){
      LoggerAdapter.errorExceptionStack(MoserServeletContextListener.class, e);
    } 
    
    // erase tmp upload dir
    try {
      File mTempDir = new File(MoserConfig.getInstance().getTempDirectory() + File.separator + "upload");
      if(mTempDir.exists()) {
        FileUtils.cleanDirectory(mTempDir);
      }
    } catch (IOException ex) {
      LoggerAdapter.errorExceptionStack("Failed to clean temp directory", ex);
    }
    
    RESTClientFactory.getInstance().startup();

  }
  
  private static void eraseSnappyTempFiles() {
    // Without this system property there is no folder to scan, so the method logs and returns.
    String snappyDir = System.getProperty("org.xerial.snappy.tempdir");
    if(StringUtils.isBlank(snappyDir)) {
      LoggerAdapter.info(MoserServeletContextListener.class, "Snappy tempdir system property not found");
      return;
    }
    
    File snappyDirF = new File(snappyDir);
    if(!snappyDirF.exists()) {
      return;
    }
    
    File[] snappyF = snappyDirF.listFiles(new FilenameFilter() {
      
      public boolean accept(File dir, String name) {
        // Only names starting with snappy- are deleted; a file that cannot be deleted is logged at
        // info level and the loop moves on.
        return name.startsWith("snappy-");
      }
    });
    
    for (File f : snappyF) {      
      boolean success;
      try {
        success = f.delete();
        if(!success) {
          LoggerAdapter.info(MoserServeletContextListener.class, "Failed to delete Snappy library: {}", f);
        }
      } catch(Throwable ex) {
        LoggerAdapter.info(MoserServeletContextListener.class, "Failed to delete Snappy library: " + f, ex);
      }
    }
    
  }
  
}
