// Stand-in for the configuration tool's ICnfgFeedback: where a configuration task reports to the one who runs it.
package com.norbevia.crconfig;

public interface ICnfgFeedback
{
    public void showInformational(String message);

    public void showWarning(String message);

    public void showError(String message);

    /**
     * Asks the user with a prompt document (&lt;prompt name="dialog"&gt;…&lt;/prompt&gt;); the
     * answer is a document that starts with &lt;success&gt; (holding parameters/parameter[@name]/value)
     * or &lt;cancel&gt;.
     */
    public String prompt(String prompt);
}
