/*
 * Keeps a started service alive so that, when the user removes the app's task, the shared busy
 * flag is cleared and the app server is told the user's session is now 0, using the UserId saved
 * by LoginActivity.
 */
package tortelor.flatvideo.livechat.omegchat.activity;

import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;

import unnamed.AppConfig;
import unnamed.ServerRequest;

public class MyService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // Sticky, so the system recreates the service after killing it and it stays around to see
        // the task being removed.
        return START_STICKY;
    }


    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {

        SharedPreferences userPrefs = getApplicationContext().getSharedPreferences("user_name", MODE_PRIVATE);
        SharedPreferences.Editor prefsEditor = userPrefs.edit();
        prefsEditor.putBoolean("busy", false);
        prefsEditor.commit();

        // Session 0 replaces the chat user id that LoginActivity sent on login; with no saved id,
        // user_id is sent empty.
        new ServerRequest(AppConfig.updateSessionCode, this, true).execute("update_session.php?session=0&user_id=" + userPrefs.getString("UserId", ""));

        super.onTaskRemoved(rootIntent);
        stopSelf();
    }

    @Override
    public void onDestroy() {

        super.onDestroy();

    }
}
