/* Stand-in for QuickBlox, a sign-in and chat service that is not rebuilt here: it keeps users in memory and calls back at once. */
package com.quickblox.core;

import android.os.Bundle;

import java.util.List;

public class QBEntityCallbackImpl implements QBEntityCallback {

    @Override
    public void onSuccess(Object result, Bundle bundle) {
    }

    @Override
    public void onSuccess() {
    }

    @Override
    public void onError(List errors) {
    }
}
