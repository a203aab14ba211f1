/*
 * Serves an in-memory directory as an authentication namespace: init fills an object map and a
 * password map, logon checks a header's trusted variable, trusted credential or plain credentials
 * against them and returns a Visa, and search resolves a query's start object and last step
 * against the same object map. A Visa produces credentials that feed back into logon: plain ones
 * carry the password, trusted ones carry this instance's random token and a counter. init must run
 * before logon or search, since both read only what it stored; objects are keyed by prefixed ids
 * ("u:" for accounts, "g:" for groups) while passwords are keyed by bare user name.
 */
package com.ibm.norbevia.camaaa.internal.customLegacy;

import com.norbevia.CAM_AAA.authentication.IAccount;
import com.norbevia.CAM_AAA.authentication.IBaseClass;
import com.norbevia.CAM_AAA.authentication.IBiBusHeader;
import com.norbevia.CAM_AAA.authentication.IBiBusHeader2;
import com.norbevia.CAM_AAA.authentication.ICredential;
import com.norbevia.CAM_AAA.authentication.IGroup;
import com.norbevia.CAM_AAA.authentication.INamespaceAuthenticationProvider2;
import com.norbevia.CAM_AAA.authentication.INamespaceConfiguration;
import com.norbevia.CAM_AAA.authentication.IQuery;
import com.norbevia.CAM_AAA.authentication.IQueryResult;
import com.norbevia.CAM_AAA.authentication.IRole;
import com.norbevia.CAM_AAA.authentication.ISearchStep;
import com.norbevia.CAM_AAA.authentication.ITrustedCredential;
import com.norbevia.CAM_AAA.authentication.IVisa;
import com.norbevia.CAM_AAA.authentication.QueryResult;
import com.norbevia.CAM_AAA.authentication.TextDisplayObject;
import com.norbevia.CAM_AAA.authentication.TextNoEchoDisplayObject;
import com.norbevia.CAM_AAA.authentication.UnrecoverableException;
import com.norbevia.CAM_AAA.authentication.UserRecoverableException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * A customer's provider, the example of what CustomJavaProviderHandler loads (authModule): a
 * directory of two accounts and two groups held in memory. Logon takes the credentials username
 * and password, a trusted credential that a visa of this namespace generated, or the account that
 * the trusted environment variable REMOTE_USER names (a trusted sign-on); search answers
 * accounts, groups, all objects, or a group's members (a search path whose object is a group).
 */
public class SampleJavaProvider extends SampleEntry implements INamespaceAuthenticationProvider2
{
    /**
     * Keyed by object id, so accounts sit under "u:" plus name and groups under "g:" plus name;
     * insertion order is kept, and it is the order search returns when every object is a
     * candidate.
     */
    private final Map<String, SampleEntry> objects = new LinkedHashMap<String, SampleEntry>();
    /**
     * Keyed by bare user name; logon uses containsKey here to decide whether a name is a known
     * account before looking up "u:" plus that name in objects.
     */
    private final Map<String, String> passwords = new LinkedHashMap<String, String>();
    /** Proof that a trusted credential was issued by this instance. */
    private final String trustToken = UUID.randomUUID().toString();
    /**
     * Stored and returned unchanged; no other member of the provider reads it.
     */
    private String namespaceFormat;
    /** The trusted credentials issued so far: each one carries its number, so a renewed one differs. */
    private final AtomicInteger issued = new AtomicInteger();

    /**
     * The provider itself is an entry with an empty id, so its getObjectID returns null, and it
     * reports no children.
     */
    public SampleJavaProvider()
    {
        super("", "Sample", false);
    }

    /**
     * Ignores the configuration; accounts are created before the groups because group appends each
     * group to its members' lists, leaving the first account in Sales and the second in both Sales
     * and Admins.
     */
    public void init(INamespaceConfiguration theConfiguration)
    {
        SampleAccount alice = account("alice", "secret");
        SampleAccount bob = account("bob", "builder");
        group("Sales", alice, bob);
        group("Admins", bob);
    }

    private SampleAccount account(String theName, String thePassword)
    {
        SampleAccount a = new SampleAccount(theName);
        objects.put(a.getObjectID(), a);
        passwords.put(theName, thePassword);
        return a;
    }

    /**
     * Links both ways: the group keeps the member array and each member's groups list gains the
     * group, which Visa.getGroups later reports; a group with no members gets hasChildren false.
     */
    private void group(String theName, SampleAccount... theMembers)
    {
        SampleGroup g = new SampleGroup(theName, theMembers);
        objects.put(g.getObjectID(), g);
        for (SampleAccount a : theMembers)
            a.groups.add(g);
    }

    public void destroy()
    {
        objects.clear();
    }

    public String getNamespaceFormat()
    {
        return namespaceFormat;
    }

