/*
 * Classifies a configured authentication provider against a list of known items for conformance
 * checking. validate first collects as candidates every available item with the same type and
 * category whose status is Active or Compatible. It then sets the result status. An LDAP item
 * whose architecture is "3" is Compatible. Otherwise the first item matching type, category and
 * vendor, whose release is contained in the current release, supplies the status and description.
 * With no match the status stays Unknown. In both branches the current item's architecture is
 * cleared in place.
 */
package com.ibm.norbevia.internal.camaaa.configtest;

import com.ibm.norbevia.conformance.CNFMCheckResult;
import com.ibm.norbevia.conformance.CNFMChecking;
import com.ibm.norbevia.conformance.CNFMItemInfo;

import java.util.ArrayList;

/**
 * Conformance checking for authentication providers.
 * 
 */
public class CAMAuthProviderChecking
    extends CNFMChecking
{
    /**
     * Returned unchanged by getVersionInfo.
     */
    private final CNFMItemInfo versionInfo;

    CAMAuthProviderChecking(final CNFMItemInfo versionInfo)
    {
        this.versionInfo = versionInfo;
    }

    /**
     * Case-insensitive comparison where two nulls are equal.
     */
    private boolean isSame(final String left, final String right)
    {
        if ((left == null) && (right == null))
        {
            // Two nulls are treated as the same value, so items that lack a field can still match
            // each other.
            return true;
        }

        if ((left == null) || (right == null))
        {
            return false;
        }

        return left.equalsIgnoreCase(right);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getCategory()
    {
        // Category name under which these checks are grouped.
        return "AuthProviders";
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public CNFMItemInfo getVersionInfo()
    {
        return versionInfo;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public CNFMCheckResult validate(final CNFMItemInfo currentItemInfo,
        final ArrayList<CNFMItemInfo> availableItems)
    {

        // The candidate list ignores vendor and release; an item of matching type and category
        // with status "active" qualifies, because the status check ignores case.
        ArrayList<CNFMItemInfo> candidates = new ArrayList<CNFMItemInfo>();
        for (CNFMItemInfo targetItem : availableItems)
        {
            if (isSame(targetItem.getType(), currentItemInfo.getType())
                && isSame(targetItem.getCategoryName(), currentItemInfo.getCategoryName())
                && (isSame(targetItem.getStatus(), "Active") || isSame(
                    targetItem.getStatus(), "Compatible")))
            {
                candidates.add(targetItem);
            }
        }

        CNFMCheckResult result = new CNFMCheckResult();
        result.setCandidateItemList(candidates);
        result.setCurrentItemInfo(currentItemInfo);
        result.setStatus("Unknown");

        // The type test ignores case, so "ldap" qualifies, but the architecture must equal "3"
        // exactly.
        if (isSame(currentItemInfo.getType(), "LDAP")
            && (currentItemInfo.getVersionArchitecture() != null)
            && currentItemInfo.getVersionArchitecture().equals("3"))
        {
            result.setStatus("Compatible");
            // The caller's item is changed here, so its architecture reads null after validate
            // returns.
            currentItemInfo.setVersionArchitecture(null);

        }
        else
        {
            // Match type, category, vendor and release
            for (CNFMItemInfo otherItem : availableItems)
            {
                // Example: with a current release of "10.2", an item with release "10" matches,
                // because "10.2" contains "10"; an item with release "10.2.1" does not.
                if (isSame(otherItem.getType(), currentItemInfo.getType())
                    && isSame(otherItem.getCategoryName(), currentItemInfo.getCategoryName())
                    && isSame(otherItem.getVersionVendor(), currentItemInfo.getVersionVendor())
                    && isSimilar(otherItem.getVersionRelease(), currentItemInfo.getVersionRelease())
                    && isSame(otherItem.getCategoryName(), currentItemInfo.getCategoryName()))
                {
                    // use the description and status of the matching item
                    result.getCurrentItemInfo().setDescription(otherItem.getDescription());
                    // The matching item's status is copied as it is, so it may be any value the
                    // list holds, not only Active or Compatible.
                    result.setStatus(otherItem.getStatus());
                    // The first match in list order wins, so the order of availableItems decides
                    // between several matching items.
                    break;
                }
            }

            currentItemInfo.setVersionArchitecture(null);
        }

        return result;
    }

    /**
     * Check if the second string contains the first one; two nulls are similar.
     */
    private boolean isSimilar(final String value1, final String value2)
    {
        if ((value1 == null) && (value2 == null))
        {
            return true;
        }

        if ((value1 == null) || (value2 == null))
        {
            return false;
        }
        // contains is case-sensitive, unlike the equality checks in isSame.
        if (value2.contains(value1))
        {
            return true;
        }
        return false;
    }

}
