/* Stand-in for QuickBlox, a sign-in and chat service that is not rebuilt here: it keeps users in memory and calls back at once. */
package com.quickblox.chat;

import android.content.Context;

import com.quickblox.core.QBEntityCallback;
import com.quickblox.users.QBUsers;
import com.quickblox.users.model.QBUser;

import java.util.Collections;

public class QBChatService {

    private static QBChatService instance;

    public static void init(Context context) {
        instance = new QBChatService();
    }

    public static boolean isInitialized() {
        return instance != null;
    }

    public static QBChatService getInstance() {
        return instance;
    }

    public void login(QBUser user, QBEntityCallback callback) {
        QBUser known = QBUsers.find(user.getLogin(), user.getPassword());
        if (known == null || known.getId() != user.getId()) {
            callback.onError(Collections.singletonList("Not authorized"));
        } else {
            callback.onSuccess();
        }
    }
}
