package com.ibm.norbevia.pmpsvc.handler.util;

import com.norbevia.ccf.core.perf.CCFPerformanceLoggerFactory;
import com.norbevia.ccf.core.perf.ICCFPerformanceLogger;
import com.norbevia.ccl4j.diagnostics.CCLCheck;
import com.norbevia.planning.api.interfaces.model.ISubsetRead;
import com.norbevia.planning.application.api.IApplication;
import com.ibm.norbevia.pmpsvc.application.ApplicationAttributes;
import com.ibm.norbevia.pmpsvc.handler.PMPTM1Exception;
import com.ibm.norbevia.pmpsvc.handler.enums.ApplicationAttribute;
import com.ibm.norbevia.pmpsvc.handler.enums.ApplicationVersion;
import com.ibm.norbevia.pmpsvc.handler.enums.PlanningDimension;
import com.ibm.norbevia.pmpsvc.service.api.PlanningServiceExceptionCode;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * Utilities for Approvals code.
 */
public class ApprovalUtil
{
   private static ICCFPerformanceLogger perfLogger = CCFPerformanceLoggerFactory.getInstance().getPerformanceLogger(
      ApprovalUtil.class.toString());

   private static Logger logger = Logger.getLogger(ApprovalUtil.class);

   /**
    * Lists the APPLICATIONS dimension elements aka applications.
    * 
    * @param application
    * @return
    * @throws PMPTM1Exception
    */
   public static List<String> listApplications(IApplication application) throws PMPTM1Exception
   {
      perfLogger.logStart("listApplications");

      List<String> rowList = null;

      try
      {
         rowList = PmtaDimensionUtil.listFlatDimensionElements(application,
            PlanningDimension.APPLICATIONS.getDimensionName());
      }
      catch (PMPTM1Exception ex)
      {
         // Only an APPROVAL_NOT_FOUND error for the APPLICATIONS dimension itself means there are
         // no applications yet, so an empty list is returned; every other error is rethrown.
         if (ex.getErrorCode().equals(PlanningServiceExceptionCode.APPROVAL_NOT_FOUND.name()))
         {
            if (PlanningDimension.APPLICATIONS.getDimensionName().equals(ex.getErrorDetails()))
            {
               rowList = new ArrayList<String>();
            }
            else
            {
               throw ex;
            }
         }
         else
         {
            throw ex;
         }
      }
      finally
      {
         perfLogger.logEnd("listApplications");
      }

      return rowList;
   }

   /**
    * Checks whether an active application is included in the application list to which the
    * current user has access or not.
    * 
    * @param application
    * @param appId
    * @return
    * @throws PMPTM1Exception
    */
   public static boolean isApplicationUser(IApplication application, String appId) throws PMPTM1Exception
   {
      perfLogger.logStart("isApplicationUser");

      boolean bIsUser = false;

      try
      {
         // Membership is an exact, case-sensitive match against the APPLICATIONS elements the
         // given application can read.
         List<String> appList = listApplications(application);
         for (String aAppId : appList)
         {
            if (aAppId.equals(appId))
            {
               bIsUser = true;
               break;
            }
         }
      }
      finally
      {
         perfLogger.logEnd("isApplicationUser");
      }
      return bIsUser;
   }

   /**
    * Checks whether an application is active or not.
    * 
    * @param application
    * @param appId
    * @return
    * @throws PMPTM1Exception
    */
   public static boolean isApplicationActive(IApplication application, String appId) throws PMPTM1Exception
   {
      ApplicationAttributes attrMap = ApplicationAttributes.getApplicationAttributes(appId, application);
      return attrMap.isActive();
   }

   
   /**
    * Checks whether the security of an application has been set or not.
    * 
    * @param application
    * @param appId
    * @return
    * @throws PMPTM1Exception
    */
   public static boolean isApplicationSecurityInitiated(IApplication application, String appId) throws PMPTM1Exception
   {
      ApplicationAttributes attrMap = ApplicationAttributes.getApplicationAttributes(appId, application);
      // Security counts as set when the stored security attribute is not empty; this assumes the
      // getter never returns null.
      boolean securitySet = (attrMap.getSecuritySet().length() > 0);
      
      return securitySet;
   }

