package com.ibm.bi.platform.moser.common.validation;

import com.ibm.bi.platform.moser.common.generated.metadata.MoserObject;
import com.ibm.bi.platform.moser.common.generated.metadata.ValidationMessage;

/**
 * One validation message of the modelling service as it applies to an object of a module: the
 * object, the label shown for it, the feature (property) the message is about and the message.
 */
public class Diagnostic {

	private MoserObject object;
	private String label;
	private ValidationMessage validationMessage;
	private int featureId;

	/**
	 * All four values are set together; before this call object, label and message are null and
	 * featureId is 0.
	 */
	public void setProperties(MoserObject object, String label, ValidationMessage message, int featureId) {
		this.object = object;
		this.label = label;
		this.validationMessage = message;
		this.featureId = featureId;
	}

	public MoserObject getObject() {
		return object;
	}

	public String getLabel() {
		return label;
	}

	public int getFeatureId() {
		return featureId;
	}

	public ValidationMessage getValidationMessage() {
		return validationMessage;
	}

	public void setValidationMessage(ValidationMessage validationMessage) {
		this.validationMessage = validationMessage;
	}

	/** The severity of the message ("error", "warning", "info"), <code>null</code> without one. */
	public String getSeverity() {
		// A diagnostic whose message was never set, or was set to null, yields null instead of
		// failing.
		return validationMessage == null ? null : validationMessage.getSeverity();
	}

	/** The text of the message, <code>null</code> without one. */
	public String getMessage() {
		// Same null rule as the severity.
		return validationMessage == null ? null : validationMessage.getMsg();
	}
}