    public void setNamespaceFormat(String theNamespaceFormat)
    {
        namespaceFormat = theNamespaceFormat;
    }

    /**
     * No optional capabilities are announced.
     */
    public String[] getCapabilities()
    {
        return new String[0];
    }

    /**
     * Checks three sources in a fixed order and the first match wins: REMOTE_USER, then a trusted
     * credential, then plain credentials; an unknown REMOTE_USER name does not fail but falls
     * through to the later checks.
     */
    public IVisa logon(IBiBusHeader2 theHeader) throws UserRecoverableException, UnrecoverableException
    {
        // trusted sign-on: the account that a trusted environment variable REMOTE_USER names
        String[] remoteUser = theHeader.getTrustedEnvVarValue("REMOTE_USER");
        if (remoteUser != null && remoteUser[0] != null && passwords.containsKey(remoteUser[0]))
            return new Visa((SampleAccount) objects.get("u:" + remoteUser[0]), null);
        // A trusted username demands a token equal to this instance's trustToken; a missing or
        // foreign token, or an unknown name, throws UnrecoverableException, which ends the logon
        // instead of prompting.
        String[] trusted = theHeader.getTrustedCredentialValue("username");
        if (trusted != null)
        {
            String[] token = theHeader.getTrustedCredentialValue("token");
            if (token == null || !trustToken.equals(token[0]) || !passwords.containsKey(trusted[0]))
                throw new UnrecoverableException("Logon", "The trusted credential is not valid.");
            return new Visa((SampleAccount) objects.get("u:" + trusted[0]), null);
        }
        String[] user = theHeader.getCredentialValue("username");
        String[] password = theHeader.getCredentialValue("password");
        // Either value missing throws the prompt so the caller can ask for both fields at once.
        if (user == null || password == null)
            throw prompt("Enter your user ID and password.");
        // For an unknown user passwords.get gives null, which never equals a supplied password, so
        // unknown users and wrong passwords get the same message; for example "bob" with "secret"
        // fails and with "builder" passes.
        if (!password[0].equals(passwords.get(user[0])))
            throw prompt("The user ID or password is not valid.");
        // The password is kept in the Visa so generateCredential can reproduce it later.
        return new Visa((SampleAccount) objects.get("u:" + user[0]), password[0]);
    }

    /**
     * Builds but does not throw the exception; its display objects name the fields username and
     * password, the same names logon reads on the next attempt.
     */
    private static UserRecoverableException prompt(String theMessage)
    {
        UserRecoverableException e = new UserRecoverableException("Log on", theMessage);
        e.addDisplayObject(new TextDisplayObject("User ID:", "username"));
        e.addDisplayObject(new TextNoEchoDisplayObject("Password:", "password"));
        return e;
    }

    /**
     * Casts to this provider's own Visa type, so the visa must have come from this provider's
     * logon.
     */
    public void logoff(IVisa theVisa, IBiBusHeader theHeader)
    {
        ((Visa) theVisa).valid = false;
    }

    /**
     * Uses only the query's search expression: its object id picks the start object and the node
     * test of the last step picks the kind of object wanted.
     */
    public IQueryResult search(IVisa theVisa, IQuery theQuery)
    {
        QueryResult result = new QueryResult();
        // Expects at least one step, since the last step is read at index length minus one.
        ISearchStep[] steps = theQuery.getSearchExpression().getSteps();
        String kind = steps[steps.length - 1].getNodeTest();
        SampleEntry start = objects.get(theQuery.getSearchExpression().getObjectID());
        List<IBaseClass> candidates = new ArrayList<IBaseClass>();
        // A group start with more than one step yields the group's members; any other known start
        // is the only candidate; an unknown or null id makes every object a candidate.
        if (start instanceof SampleGroup && steps.length > 1)
            candidates.addAll(Arrays.asList(((SampleGroup) start).getMembers()));
        else if (start != null)
            candidates.add(start);
        else
            candidates.addAll(objects.values());
        for (IBaseClass o : candidates)
        {
            // A single step on a known start returns that start whatever its node test; otherwise
            // "*" keeps every candidate and "account" or "group" keep matching types, so start
            // g:Admins with two steps and test account yields bob, and no start with test group
            // yields Sales and Admins.
            if ("*".equals(kind) || start != null && steps.length == 1
                || "account".equals(kind) && o instanceof IAccount || "group".equals(kind) && o instanceof IGroup)
                result.addObject(o);
        }
        return result;
    }

    /** A logged-on account, valid until logoff. */
    private class Visa implements IVisa
    {
        private final SampleAccount account;
        private final String password;
        /**
         * Cleared only by logoff and reported by isValid.
         */
        boolean valid = true;

        Visa(SampleAccount theAccount, String thePassword)
        {
            account = theAccount;
            password = thePassword;
        }

