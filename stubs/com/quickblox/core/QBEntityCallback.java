/* Stand-in for QuickBlox, a sign-in and chat service that is not rebuilt here: it keeps users in memory and calls back at once. */
package com.quickblox.core;

import android.os.Bundle;

import java.util.List;

public interface QBEntityCallback {

    void onSuccess(Object result, Bundle bundle);

    void onSuccess();

    void onError(List errors);
}
