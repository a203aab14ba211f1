/*
 * Computes per-tenant import limits and throws WAImportException when a column count, row count,
 * file size or projected disk usage exceeds them. The constructor fixes once whether file quotas
 * and the disk quota are enforced. Most limits come first from the tenant's extended fields, then
 * from configuration, then from a built-in default. When a quota is not enforced, its check
 * returns at once and the column, row and disk getters return the type's maximum.
 */
package com.ibm.neo.dataimport.util;

import com.ibm.neo.dataimport.api.EImportFeatureFlag;
import com.ibm.neo.dataimport.api.EImportMessageCode;
import com.ibm.neo.dataimport.api.EImportMessageContext;
import com.ibm.neo.dataimport.api.WAImportException;
import com.ibm.neo.messages.exceptions.NeoImportError;
import com.ibm.neo.persist.PersistenceException;
import com.ibm.neo.persist.PersistenceService;
import com.ibm.neo.persist.ion.IONObject;
import com.ibm.neo.security.AccessControlService;

import java.util.Map;
import java.util.Properties;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class NeoImportQuotas extends ImportQuotas {

  static final long DEFAULT_UPLOAD_TOTAL_SIZE_LIMIT = 21474836480L;

  private static final int DEFAULT_UPLOAD_FILE_COUNT_LIMIT = 20;

  private static final Logger LOG = LoggerFactory.getLogger(NeoImportQuotas.class);

  private final PersistenceService mPS;
  private final boolean mFileQuotasEnabled;
  private final boolean mDiskQuotaEnabled;
  private Properties mConfig;
  private IONObject mTenantQuotas;

  /**
   * A failed tenant lookup only logs a warning and leaves mTenantQuotas null, so limits then come
   * from configuration or defaults.
   */
  public NeoImportQuotas(Properties config, PersistenceService persistence, AccessControlService acs) {
    mConfig = config;
    mPS = persistence;

    try {
      mTenantQuotas = acs.getCurrentTenant().getExtendedFields();
    } catch (Exception e) {
      LOG.warn("Unexpected exception while retrieving tenant quota values.", e);
    }

    // A missing property counts as true; any value that Boolean.parseBoolean does not read as true
    // turns both quotas off.
    final boolean enforceQuotas = Boolean.parseBoolean(mConfig.getProperty("com.ibm.neo.dataimport.quotas.enforce-quotas", "true"));
    if (enforceQuotas) {
      // determineFeatureFlags puts every flag into the map, so these unboxings always get a value;
      // without a ba-import header both quota flags are true.
      final Map<EImportFeatureFlag, Boolean> importFeatureFlags = ImportFeatureFlagHelper.determineFeatureFlags();
      mFileQuotasEnabled = importFeatureFlags.get(EImportFeatureFlag.ENFORCE_FILE_QUOTAS);
      mDiskQuotaEnabled = importFeatureFlags.get(EImportFeatureFlag.ENFORCE_DISK_QUOTA);
    } else {
      mFileQuotasEnabled = false;
      mDiskQuotaEnabled = false;
    }
  }

  public int getMaxColumnCount() {
    if (!mFileQuotasEnabled) {
      return Integer.MAX_VALUE;
    }

    final Long count = getTenantQuotaValue("MaxDatasourceFieldsNo");
    if (count != null) {
      return count.intValue();
    }

    // With no tenant field and no valid property, the limit is 50 columns.
    return (int) getConfigValue("com.ibm.neo.dataimport.quotas.max-column-count", 50L);
  }

  public long getMaxRowCount() {
    if (!mFileQuotasEnabled) {
      return Long.MAX_VALUE;
    }

    final Long count = getTenantQuotaValue("MaxDatasourceRecsNo");
    if (count != null) {
      return count.longValue();
    }

    return getConfigValue("com.ibm.neo.dataimport.quotas.max-row-count", 100000L);
  }

  @Override
  public long getMaxFileSize() {
    // Unlike the other getters, the unenforced case still returns a finite limit. checkFileSize
    // never reaches this branch because it returns first when file quotas are off.
    if (!mFileQuotasEnabled) {
      // fall back to the total upload size limit
      return getConfigValue("com.ibm.neo.dataimport.upload.total-size-limit", DEFAULT_UPLOAD_TOTAL_SIZE_LIMIT);
    }

    final Long count = getTenantQuotaValue("MaxFileUploadSize");
    if (count != null) {
      return count.longValue();
    }

    // The max-file-size property wins whenever its key is present, even if its value is invalid
    // and the default is used instead of total-size-limit.
    if (mConfig.containsKey("com.ibm.neo.dataimport.quotas.max-file-size")) {
      return getConfigValue("com.ibm.neo.dataimport.quotas.max-file-size", 524288000L);
    } else {
      return getConfigValue("com.ibm.neo.dataimport.upload.total-size-limit", 524288000L);
    }
  }

  @Override
  public int getMaxFileUploadCount() {
    // This limit is not gated by any feature flag or tenant field.
    return (int) getConfigValue("com.ibm.neo.dataimport.upload.file-count-limit", DEFAULT_UPLOAD_FILE_COUNT_LIMIT);
  }

  public long getDiskSpaceQuota() {
    if (!mDiskQuotaEnabled) {
      return Long.MAX_VALUE;
    }

    final Long count = getTenantQuotaValue("DiskSpaceQuota");
    if (count != null) {
      return count.longValue();
    }

    return getConfigValue("com.ibm.neo.dataimport.quotas.disk-space-quota", 524288000L);
  }

  @Override
  public void checkColumnCount(int numColumns) throws WAImportException {
    if (!mFileQuotasEnabled) {
      return;
    }

    final int maxColumnsQuota = getMaxColumnCount();

    // A count equal to the limit passes; with a limit of 50, 50 columns are accepted and 51 throw.
    if (numColumns > maxColumnsQuota) {
      throw WAImportException.newBuilder().withConditionCode(EImportMessageCode.COLUMN_COUNT_QUOTA_EXCEEDED)
          .withContextAttribute(EImportMessageContext.COLUMN_COUNT, numColumns)
          .withContextAttribute(EImportMessageContext.COLUMN_COUNT_LIMIT, maxColumnsQuota)
          .withMessage(NeoImportError.COLUMN_COUNT_QUOTA_EXCEEDED,
              String.valueOf(numColumns), String.valueOf(maxColumnsQuota)).build();
    }
  }

  @Override
  public void checkRowCount(long numRows) throws WAImportException {
    if (!mFileQuotasEnabled) {
      return;
    }

    final long maxRowsQuota = getMaxRowCount();

    if (numRows > maxRowsQuota) {
      throw WAImportException.newBuilder().withConditionCode(EImportMessageCode.ROW_COUNT_QUOTA_EXCEEDED)
          .withContextAttribute(EImportMessageContext.ROW_COUNT, numRows)
          .withContextAttribute(EImportMessageContext.ROW_COUNT_LIMIT, maxRowsQuota)
          .withMessage(NeoImportError.ROW_COUNT_QUOTA_EXCEEDED,
              String.valueOf(numRows), String.valueOf(maxRowsQuota)).build();
    }
  }

  public void checkFileSize(long fileSize) throws WAImportException {
    if (!mFileQuotasEnabled) {
      return;
    }

    final long maxFileSizeQuota = getMaxFileSize();

    if (fileSize > maxFileSizeQuota) {
      throw WAImportException.newBuilder().withConditionCode(EImportMessageCode.FILE_SIZE_QUOTA_EXCEEDED)
          .withContextAttribute(EImportMessageContext.FILE_SIZE, fileSize)
          .withContextAttribute(EImportMessageContext.FILE_SIZE_LIMIT, maxFileSizeQuota).build();
    }
  }

  @Override
  public void checkDiskUsage(long newDataSize) throws WAImportException {
    if (!mDiskQuotaEnabled) {
      return;
    }

    final long maxDiskSizeQuota = getDiskSpaceQuota();
    long currentDiskUsage;

    try {
      // If the usage total cannot be read, the check is skipped with a warning and the import goes
      // ahead.
      currentDiskUsage = DataSourceSizeAggregator.sumDataSourceSizes(mPS);
    } catch (PersistenceException e) {
      LOG.warn("Exception while aggregating the current disk usage. Disk quota cannot be verified"
              + " or enforced.", e);
      return;
    }

    // Example: current usage 400 plus new data 150 gives 550, which exceeds a limit of 500 and
    // throws with all three values attached.
    final long newDiskUsage = currentDiskUsage + newDataSize;

    if (newDiskUsage > maxDiskSizeQuota) {
      throw WAImportException.newBuilder().withConditionCode(EImportMessageCode.DISK_QUOTA_EXCEEDED)
          .withContextAttribute(EImportMessageContext.DISK_USAGE_INCREMENT, newDataSize)
          .withContextAttribute(EImportMessageContext.DISK_USAGE, newDiskUsage)
          .withContextAttribute(EImportMessageContext.DISK_USAGE_LIMIT, maxDiskSizeQuota).build();
    }
  }

  /**
   * Returns null, so callers fall back to configuration, when the tenant fields are missing, lack
   * the field, or hold text Long.valueOf rejects; a negative tenant value is used as is.
   */
  private Long getTenantQuotaValue(String fieldName) {
    if (mTenantQuotas == null || !mTenantQuotas.containsKey(fieldName)) {
      return null;
    }

    try {
      return Long.valueOf(mTenantQuotas.getString(fieldName));
    } catch (NumberFormatException e) {
      LOG.warn("Failed to parse tenant quota field {} as Long.", fieldName, e);
    }

    return null;
  }

  /**
   * Example: "-5" or "abc" logs a warning and returns defaultValue, while "0" is returned as a
   * real zero limit.
   */
  private long getConfigValue(String parameter, long defaultValue) {
    String stringValue = mConfig.getProperty(parameter);

    if (stringValue != null) {
      try {
        long parsedValue = Long.parseLong(stringValue);
        if (parsedValue < 0) {
          LOG.warn("Value for parameter {} is negative. Using default value.", parameter);
        } else {
          return parsedValue;
        }
      } catch (NumberFormatException e) {
        LOG.warn("Error parsing {} as a long. Using default value for {}.", stringValue, parameter, e);
      }
    }

    return defaultValue;
  }

}
