/* Stand-in for QuickBlox, a sign-in and chat service that is not rebuilt here: it keeps users in memory and calls back at once. */
package com.quickblox.users;

import android.os.Bundle;

import com.quickblox.core.QBEntityCallback;
import com.quickblox.users.model.QBUser;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class QBUsers {

    public static final Map<String, QBUser> users = new HashMap<>();

    public static void signUp(QBUser user, QBEntityCallback callback) {
        if (users.containsKey(user.getLogin())) {
            callback.onError(Collections.singletonList("login has already been taken"));
            return;
        }
        user.setId(users.size() + 1);
        users.put(user.getLogin(), user);
        callback.onSuccess(user, new Bundle());
    }

    public static QBUser find(String login, String password) {
        QBUser user = users.get(login);
        return user != null && user.getPassword().equals(password) ? user : null;
    }
}
