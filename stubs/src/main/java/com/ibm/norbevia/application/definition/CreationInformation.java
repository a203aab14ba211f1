// Stand-in for the planning application model library's creation record (com.ibm.norbevia.application.definition).
package com.ibm.norbevia.application.definition;

import java.util.Date;

public class CreationInformation {
    private String createdBy;
    private Date lastSavedTime = new Date(0);
    private String lastSavedUser;

    public String getCreatedBy() {
        return createdBy;
    }

    public void setCreatedBy(String createdBy) {
        this.createdBy = createdBy;
    }

    public Date getLastSavedTime() {
        return lastSavedTime;
    }

    public void setLastSavedTime(Date lastSavedTime) {
        this.lastSavedTime = lastSavedTime;
    }

    public String getLastSavedUser() {
        return lastSavedUser;
    }

    public void setLastSavedUser(String lastSavedUser) {
        this.lastSavedUser = lastSavedUser;
    }
}
