package com.ibm.neo.dataimport.util;

import com.ibm.neo.dataimport.api.EImportFeatureFlag;
import com.ibm.neo.security.ACSHelper;
import com.ibm.neo.security.AccessControlService;
import com.ibm.wa.webclient.util.WatsonHeaders;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.SortedMap;
import java.util.TreeMap;

/**
 * Helper class for retrieving active feature flags.
 *
 */
public class ImportFeatureFlagHelper {

  /**
   * The header used to find import-specific directives.
   *
   * @see #determineFeatureFlags()
   */
  public static final String HEADER_BA_IMPORT = "ba-import";

  /*
   * The normalized flag names.
   * The key is the lowercased name of the enum with underscores removed.
   */
  private static final Map<String, EImportFeatureFlag> NORMALIZED_FLAGS = new HashMap<>();

  private static final String VAL_ENABLED = "enabled";
  private static final String VAL_DISABLED = "disabled";

  static {
    for (EImportFeatureFlag code : EnumSet.allOf(EImportFeatureFlag.class)) {
      // For example, ENFORCE_FILE_QUOTAS is stored as "enforcefilequotas". Header keys are only
      // lowercased, so they must be written without underscores, such as "EnforceFileQuotas".
      final String normalizedCode = code.name().replace("_", "").toLowerCase();
      NORMALIZED_FLAGS.put(normalizedCode, code);
    }
  }

  /**
   * Hidden utility constructor.
   */
  private ImportFeatureFlagHelper() {
    // Hidden utility constructor
  }

  /**
   * Return the active feature flags.
   * The result map will include every possible flag as a key, including unset flags which are set
   * to {@code false}. If the {@code ba-import} header is not provided, the quota enforcement flags
   * default to {@code true}.
   *
   * @return An {@link Map} of the feature flags and their state.
   * @see WatsonHeaders
   * @see ACSHelper
   */
  public static Map<EImportFeatureFlag, Boolean> determineFeatureFlags() {
    // A new map is built on every call and the current request's headers are read each time.
    // Nothing is cached.
    final Map<EImportFeatureFlag, Boolean> modes = new HashMap<>();

    // Iterate over possible flags and explicitly provide false value.
    // This map will contain true for active flags.
    for (EImportFeatureFlag code : EImportFeatureFlag.values()) {
      modes.put(code, Boolean.FALSE);
    }

    getEnabledFeatureFlags(modes);

    return modes;
  }

  /**
   * Return if the feature flag is enabled.
   *
   * @param acs The ACS service (unused).
   * @param code The flag to check.
   * @return {@code true} if enabled, otherwise {@code false}.
   * @deprecated
   */
  @Deprecated
  public static boolean isEnabled(AccessControlService acs, EImportFeatureFlag code) {
    return (Boolean.TRUE.equals(determineFeatureFlags().get(code)));
  }

  /**
   * Return if the feature flag is enabled.
   *
   * @param code The flag to check.
   * @return {@code true} if enabled, otherwise {@code false}.
   */
  public static boolean isEnabled(EImportFeatureFlag code) {
    // Each call re-reads the headers. Callers checking several flags can call
    // determineFeatureFlags once instead.
    return Boolean.TRUE.equals(determineFeatureFlags().get(code));
  }

  /**
   * Generate a header value containing the feature flags.
   * The header is a key-value pair list of feature flag keys to enable/disable status.
   * <pre><code>
   * MyFeatureFlagA=enabled; MyFeatureFlagB=disabled; MyFeatureFlagC=disabled
   * </code></pre>
   *
   * @param encodeValue {@code true} if the results should be URL-encoded.
   * @param flags The map of keys to enable/disable values.
   * @return A String representation of the flags.
   * @see WatsonHeaders#encodeURL(String)
   * @see WatsonHeaders#encodeKeyValuePairs(java.util.Map)
   */
  public static String generateHeaderValue(boolean encodeValue,
                                           Map<EImportFeatureFlag, Boolean> flags) {
    // TreeMap keeps the keys sorted, so the same flags always produce the same header text. A null
    // value is written as disabled.
    final SortedMap<String, String> featurePairs = new TreeMap<>();

    for (Map.Entry<EImportFeatureFlag, Boolean> entry : flags.entrySet()) {
      final String featureKey = EImportFeatureFlag.toFeatureFlagKey(entry.getKey());
      final String value = Boolean.TRUE.equals(entry.getValue()) ? VAL_ENABLED : VAL_DISABLED;
      featurePairs.put(featureKey, value);
    }
    final String headerValue = WatsonHeaders.encodeKeyValuePairs(featurePairs);

    if (encodeValue) {
      return WatsonHeaders.encodeURL(headerValue);
    }

    return headerValue;
  }

  /**
   * Put the feature flags given in the {@code ba-import} header into a {@code Map} with
   * {@code true} if enabled, otherwise {@code false}. Without the header, the quota enforcement
   * flags are put in as {@code true}.
   *
   * @param modes The map to populate.
   * @return {@code modes}.
   */
  private static Map<EImportFeatureFlag, Boolean> getEnabledFeatureFlags(Map<EImportFeatureFlag, 
                                                                                   Boolean> modes) {
    final String importHeader =
        WatsonHeaders.getFirstValue(ACSHelper.getCurrentHttpHeaders(), HEADER_BA_IMPORT, true);

    // When the header is present, the quota flags stay false unless it names them. The quota
    // default applies only when the header is missing entirely.
    if (importHeader != null) {
      final Properties flagProps = WatsonHeaders.decodeKeyValuePairs(importHeader);

      for (Map.Entry<Object, Object> e : flagProps.entrySet()) {
        // Keys match case-insensitively, and keys that match no flag are ignored.
        final String key = ((String) e.getKey()).toLowerCase();
        final String value = (String) e.getValue();

        // Attempt to get the flag from the given key.
        if (NORMALIZED_FLAGS.containsKey(key)) {
          final EImportFeatureFlag code = NORMALIZED_FLAGS.get(key);
          // Only the exact, case-sensitive value "enabled" turns a flag on. Any other value,
          // "Enabled" included, turns it off.
          modes.put(code, VAL_ENABLED.equals(value));
        }
      }
    } else {
      // Default the quota flags to enabled if the header was not provided.
      modes.put(EImportFeatureFlag.ENFORCE_FILE_QUOTAS, Boolean.TRUE);
      modes.put(EImportFeatureFlag.ENFORCE_DISK_QUOTA, Boolean.TRUE);
    }

    return modes;
  }

  /**
   * Determine if the given feature flag is set for the current request. 
   *
   * @param code The feature flag to check availability for.
   * @return {@code true} if the feature flag is available, otherwise {@code false}.
   */
  public static boolean isAvailable(EImportFeatureFlag code) {
    // The map starts empty, so a flag is available only when the header names it. Without the
    // header, only the two quota flags are available.
    final Map<EImportFeatureFlag, Boolean> modes = new HashMap<>();

    final Map<EImportFeatureFlag, Boolean> enabledFlags = getEnabledFeatureFlags(modes);
    return enabledFlags.containsKey(code);
  }

}
