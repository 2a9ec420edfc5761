/*
 * On a background thread it fetches baseUrl plus the given path and parses the body as JSON. It
 * keeps status in a field and puts message and user_id into a UserResponse. On the main thread,
 * onPostExecute picks the LoginActivity callback by the request code.
 */
package unnamed;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import org.json.JSONObject;

import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;

import tortelor.flatvideo.livechat.omegchat.activity.LoginActivity;

/* Sends one request to the app's server and hands its answer to the LoginActivity that made it */
public class ServerRequest extends AsyncTask<String, Void, UserResponse> {

    private final int code;
    private final Context context;
    private int status;

    public ServerRequest(int code, Context context, boolean async) {
        this.code = code;
        this.context = context;
    }

    @Override
    protected UserResponse doInBackground(String... path) {
        try (InputStream in = new URL(AppConfig.baseUrl + path[0]).openStream()) {
            // The \A delimiter makes the Scanner return the whole stream as one token; missing
            // keys give 0 or empty text through optInt and optString.
            JSONObject json = new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
            UserResponse response = new UserResponse();
            status = json.optInt("status");
            response.message = json.optString("message");
            response.userId = json.optString("user_id");
            return response;
        } catch (Exception e) {
            Log.w("ServerRequest", path[0], e);
            return null;
        }
    }

    @Override
    protected void onPostExecute(UserResponse response) {
        if (response == null || !(context instanceof LoginActivity)) {
            return;
        }
        LoginActivity activity = (LoginActivity) context;
        // Only the add and update codes reach a callback; updateSessionCode and any other code end
        // here.
        if (code == AppConfig.addNewUserCode) {
            activity.onUserIdReceived(status, response);
        } else if (code == AppConfig.updateNewUserCode) {
            activity.onUserUpdateDone(status, response);
        }
    }
}
