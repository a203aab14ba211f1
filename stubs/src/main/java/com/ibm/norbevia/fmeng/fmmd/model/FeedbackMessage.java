// Stand-in for the modelling engine SDK's FeedbackMessage: a message of a task.
package com.ibm.norbevia.fmeng.fmmd.model;

import java.util.Locale;

public class FeedbackMessage
{
    public enum FeedbackSeverity { INFORMATION, WARNING, ERROR }

    private final FeedbackSeverity severity;

    private final String text;

    public FeedbackMessage(FeedbackSeverity severity, String text)
    {
        this.severity = severity;
        this.text = text;
    }

    public FeedbackSeverity getSeverity()
    {
        return severity;
    }

    /** The text (this stand-in has one language). */
    public String render(Locale locale)
    {
        return text;
    }
}
