package com.ibm.norbevia.pmpsvc.bean;

import com.ibm.norbevia.fpmsvc.session.AdminLevel;

import java.text.Collator;
import java.util.Comparator;
import java.util.Locale;

/**
 * Represents the information describing an application.
 */
public final class Application {

    /**
     * The name of the server that this instance of the application lives on.
     */
    private String _strServerName;
    private String _strID;
    private String _strType;
    private String _strName;
    private String _strLastModified;
    private long _lLastModified;
    private long _lListPosition;
    private boolean _deployed;
    private boolean _active;
    private boolean _saved;
    /**
     * Starts as an empty string, so getAdditionalInfo returns non-null unless setAdditionalInfo is
     * given null.
     */
    private String _info = "";
    /**
     * Only FULL and DATA are tested here. Any other level, or null, makes both isUserAdmin and
     * isUserDataAdmin false.
     */
    private AdminLevel _isAdmin;

    /**
     * Initialises an instance of Application.
     * 
     * @param strServerName
     *            The name of the server this instance of the application lives on.
     * @param strID
     *            The application's unique ID.
     * @param strType
     *            The type of application.
     * @param strName
     *            The descriptive name of the application.
     * @param lLastModified
     *            The lastmodified attribute of the application based on system time in milliseconds.
     * @param strLastModified
     *            A formatted string representing the lastmodified timestamp.
     * @param lListPosition
     *            A long representing the list position.
     * @param deployed
     *            True if the application has been deployed.
     * @param active
     *            True if the application instance is active.
     * @param saved
     *            True if the application definition has been saved at least once.
     * @param admin
     *            The administration level of the current user on the application.
     */
    public Application(String strServerName, String strID, String strType, String strName, long lLastModified,
            String strLastModified, long lListPosition, boolean deployed, boolean active, boolean saved, AdminLevel admin) {
        _strServerName = strServerName;
        _strID = strID;
        _strType = strType;
        _strName = strName;
        _lLastModified = lLastModified;
        _strLastModified = strLastModified;
        _lListPosition = lListPosition;
        _deployed = deployed;
        _active = active;
        _saved = saved;
        _isAdmin = admin;
    }

    /**
     * Sets the Server Name for the Application.
     * 
     * @param strServerName
     *            The server name associated with the Application.
     */
    public void setServerName(String strServerName) {
        _strServerName = strServerName;
    }

    /**
     * Returns the Server name associated with the Application.
     * 
     * @return A String representing the ServerName.
     */
    public String getServerName() {
        return _strServerName;
    }

    /**
     * Sets the Application's ID. The ID should be unique.
     * 
     * @param strID
     *            A string representation of the application's unique ID.
     */
    public void setID(String strID) {
        _strID = strID;
    }

    /**
     * Returns the Application ID.
     * 
     * @return The Application's ID.
     */
    public String getID() {
        return _strID;
    }

    /**
     * Sets the Application's type.
     * 
     * @param strType
     *            The name of the application type.
     */
    public void setType(String strType) {
        _strType = strType;
    }

    /**
     * Returns the type of the application.
     * 
     * @return The application type.
     */
    public String getType() {
        return _strType;
    }

    /**
     * Sets the Application's descriptive name.
     * 
     * @param strName
     *            The descriptive name of the application.
     */
    public void setName(String strName) {
        _strName = strName;
    }

    /**
     * Returns the applications name.
     * 
     * @return The descriptive name of the application.
     */
    public String getName() {
        return _strName;
    }

    /**
     * Sets the Application's lastmodified information based on the system time in milliseconds.
     * 
     * @param lLastModified
     *            A long representing the time when the application was last modified.
     */
    public void setLastModified(long lLastModified) {
        _lLastModified = lLastModified;
    }

    /**
     * Returns the lastmodified attribute of the Application.
     * 
     * @return A long representing the lastmodified attribute based on system time in milliseconds.
     */
    public long getLastModified() {
        return _lLastModified;
    }

    /**
     * Set application lastModified date as a formatted string.
     * 
     * @param strLastModified
     *            Formatted string representing the lastModified timestamp.
     */
    public void setFmtLastModified(String strLastModified) {
        _strLastModified = strLastModified;
    }

    /**
     * Get application lastModified date as a formatted string.
     * 
     * @return Formatted string representing the lastModified timestamp.
     */
    public String getFmtLastModified() {
        return _strLastModified;
    }

    /**
     * Sets the Application's lListPosition information.
     * 
     * @param lListPosition
     *            A long representing the list position of the Application.
     */
    public void setListPosition(long lListPosition) {
        _lListPosition = lListPosition;
    }

    /**
     * Returns the ListPosition attribute of the Application.
     * 
     * @return A long representing the ListPosition attribute.
     */
    public long getListPosition() {
        return _lListPosition;
    }

    /**
     * Sets the Application's Deployed information. The deployed attribute is set to <code>true</code> if the Application has been deployed.
     * 
     * @param deployed
     *            Set to <code>true</code> if the application has been deployed.
     */
    public void setDeployed(boolean deployed) {
        _deployed = deployed;
    }

    /**
     * Gets the Application's deployed information. The deployed attribute will be <code>true</code> if the Application has been deployed.
     * 
     * @return A boolean representing the deployed information.
     */
    public boolean isDeployed() {
        return _deployed;
    }

    /**
     * Sets the Application's active information. The active attribute is set to <code>true</code> if the Application is active.
     * 
     * @param active
     *            Set to <code>true</code> if the application is active.
     */
    public void setActive(boolean active) {
        _active = active;
    }

