// Stand-in for the planning engine SDK's user (com.norbevia.planning.data.client).
package com.norbevia.planning.data.client;

public class User {
    private final String userID;
    private final String userName;

    public User(String userID, String userName) {
        this.userID = userID;
        this.userName = userName;
    }

    public String getUserID() {
        return userID;
    }

    public String getUserName() {
        return userName;
    }
}
