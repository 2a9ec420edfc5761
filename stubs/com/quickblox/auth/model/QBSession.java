/* Stand-in for QuickBlox, a sign-in and chat service that is not rebuilt here: it keeps users in memory and calls back at once. */
package com.quickblox.auth.model;

public class QBSession {

    private final int userId;

    public QBSession(int userId) {
        this.userId = userId;
    }

    public int getUserId() {
        return userId;
    }
}
