package com.norbevia.cm.repositoryPluginFramework;

import com.norbevia.cm.repositoryPluginAPI.RepositoryException;

import java.util.ArrayList;
import java.util.List;

/**
 * Recipients given as e-mail addresses: an XML array (each leaf element's text an address) or a
 * list separated by commas, semicolons or spaces.
 */
public class BurstEMailHelper extends BurstHelper {

    public BurstEMailHelper(String recipientsEMail) throws RepositoryException {
        super(parse(recipientsEMail));
    }

    private static List<String> parse(String recipientsEMail) throws RepositoryException {
        if (recipientsEMail != null && recipientsEMail.trim().startsWith("<")) {
            return leafTexts(recipientsEMail);
        }
        List<String> out = new ArrayList<String>();
        if (recipientsEMail != null) {
            for (String address : recipientsEMail.split("[,;\\s]+")) {
                if (address.length() > 0) {
                    out.add(address);
                }
            }
        }
        return out;
    }
}
