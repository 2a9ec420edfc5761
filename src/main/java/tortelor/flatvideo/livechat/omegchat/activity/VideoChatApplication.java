/*
 * Holds process-wide state: the user's login, password and chat id as static fields, a static
 * handle to the running application that onCreate sets, and one Volley request queue.
 */
package tortelor.flatvideo.livechat.omegchat.activity;

import android.app.Application;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

public class VideoChatApplication extends Application {

    public static String userLogin;
    public static String userPassword;
    public static int chatUserId;

    private static VideoChatApplication instance;
    private RequestQueue requestQueue;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public static VideoChatApplication getInstance() {
        return instance;
    }

    public <T> void addToRequestQueue(Request<T> request) {
        // Created on the first call and then reused for every later request.
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(this);
        }
        requestQueue.add(request);
    }
}