    /**
     * Gets the Application's active information. The active attribute will be <code>true</code> if the Application is active.
     * 
     * @return A boolean representing the active information.
     */
    public boolean isActive() {
        return _active;
    }

    /**
     * Marks the current user as having full administration rights on the Application. The parameter is ignored.
     * 
     * @param active
     *            Not used.
     */
    public void setUserAdmin(boolean active) {
        // The argument is ignored, so this call can only raise the level to FULL and can never
        // clear it.
        _isAdmin = AdminLevel.FULL;
    }

    /**
     * Gets the Application's isUserAdmin information. The isUserAdmin attribute will be <code>true</code> if the current user has full administration rights on the Application.
     * 
     * @return A boolean representing the isUserAdmin information.
     */
    public boolean isUserAdmin() {
        // The constant is the receiver of equals, so a null level gives false and does not throw.
        return AdminLevel.FULL.equals(_isAdmin);
    }

    /**
     * Marks the current user as a data administrator of the Application, unless the user already has full administration rights. The parameter is ignored.
     * 
     * @param active
     *            Not used.
     */
    public void setUserDataAdmin(boolean active) {
        // FULL outranks DATA, so a user who already has FULL keeps it. The calls can come in
        // either order and the result is the same.
        if (!AdminLevel.FULL.equals(_isAdmin)) { //"Data Only Administration"
            _isAdmin = AdminLevel.DATA;
        }
    }

    /**
     * Gets the Application's isUserDataAdmin information. The isUserDataAdmin attribute will be <code>true</code> if the current user has data only administration rights on the Application.
     * 
     * @return A boolean representing the isUserDataAdmin information.
     */
    public boolean isUserDataAdmin() {
        // This is true only for DATA. A FULL admin reports false here, so callers who want "any
        // admin" must check both methods.
        return AdminLevel.DATA.equals(_isAdmin);
    }

    /**
     * Sets the Application's saved information. The Saved attribute is set to <code>true</code> if the Application definition has been saved for this application..
     * 
     * @param saved
     *            Set to <code>true</code> if the application definition has been saved.
     */
    public void setSaved(boolean saved) {
        _saved = saved;
    }

    /**
     * Gets the Application's saved information. The Saved attribute will be <code>true</code> if the application definition has been saved.
     * 
     * @return A boolean representing the saved information.
     */
    public boolean isSaved() {
        return _saved;
    }

    /**
     * Sets the Application's additional information.
     * 
     * @param info
     *            String containing the additional information to add to the application information.
     */
    public void setAdditionalInfo(String info) {
        _info = info;
    }

    /**
     * Gets the Application's additional information.
     * 
     * @return String containing the additional information.
     */
    public String getAdditionalInfo() {
        return _info;
    }

    /**
     * Application Element comparator. Used to sort lists of Application objects.
     */
    public static final class AppComparator implements Comparator<Application> {

        /**
         * The column and direction names are matched without regard to case. Any unknown column
         * leaves the result at 0, so every pair compares as equal and a stable sort keeps the
         * input order.
         */
        private String _sortColumn = null;
        private String _sortDirection = null;
        private Collator _strCollator = null;

        /**
         * Initialise the Element Comparator.
         * 
         * @param locale
         *            Locale to collate with.
         * @param SortColumn
         *            Column to sort by.
         * @param SortDirection
         *            Sort direction
         */
        public AppComparator(Locale locale, String SortColumn, String SortDirection) {
            _sortColumn = SortColumn;
            _sortDirection = SortDirection;
            // The collator follows the locale's rules, so Name, ServerName and FmtLastModified
            // sort in locale order rather than by raw character code.
            _strCollator = Collator.getInstance(locale);
        }

        @Override
        public int compare(Application app1, Application app2) {

            int result = 0;

            // The literal is the receiver, so a null sort column throws NullPointerException
            // rather than being treated as unknown.
            if ("Id".compareToIgnoreCase(_sortColumn) == 0) {
                // Id is compared by plain String.compareTo, not with the collator. A null ID
                // throws.
                result = app1.getID().compareTo(app2.getID());
            } else if ("Name".compareToIgnoreCase(_sortColumn) == 0) {
                result = _strCollator.compare(app1.getName(), app2.getName());
            } else if ("ServerName".compareToIgnoreCase(_sortColumn) == 0) {
                result = _strCollator.compare(app1.getServerName(), app2.getServerName());
            } else if ("FmtLastModified".compareToIgnoreCase(_sortColumn) == 0) {
                result = _strCollator.compare(app1.getFmtLastModified(), app2.getFmtLastModified());
            } else if ("LastModified".compareToIgnoreCase(_sortColumn) == 0) {
                // The longs are compared explicitly instead of by subtraction, so huge differences
                // cannot overflow the int result.
                result = (app1.getLastModified() < app2.getLastModified() ? -1
                        : (app1.getLastModified() > app2.getLastModified() ? 1 : 0));
            } else if ("ListPosition".compareToIgnoreCase(_sortColumn) == 0) {
                result = (app1.getListPosition() < app2.getListPosition() ? -1
                        : (app1.getListPosition() > app2.getListPosition() ? 1 : 0));
            }

            // Any direction other than "Descending" sorts ascending. As at line 400, a null
            // direction throws.
            if ("Descending".compareToIgnoreCase(_sortDirection) == 0) {
                // Reversing by negation is safe here because result is always -1, 0, 1 or a
                // collator/compareTo value, never Integer.MIN_VALUE from a subtraction.
                result *= -1;
            }

            return result;
        }
    }
}
