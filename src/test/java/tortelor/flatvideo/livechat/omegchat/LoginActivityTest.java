/*
 * Robolectric tests of the login screen against the local Server on a free port. Before each test,
 * both base URLs point at that port, the static app list is cleared, and the preferences the
 * activity writes are opened. waitUntil runs the main looper while background requests finish, and
 * goWith types a name and clicks go.
 */
package tortelor.flatvideo.livechat.omegchat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.quickblox.users.QBUsers;
import com.sun.net.httpserver.HttpServer;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.Server;
import tortelor.flatvideo.livechat.omegchat.activity.CallActivity;
import tortelor.flatvideo.livechat.omegchat.activity.LoginActivity;
import tortelor.flatvideo.livechat.omegchat.activity.MyService;
import tortelor.flatvideo.livechat.omegchat.activity.SharingActivity;
import unnamed.AppConfig;
import unnamed.AppItem;
import unnamed.ServerConfig;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    /**
     * Static, so one server and its users map serve every test in the class; the map is not
     * cleared, so tests read ids from preferences.
     */
    private static HttpServer server;
    private SharedPreferences userPrefs;

    @Before
    public void startServer() throws Exception {
        if (server == null) {
            // Port 0 lets the system pick a free port, which is read back below from the bound
            // address.
            server = Server.start(0);
        }
        // Both addresses must be set, because ServerConfig.encodedUrl copied baseUrl only when its
        // class was loaded.
        AppConfig.baseUrl = ServerConfig.encodedUrl = "http://localhost:" + server.getAddress().getPort() + "/";
        // Keeps one test's grid from leaking into the next.
        AppItem.setAppList(null);
        userPrefs = RuntimeEnvironment.getApplication().getSharedPreferences("user_name", Context.MODE_PRIVATE);
    }

    private static void waitUntil(BooleanSupplier done) throws InterruptedException {
        // At most 200 rounds of 50 ms, about ten seconds; on timeout it returns quietly and leaves
        // the asserts to fail.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static LoginActivity goWith(String name) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.username)).setText(name);
        login.findViewById(R.id.go).performClick();
        return login;
    }

    @Test
    public void goSignsUpAndOpensTheCallScreen() throws Exception {
        LoginActivity login = goWith("Alice & Bob");
        String[] id = {""};
        // Waits for a stored UserId, a session recorded for it on the server and the go button
        // enabled again; the lambda stores the id in the array for the asserts.
        waitUntil(() -> !(id[0] = userPrefs.getString("UserId", "")).isEmpty() && !Server.users.get(id[0]).get("session").isEmpty()
                && login.findViewById(R.id.go).isEnabled());

        assertEquals("Alice & Bob", Server.users.get(id[0]).get("user_tag"));
        // The chat password must not be "password" plus the id, and the session sent to the server
        // is the QBUsers id as text.
        assertNotEquals("password" + id[0], QBUsers.users.get("userAD" + id[0]).getPassword());
        assertEquals(String.valueOf(QBUsers.users.get("userAD" + id[0]).getId()), Server.users.get(id[0]).get("session"));
        Intent call = shadowOf(login).getNextStartedActivity();
        assertEquals(CallActivity.class.getName(), call.getComponent().getClassName());
        // CallActivity sets a bare TextView as its content, so the content frame's first child
        // shows the login extra.
        ViewGroup screen = Robolectric.buildActivity(CallActivity.class, call).setup().get().findViewById(android.R.id.content);
        assertEquals("Alice & Bob", ((TextView) screen.getChildAt(0)).getText().toString());
        assertEquals(View.GONE, login.findViewById(R.id.progress).getVisibility());
        assertTrue(login.findViewById(R.id.go).isEnabled());
    }

    @Test
    public void goWithoutANameAsksForIt() {
        int users = Server.users.size();
        goWith("");
        assertEquals("Enter Name", ShadowToast.getTextOfLatestToast());
        // An unchanged server user count shows that no request was sent.
        assertEquals(users, Server.users.size());
    }

    @Test
    public void goWithAUserIdTheChatServiceDoesNotKnowFails() {
        // A stored id that QBUsers has no user for makes sign-in fail with the connection toast.
        userPrefs.edit().putString("UserId", "999").commit();
        LoginActivity login = goWith("Bob");
        assertEquals("You are not connected to the internet.", ShadowToast.getTextOfLatestToast());
        assertTrue(login.findViewById(R.id.go).isEnabled());
    }

    @Test
    public void gridShowsTheServersAppsAndOpensTheirStorePage() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        GridView grid = login.findViewById(R.id.grid);
        waitUntil(() -> grid.getAdapter() != null);

        String[] names = new String[grid.getAdapter().getCount()];
        for (int i = 0; i < names.length; i++) {
            names[i] = ((TextView) grid.getAdapter().getView(i, null, grid).findViewById(R.id.app_name)).getText().toString();
        }
        // The names and their order come from the server's apps.json.
        assertEquals(Arrays.asList("Random Chat", "Video Call", "Meet People"), Arrays.asList(names));
        // Position 1 must open that app's store page by its package name.
        grid.performItemClick(null, 1, 1);
        assertEquals("market://details?id=com.example.videocall", shadowOf(login).getNextStartedActivity().getDataString());
    }

    @Test
    public void swipingTheAppAwayResetsTheSession() throws Exception {
        Robolectric.buildActivity(LoginActivity.class).setup();
        assertEquals(MyService.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());

        // A user made by hand with session 7 and a busy flag makes the reset visible:
        // onTaskRemoved must send session 0 and clear busy.
        Map<String, String> user = new HashMap<>();
        user.put("session", "7");
        Server.users.put("900", user);
        userPrefs.edit().putString("UserId", "900").putBoolean("busy", true).commit();
        Robolectric.buildService(MyService.class).create().get().onTaskRemoved(null);
        // This is the same map object stored in Server.users, so the server's update shows here.
        waitUntil(() -> user.get("session").equals("0"));
        assertEquals("0", user.get("session"));
        assertFalse(userPrefs.getBoolean("busy", true));
    }

    /**
     * Checks that the permission dialog shows its fixed message, clicks the given button and runs
     * the work that click posted.
     */
    private static void clickDialog(int button) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("This app needs Camera and Location permissions.", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void permissionsAreAskedForThenExplained() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LoginActivity first = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals(100, shadowOf(first).getLastRequestedPermission().requestCode);
        assertEquals(3, shadowOf(first).getLastRequestedPermission().requestedPermissions.length);

        // A second open shows the dialog instead; its positive button opens this app's settings
        // details page with a toast.
        LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
        clickDialog(DialogInterface.BUTTON_POSITIVE);
        Intent settings = shadowOf(again).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:tortelor.flatvideo.livechat.omegchat.alienchat", settings.getDataString());
        assertEquals("Go to Permissions to Grant  Camera and Location", ShadowToast.getTextOfLatestToast());

        Robolectric.buildActivity(LoginActivity.class).setup();
        clickDialog(DialogInterface.BUTTON_NEGATIVE);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // Once the camera needs a rationale, the dialog comes before any request, and its positive
        // button makes the request.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, true);
        LoginActivity rationale = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertNull(shadowOf(rationale).getLastRequestedPermission());
        clickDialog(DialogInterface.BUTTON_POSITIVE);
        assertEquals(100, shadowOf(rationale).getLastRequestedPermission().requestCode);
    }

    @Test
    public void moreSharesTheStoreLink() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.btnmore).performClick();
        Intent sharing = shadowOf(login).getNextStartedActivity();
        assertEquals(SharingActivity.class.getName(), sharing.getComponent().getClassName());

        SharingActivity activity = Robolectric.buildActivity(SharingActivity.class, sharing).setup().get();
        // The chooser wraps the send intent in EXTRA_INTENT.
        Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("market://details?id=tortelor.flatvideo.livechat.omegchat", send.getStringExtra(Intent.EXTRA_TEXT));
        assertTrue(activity.isFinishing());
    }
}
