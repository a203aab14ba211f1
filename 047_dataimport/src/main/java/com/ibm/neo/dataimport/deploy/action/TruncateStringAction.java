/*
 * Evaluates its single child action and, when the result is a string longer than the one integer
 * argument, returns a new string value cut to that many characters. Null, non-OK and short enough
 * values pass through as the same object. Warnings are logged only for the first ten truncations
 * of each action instance, counted in instance state that persists across evaluate calls.
 */
package com.ibm.neo.dataimport.deploy.action;

import com.ibm.norbevia.aurora.api.model.value.IValue;
import com.ibm.norbevia.aurora.api.model.value.StringValue;
import com.ibm.neo.dataimport.deploy.TupleGeneratorContext;
import com.ibm.neo.dataimport.nodel.Node;
import com.ibm.neo.util.Assertions;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TruncateStringAction extends TransformAction {
	private static final Logger LOGGER = LoggerFactory.getLogger(TruncateStringAction.class);
	private static final int MAX_NAG_COUNT = 10;
	
	private final IDeployAction mSource;
	private final int mMaxLength;
	/**
	 * Counts logged truncations for this instance; once it reaches MAX_NAG_COUNT, later
	 * truncations happen without a warning.
	 */
	private int mTruncationNagCount = 0;

	public TruncateStringAction(Node n) {
		super(n);
		Assertions.assertTrue(n.getArguments().size() == 1, "The " + n.getName() + " node requires exactly one argument.");
		Assertions.assertTrue(!n.getChildren().isEmpty(), "The " + n.getName() + " node requires one child node.");
		mSource = DeployActionFactory.createAction(n.getChildren().get(0));
		mMaxLength = n.getArguments().getInt(0);
	}

	@Override
	public IValue evaluate(TupleGeneratorContext context) {
		IValue v = mSource.evaluate(context);
		if (null == v || !v.isOK()) {
			return v;
		}
		Assertions.assertTrue(v.getType().isString(), "TruncateStringAction can only evaluate strings.");
		final String str = v.stringValue();
		// Example: with mMaxLength 5, "abcdefg" becomes "abcde", while a five-character string is
		// returned unchanged as the original value.
		if (str.length() > mMaxLength) {
			final String truncated = str.substring(0, mMaxLength);
			if (mTruncationNagCount < MAX_NAG_COUNT) { 
				mTruncationNagCount++;
				LOGGER.warn("Truncating string '{}' to '{}'", str, truncated);
			}
			return new StringValue(truncated);
		} else {
			return v;
		}
	}
}
