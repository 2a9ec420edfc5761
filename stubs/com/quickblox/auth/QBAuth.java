/* Stand-in for QuickBlox, a sign-in and chat service that is not rebuilt here: it keeps users in memory and calls back at once. */
package com.quickblox.auth;

import android.os.Bundle;

import com.quickblox.auth.model.QBSession;
import com.quickblox.core.QBEntityCallback;
import com.quickblox.users.QBUsers;
import com.quickblox.users.model.QBUser;

import java.util.Collections;

public class QBAuth {

    // The application's own session, with no user
    public static void createSession(QBEntityCallback callback) {
        callback.onSuccess(new QBSession(0), new Bundle());
    }

    public static void createSession(String login, String password, QBEntityCallback callback) {
        QBUser user = QBUsers.find(login, password);
        if (user == null) {
            callback.onError(Collections.singletonList("Unauthorized"));
        } else {
            callback.onSuccess(new QBSession(user.getId()), new Bundle());
        }
    }
}
