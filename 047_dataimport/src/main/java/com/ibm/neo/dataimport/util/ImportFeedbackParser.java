package com.ibm.neo.dataimport.util;

import com.ibm.neo.dataimport.api.EImportFeedbackCode;
import com.ibm.neo.security.ACSHelper;
import com.ibm.wa.webclient.util.WatsonHeaders;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.SortedMap;
import java.util.TreeMap;

/**
 * Parser for import feedback options contained in the {@code ba-import-feedback} header.
 *
 */
public class ImportFeedbackParser {

  /**
   * The header used to find import feedback directives.
   *
   * @see #determineFeedbackModes(Properties)
   * @see #isEnabled(Properties, EImportFeedbackCode)
   */
  public static final String HEADER_BA_IMPORT_FEEDBACK = "ba-import-feedback";

  /*
   * The normalized feedback codes.
   * The key is the lowercased name of the enum with underscores removed.
   */
  private static final Map<String, EImportFeedbackCode> NORMALIZED_FEEDBACK_CODES =
      new HashMap<>();

  private static final String VAL_ENABLED = "enabled";
  private static final String VAL_DISABLED = "disabled";

  static {
    for (EImportFeedbackCode code : EnumSet.allOf(EImportFeedbackCode.class)) {
      // A code named X_Y is stored as "xy". Header keys are only lowercased, so they must be sent
      // without underscores.
      final String normalizedCode = code.name().replace("_", "").toLowerCase();
      NORMALIZED_FEEDBACK_CODES.put(normalizedCode, code);
    }
  }

  /**
   * Hidden utility constructor.
   */
  private ImportFeedbackParser() {
    // Hidden utility constructor
  }

  /**
   * Return the map of feedback code states (enabled/disabled) with defaults.
   * The result map will include every possible feedback flag as a key, including unset flags which
   * are set to {@code false}. The state is read from the current HTTP headers obtained through
   * {@link ACSHelper}.
   *
   * @param config The configuration (currently unused).
   * @return An {@link Map} of the feedback codes and their state.
   * @see WatsonHeaders
   * @see ACSHelper
   */
  public static Map<EImportFeedbackCode, Boolean> determineFeedbackModes(Properties config) {
    // config is never read. The result depends only on the current request's headers and is
    // rebuilt on every call.
    final Map<EImportFeedbackCode, Boolean> modes = new HashMap<>();

    // Iterate over possible feedback codes and explicitly provide false value.
    // This map will contain true for active codes.
    for (EImportFeedbackCode code : EImportFeedbackCode.values()) {
      modes.put(code, Boolean.FALSE);
    }

    final String importFeedbackHeader = WatsonHeaders.getFirstValue(ACSHelper.getCurrentHttpHeaders(),
                                                                    HEADER_BA_IMPORT_FEEDBACK, true);

    // No code is on by default: without the header, every code is false.
    if (importFeedbackHeader != null) {
      final Properties feedbackProps = WatsonHeaders.decodeKeyValuePairs(importFeedbackHeader);

      for (Map.Entry<Object, Object> e : feedbackProps.entrySet()) {
        // Keys match case-insensitively, and unknown keys are dropped.
        final String key = ((String) e.getKey()).toLowerCase();
        final String value = (String) e.getValue();

        // Attempt to get the feedback code from the given key.
        if (NORMALIZED_FEEDBACK_CODES.containsKey(key)) {
          final EImportFeedbackCode code = NORMALIZED_FEEDBACK_CODES.get(key);
          // Only the exact, case-sensitive value "enabled" gives true; anything else gives false.
          modes.put(code, VAL_ENABLED.equals(value));
        }
      }
    }

    return modes;
  }

  /**
   * Return if the given code is active.
   *
   * @param config The configuration to check.
   * @param code The code to check.
   * @return {@code true} if enabled, otherwise {@code false}.
   */
  public static boolean isEnabled(Properties config, EImportFeedbackCode code) {
    return Boolean.TRUE.equals(determineFeedbackModes(config).get(code));
  }

  /**
   * Generate a header value containing the feedback codes and their state.
   * The header is a key-value pair list of feedback code keys to enable/disable status.
   * <pre><code>
   * MyFeedbackCodeA=enabled; MyFeedbackCodeB=disabled; MyFeedbackCodeC=disabled
   * </code></pre>
   *
   * @param encodeValue {@code true} if the results should be URL-encoded.
   * @param flags The map of keys to enable/disable values.
   * @return A String representation of the flags.
   * @see WatsonHeaders#encodeURL(String)
   * @see WatsonHeaders#encodeKeyValuePairs(java.util.Map)
   */
  public static String generateHeaderValue(boolean encodeValue,
                                           Map<EImportFeedbackCode, Boolean> flags) {
    // Sorted keys give the same header text for the same codes. A null value is written as
    // disabled.
    final SortedMap<String, String> featurePairs = new TreeMap<>();

    for (Map.Entry<EImportFeedbackCode, Boolean> entry : flags.entrySet()) {
      final String featureKey = EImportFeedbackCode.toFeatureFlagKey(entry.getKey());
      final String value = Boolean.TRUE.equals(entry.getValue()) ? VAL_ENABLED : VAL_DISABLED;
      featurePairs.put(featureKey, value);
    }
    final String headerValue = WatsonHeaders.encodeKeyValuePairs(featurePairs);

    if (encodeValue) {
      return WatsonHeaders.encodeURL(headerValue);
    }

    return headerValue;
  }

}
