package com.ibm.neo.dataimport.deploy.action;

import com.ibm.norbevia.aurora.api.model.value.IValue;
import com.ibm.norbevia.aurora.api.model.value.StringValue;
import com.ibm.neo.dataimport.deploy.TupleGeneratorContext;
import com.ibm.neo.dataimport.nodel.Node;
import com.ibm.neo.util.Assertions;

public class CleanseStringAction extends TransformAction {

    private final IDeployAction mSource;
    private final StringBuilder mBuffer;

    public CleanseStringAction(Node node) {
        super(node);
        Assertions.assertTrue(!node.getChildren().isEmpty(), "The " + node.getName() + " node requires one child node.");
        mSource = DeployActionFactory.createAction(node.getChildren().get(0));

        // keep a reusable StringBuilder for the cleansing
        mBuffer = new StringBuilder();
    }

    @Override
    public IValue evaluate(final TupleGeneratorContext context) {

        IValue v = mSource.evaluate(context);
        if ((null != v) && v.isOK()) {
            String str = v.stringValue();
            if (str.length() == 0) {
                return null;
            }

            mBuffer.setLength(0);
            mBuffer.ensureCapacity(str.length());

            for (int i = 0; i < str.length(); i++) {
                char chr = str.charAt(i);
                if (chr <= 31) {
                    switch (chr) {
                        case '\t':
                        case '\n':
                        case '\u000b':
                        case '\f':
                            chr = ' ';
                            break;

                        case '\r':
                            chr = ' ';

                            // Consume "\r\n".
                            if (i + 1 < str.length() && str.charAt(i + 1) == '\n') {
                                ++i;
                            }
                            break;

                        default:
                            continue;
                    }
                }

                mBuffer.append(chr);
            }

            str = mBuffer.toString().trim();
            if (str.length() == 0) {
                return null;
            }

            return new StringValue(str);
        }

        return v;
    }
}