        public IAccount getAccount() { return account; }
        /**
         * Copies the account's group list into a new array on each call.
         */
        public IGroup[] getGroups() { return account.groups.toArray(new IGroup[0]); }
        public IRole[] getRoles() { return new IRole[0]; }
        public boolean isValid() { return valid; }

        /**
         * After a trusted or REMOTE_USER logon the password is null, so credential drops that pair
         * and the result holds only username.
         */
        public ICredential generateCredential(IBiBusHeader theHeader)
        {
            return credential(new String[] {"username", account.getUserName(), "password", password});
        }

        /**
         * Each call takes the next counter value, so two trusted credentials for one account
         * differ in issue; logon checks only username and token.
         */
        public ITrustedCredential generateTrustedCredential(IBiBusHeader theHeader)
        {
            return credential(new String[] {"username", account.getUserName(), "token", trustToken,
                "issue", Integer.toString(issued.incrementAndGet())});
        }
    }

    /**
     * Reads the array as name and value pairs at even and odd indexes, so its length must be even;
     * pairs with a null value are skipped and a repeated name keeps its last value.
     */
    private static Credential credential(String[] theNamesAndValues)
    {
        Credential c = new Credential();
        for (int i = 0; i < theNamesAndValues.length; i += 2)
            if (theNamesAndValues[i + 1] != null)
                c.values.put(theNamesAndValues[i], theNamesAndValues[i + 1]);
        return c;
    }

    private static class Credential implements ICredential, ITrustedCredential
    {
        /**
         * Insertion order gives getCredentialNames the order in which the pairs were passed.
         */
        final Map<String, String> values = new LinkedHashMap<String, String>();

        public String[] getCredentialNames() { return values.keySet().toArray(new String[0]); }

        public String[] getCredentialValue(String theName)
        {
            // Wraps the single value in a one-element array, the shape logon reads with index 0;
            // unknown names give null.
            return values.containsKey(theName) ? new String[] {values.get(theName)} : null;
        }
    }
}

/** An object of the directory: its id and one name, in every locale. */
class SampleEntry implements com.norbevia.CAM_AAA.authentication.IUiClass
{
    private final String id;
    private final String name;
    private final boolean hasChildren;

    SampleEntry(String theId, String theName, boolean hasChildren)
    {
        id = theId;
        name = theName;
        this.hasChildren = hasChildren;
    }

    /**
     * An empty id maps to null, which is how the provider entry reports no object id.
     */
    public String getObjectID()
    {
        return id.length() == 0 ? null : id;
    }

    /**
     * The same name is returned for any locale, including the null that SampleAccount passes.
     */
    public String getName(Locale theLocale)
    {
        return name;
    }

    public Locale[] getAvailableNameLocales()
    {
        return new Locale[] {Locale.ENGLISH};
    }

    public IBaseClass[] getAncestors()
    {
        return null;
    }

    public boolean getHasChildren()
    {
        return hasChildren;
    }

    public String getDescription(Locale theLocale)
    {
        return null;
    }

    public Locale[] getAvailableDescriptionLocales()
    {
        return new Locale[0];
    }
}

class SampleGroup extends SampleEntry implements IGroup
{
    private final SampleAccount[] members;

    SampleGroup(String theName, SampleAccount[] theMembers)
    {
        // The id is "g:" plus the name, matching the key the provider stores the group under.
        super("g:" + theName, theName, theMembers.length > 0);
        members = theMembers;
    }

    public IBaseClass[] getMembers()
    {
        // Returns a copy, so reordering or overwriting the returned array leaves the group's
        // members as they were.
        return members.clone();
    }
}

/**
 * The id is "u:" plus the user name; that name also serves as given name, and the e-mail appends a
 * fixed domain to it.
 */
class SampleAccount extends SampleEntry implements IAccount
{
    /**
     * Filled only by SampleJavaProvider.group, which is why the field is package-visible.
     */
    final List<IGroup> groups = new ArrayList<IGroup>();

    SampleAccount(String theUserName)
    {
        super("u:" + theUserName, theUserName, false);
    }

    public String getUserName() { return getName(null); }
    public String getGivenName() { return getName(null); }
    public String getSurname() { return null; }
    public String getEmail() { return getName(null) + "@example.com"; }
    public String getBusinessPhone() { return null; }
    public String getHomePhone() { return null; }
    public String getMobilePhone() { return null; }
    public String getFaxPhone() { return null; }
    public String getPagerPhone() { return null; }
    public String getPostalAddress() { return null; }
    public Locale getContentLocale() { return Locale.ENGLISH; }
    public Locale getProductLocale() { return Locale.ENGLISH; }
    public String[] getCustomPropertyNames() { return new String[0]; }
    public String[] getCustomPropertyValue(String theName) { return null; }
}