   /**
    * Get the application version of an application.
    * 
    * @param attrMap
    * @return
    * @throws PMPTM1Exception
    */
   public static ApplicationVersion getApplicationVersion(Map<ApplicationAttribute, String> attrMap)
      throws PMPTM1Exception
   {
      String versionStr = attrMap.get(ApplicationAttribute.VERSION);
      logger.info("Version string: " + versionStr);
      return ApplicationVersion.findByVersion(versionStr);
   }

   /**
    * Get the application version of an application.
    * 
    * @param application
    * @param appId
    * @return
    * @throws PMPTM1Exception
    */
   public static ApplicationVersion getApplicationVersion(IApplication application, String appId)
      throws PMPTM1Exception
   {
      return ApplicationAttributes.getApplicationAttributes(appId, application).getVersion();
   }

   /**
    * Get the hierarchy of the approval subset.
    * 
    * @param application
    * @param attrMap
    * @return hierarchy object
    */
   public static ISubsetRead getApprovalHierarchy(IApplication application, ApplicationAttributes attrMap)
      throws PMPTM1Exception
   {
      perfLogger.logStart("getApprovalHierarchy");
      try
      {
         String approvalSubsetName = attrMap.getApprovalSubset();
         String approvalDimName = attrMap.getApprovalShadowDimension();
         ISubsetRead hierarchyRead = PmtaDimensionUtil.readHierarchy(application, approvalDimName, approvalSubsetName);
         
         // readHierarchy must give a subset here; CCLCheck fails on null instead of letting
         // callers get null.
         CCLCheck.nonNull(hierarchyRead);
         
         return hierarchyRead;
      }
      finally
      {
         perfLogger.logEnd("getApprovalHierarchy");
      }
   }

   /**
    * Get the Approval Subset Alias.
    * 
    * @param application
    * @param appId
    * @return Approval Subset Alias; null if no approval dimension is defined
    * @throws PMPTM1Exception
    */
   public static String getApprovalSubsetAlias(IApplication application, String appId) throws PMPTM1Exception
   {
      ApplicationAttributes attrMap = ApplicationAttributes.getApplicationAttributes(appId, application);
      String approvalDimName = attrMap.getApprovalDimension();
      String approvalSubsetName = attrMap.getApprovalSubset();

      // An application with no approval dimension returns null, which is not the same as "" (a
      // dimension exists but there is no alias).
      if (approvalDimName == null || approvalDimName.length() == 0)
      {
         return null;
      }

      ISubsetRead hierarchyRead = PmtaDimensionUtil.readHierarchy(application, approvalDimName, approvalSubsetName);
      String approvalSubsetAlias = "";

      // A null subset or a null alias GUID both give "", so callers get either null or a string,
      // never a null alias.
      if (hierarchyRead != null)
      {
         approvalSubsetAlias = hierarchyRead.getAlias().getGuid();
      }

      if (approvalSubsetAlias == null)
      {
         approvalSubsetAlias = "";
      }

      return approvalSubsetAlias;
   }

   /**
    * Get the Approval Subset Alias.
    * 
    * @param application
    * @param approvalDimension
    * @param approvalSubset
    * @return Approval Subset Alias
    * @throws PMPTM1Exception
    */
   public static String getApprovalSubsetAlias(IApplication application, String approvalDimension, String approvalSubset)
      throws PMPTM1Exception
   {
      perfLogger.logStart("getApprovalSubsetAlias");
      // Unlike the overload that takes appId, this one returns "" for a missing dimension or
      // subset and for any PMPTM1Exception while reading, so it never throws that exception.
      try
      {
         if (approvalDimension == null)
         {
            return "";
         }

         if (approvalSubset == null)
         {
            return "";
         }

         ISubsetRead hierarchyRead = PmtaDimensionUtil.readHierarchy(application, approvalDimension, approvalSubset);
         String approvalSubsetAlias = "";

         if (hierarchyRead != null)
         {
            approvalSubsetAlias = hierarchyRead.getAlias().getGuid();
         }

         if (approvalSubsetAlias == null)
         {
            approvalSubsetAlias = "";
         }

         return approvalSubsetAlias;
      }
      catch (PMPTM1Exception ex)
      {
         // there is no hierarchy
         return "";
      }
      finally
      {
         perfLogger.logEnd("getApprovalSubsetAlias");
      }
   }
}
