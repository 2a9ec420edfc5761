/*
 * Runs the app's entry screen, where the user enters a name, gets a chat account and is handed to
 * CallActivity once the account is ready. onCreate starts MyService, asks for camera and location
 * permissions, places a native ad, fills a grid of promoted apps, and wires the share and go
 * buttons, each of which may first show an interstitial ad. A go click either registers a new user
 * id with the app server, signs up a QuickBlox user and then logs in, or logs in straight away
 * with saved credentials. After login, a server update and a chat login both have to finish, in
 * either order, before startCallIfReady moves on. The "user_name" preferences hold the saved name,
 * id, password, chat id and busy flag between runs.
 */
package tortelor.flatvideo.livechat.omegchat.activity;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.NativeExpressAdView;
import com.quickblox.auth.QBAuth;
import com.quickblox.auth.model.QBSession;
import com.quickblox.chat.QBChatService;
import com.quickblox.core.QBEntityCallback;
import com.quickblox.core.QBEntityCallbackImpl;
import com.quickblox.users.QBUsers;
import com.quickblox.users.model.QBUser;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import tortelor.flatvideo.livechat.omegchat.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AppConfig;
import unnamed.AppItem;
import unnamed.AppListAdapter;
import unnamed.PermissionChecker;
import unnamed.PermissionRationale;
import unnamed.ServerConfig;
import unnamed.ServerRequest;
import unnamed.UrlBuilder;
import unnamed.UserResponse;

public class LoginActivity extends Activity {

    /**
     * Backed by the "user_name" preferences file; it holds the keys username, UserId, password,
     * chatid and busy, and MyService clears busy in the same file.
     */
    SharedPreferences userPrefs;
    SharedPreferences.Editor prefsEditor;

    EditText usernameField;
    Button goButton;
    ProgressBar progressBar;

    /**
     * Empty until the app server assigns an id; an empty value on a go click is what sends the
     * user down the sign-up path instead of straight to login.
     */
    String userId = "";
    ImageView moreButton;
    InterstitialAd interstitialAd = null;
    GridView grid;
    String userName = "";
    ArrayList<AppItem> appList = new ArrayList<>();
    int counter = 0;
    /**
     * Set to 1 only after the chat login succeeds; together with loginReady it gates the move to
     * CallActivity, and both are reset once that activity is started.
     */
    int loginStage = 0;
    /**
     * Set by onUserUpdateDone; it lets the server update and the chat login finish in either
     * order, since each one calls startCallIfReady.
     */
    boolean loginReady = false;
    boolean sessionFlag = false;
    /**
     * The QuickBlox user id taken from the login session; it is sent to the app server as the
     * session value and saved as the chat id.
     */
    int sessionUserId;
    String baseUrl = AppConfig.baseUrl;
    String chatId = "";
    Handler handler = new Handler();
    /**
     * Indexes matter: checkPermissions tests entries 0 to 2 one by one, and entry 0, the camera,
     * doubles as the key for the "already asked" flag in permissionStatus.
     */
    String[] permissions = {Manifest.permission.CAMERA, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
    /**
     * Records whether permissions were requested before, so a later denial without a rationale
     * leads to the app settings screen instead of a new system prompt.
     */
    private SharedPreferences permissionStatus;
    private boolean sentToSettings = false;
    private int PERMISSION_CALLBACK_CONSTANT = 100;
    private int REQUEST_PERMISSION_SETTING = 101;
    AppListAdapter appListAdapter;
    private NativeExpressAdView adView_small_native;



    /**
     * Replaces interstitialAd with a new instance and starts loading it; the click listeners only
     * check isLoaded, so an ad that is still loading is skipped and the click goes on at once.
     */
    private void loadInterstitialAd() {
        interstitialAd = new InterstitialAd(LoginActivity.this);
        interstitialAd.setAdUnitId(getString(R.string.inst_placement));
        interstitialAd.loadAd(new AdRequest.Builder().build());
    }


    @Override
    public void onPause() {
        adView_small_native.pause();
        super.onPause();
    }

    @Override
    public void onDestroy() {
        adView_small_native.destroy();
        super.onDestroy();
    }

    /**
     * The native ad view is created here, so onPause, onResume and onDestroy all rely on onCreate
     * having reached that step.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // MyService is only started, never bound; its job is to clear the busy flag and the server
        // session when the task is swiped away.
        startService(new Intent(this, MyService.class));
        permissionStatus = getSharedPreferences("permissionStatus", MODE_PRIVATE);
        // Runs before setContentView, so a rationale or settings dialog can appear over the screen
        // as it is first drawn.
        checkPermissions();
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_login1);

        LinearLayout linearLayout = (LinearLayout) findViewById(R.id.adView);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        adView_small_native = new NativeExpressAdView(LoginActivity.this);
        // Full width and 150 dp tall; the view is added to the vertical container with the id
        // adView before loadAd is called.
        adView_small_native.setAdSize(new AdSize(AdSize.FULL_WIDTH, 150));
        adView_small_native.setAdUnitId(getResources().getString(R.string.small_native_placement));
        AdRequest.Builder builder = new AdRequest.Builder();
        // Marks one device id so that ad requests from it are served as test ads.
        builder.addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB");
        linearLayout.addView(adView_small_native);
        adView_small_native.loadAd(builder.build());
        adView_small_native.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
                Log.i("failed==>", errorCode + "");
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                Log.i("loaded==>", "");
            }
        });
        // Keeps the screen on while this activity is in front.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // Has to run before goButton.setOnClickListener below, because initViews is what looks up
        // goButton.
        initViews();
        grid = (GridView) findViewById(R.id.grid);
        // The app list is kept in a static field on AppItem, so after the first fetch a recreated
        // activity can show the grid without another network request.
        if (AppItem.getAppList() != null) {

            showAppGrid();
        } else {

            loadAppList();
        }

        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {

                // Looks up the package by grid position in the static list, which therefore has to
                // be in the same order as the list the adapter shows; e.g. position 2 opens the
                // store page for the third entry's app_package.
                Uri uri = Uri.parse("market://details?id=" + AppItem.getAppList().get(position).getPackageName());
                Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                // Without an app that handles market: links, the ActivityNotFoundException is
                // caught and the click does nothing.
                try {
                    startActivity(goToMarket);
                } catch (ActivityNotFoundException e) {

                }
            }
        });

        // On API 23 and up, location is asked for again with its own request code, 121, separate
        // from the request code of 100 that checkPermissions uses.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            int hasFineLocationPermission = PermissionChecker.checkPermission(LoginActivity.this, Manifest.permission.ACCESS_FINE_LOCATION);
            int hasCoarseLocationPermission = PermissionChecker.checkPermission(LoginActivity.this, Manifest.permission.ACCESS_COARSE_LOCATION);

            if ((hasFineLocationPermission != PackageManager.PERMISSION_GRANTED) || (hasCoarseLocationPermission != PackageManager.PERMISSION_GRANTED)) {
                requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, 121);
            }
        }

        moreButton = (ImageView) findViewById(R.id.btnmore);
        moreButton.setOnClickListener(new SharingClickListener());

        goButton.setOnClickListener(new GoClickListener());
    }


    @Override
    protected void onResume() {
        super.onResume();

        // onResume always runs after onCreate, so interstitialAd is non-null before either button
        // can be clicked; later it is replaced only after an ad has been closed.
        if (interstitialAd == null) {
            loadInterstitialAd();
        }

        adView_small_native.resume();
        // The chat service has to be initialized before QBChatService.getInstance().login in
        // LoginCallback is used.
        if (!QBChatService.isInitialized()) {
            QBChatService.init(this);
        }
    }

    /**
     * Fetches the promoted-app list once; the URL is built from a key and an encoded base, and
     * appListPath is appended to the result.
     */
    private void loadAppList() {
        JsonObjectRequest jsObjRequest = null;
        try {

            jsObjRequest = new JsonObjectRequest
                    (Request.Method.GET, UrlBuilder.build(ServerConfig.getKey(getApplicationContext()), ServerConfig.encodedUrl) + ServerConfig.appListPath, null, new Response.Listener<JSONObject>() {

                        @Override
                        public void onResponse(JSONObject response) {
                            handleResponse(response);
                        }

                        public void handleResponse(JSONObject response) {
                            parseAppList(response.toString());
                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {

                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }

        VideoChatApplication.getInstance().addToRequestQueue(jsObjRequest);
    }

    /**
     * Expects {"app_list":[{"id":..,"app_name":..,"app_icon":..,"app_package":..}, ...]}; a
     * missing key or a wrong type in any entry throws JSONException, and then no list is published
     * and no grid is shown.
     */
    private void parseAppList(String json) {
        int appId;
        String app_name, app_icon, app_package;
        try {
            JSONObject jsonObject = new JSONObject(json);

            JSONArray arr = jsonObject.getJSONArray("app_list");
            for (int i = 0; i < arr.length(); i++) {

                appId = arr.getJSONObject(i).getInt("id");
                app_name = arr.getJSONObject(i).getString("app_name");
                app_icon = arr.getJSONObject(i).getString("app_icon");
                app_package = arr.getJSONObject(i).getString("app_package");

                AppItem item = new AppItem();
                item.setId(appId);
                item.setIcon(app_icon);
                item.setName(app_name);
                item.setPackageName(app_package);

                appList.add(item);

            }

            AppItem.setAppList(appList);
            showAppGrid();

        } catch (JSONException e1) {
            e1.printStackTrace();
        }
    }

    /**
     * The adapter gets only a context, not appList; the grid click handler reads from
     * AppItem.getAppList() as well.
     */
    private void showAppGrid() {
        appListAdapter = new AppListAdapter(getApplicationContext());
        grid.setAdapter(appListAdapter);
    }

    /*Loading views and saved user data*/
    private void initViews() {
        // Loading views
        progressBar = (ProgressBar) findViewById(R.id.progress);
        goButton = (Button) findViewById(R.id.go);
        usernameField = (EditText) findViewById(R.id.username);

        // userName is read from preferences but never written into usernameField, so the user
        // types the name each time and it is saved again on every go click.
        userPrefs = getApplicationContext().getSharedPreferences("user_name", MODE_PRIVATE);
        prefsEditor = userPrefs.edit();

        userName = userPrefs.getString("username", "");
        userId = userPrefs.getString("UserId", "");
        // Login is "userAD" plus the server id; on a first run userId is empty, so this gives just
        // "userAD" until signUpThenCreateSession sets it again.
        VideoChatApplication.userLogin = "userAD" + userId;
        // Uses the saved random password if one exists, or else "password" plus the id, e.g.
        // "password42" for id 42.
        VideoChatApplication.userPassword = userPrefs.getString("password", "password" + userId);
        usernameField.setSelection(usernameField.getText().length());
        usernameField.requestFocus();
        // If the field takes focus, the soft keyboard is forced open with the window.
        if (usernameField.requestFocus())
            getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);


    }


    // Creating Session
    private void createSession(String login, String password) {

        // Starts a user session; LoginCallback takes over on success and gets the same QBUser, so
        // it can set the id and log into chat with those credentials.
        QBAuth.createSession(login, password, new LoginCallback(new QBUser(login, password)));
    }



    /*User Updation*/

    public void updateNewUserOnServer() {
        // Sends the typed name and app user id to the app server; its result comes back through
        // onUserUpdateDone, which is one of the two conditions for starting a call.
        new ServerRequest(AppConfig.updateNewUserCode, this, true).execute("update_new_user.php?user_tag=" + Uri.encode(userName) + "&user_id=" + userId);
    }

    /*starting*/
    @Override
    protected void onStart() {
        super.onStart();
    }

    // Signing Up
    private void signUpThenCreateSession() {

        // The new login comes from the id just received, e.g. "userAD42", and the password is a
        // random UUID saved under "password" so later launches can log in without signing up
        // again.
        VideoChatApplication.userLogin = "userAD" + userId;
        VideoChatApplication.userPassword = UUID.randomUUID().toString();
        prefsEditor.putString("password", VideoChatApplication.userPassword);
        prefsEditor.commit();

        // Opens an app-level session with no user, which QBUsers.signUp needs; SessionCallback
        // goes on to the sign-up from there.
        QBAuth.createSession(new SessionCallback());
    }


    // ///////////////////ASYNC CALLBACKS ///////////////////////////
    /*User id received onUserIdReceived */
    public void onUserIdReceived(int status, UserResponse response) {
        System.out.println(response.message);
        userId = response.userId;
        prefsEditor.putString("UserId", userId);
        prefsEditor.commit();

        signUpThenCreateSession();
    }

    /**
     * Sets one of the two readiness conditions; the call starts only when loginStage is also 1.
     */
    public void onUserUpdateDone(int status, UserResponse response) {
        loginReady = true;
        startCallIfReady();
    }

    /**
     * Starts the call only when both the chat login (loginStage 1) and the server update
     * (loginReady) are done, whichever finishes last; it then resets both flags and the UI so the
     * next go click starts from scratch.
     */
    public void startCallIfReady() {
        if (loginStage == 1 && loginReady) {

            // The busy flag is cleared before CallActivity opens; MyService also clears it if the
            // task is removed.
            prefsEditor.putBoolean("busy", false);
            prefsEditor.commit();

            Intent intent = new Intent(LoginActivity.this, CallActivity.class);

            intent.putExtra("login", userName);
            startActivity(intent);

            progressBar.setVisibility(View.GONE);
            loginReady = false;
            loginStage = 0;
            goButton.setEnabled(true);
        }
    }

    /**
     * Tells the app server the QuickBlox user id for this app user, so it is known as that user's
     * current chat session.
     */
    public void updateSessionOnServer() {
        new ServerRequest(AppConfig.updateSessionCode, this, true).execute("update_session.php?session=" + sessionUserId + "&user_id=" + userId);
    }

    /*Listeners Class*/
    private class SharingClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            // With a loaded ad, the sharing screen opens only after the ad is closed; without one
            // it opens at once.
            if (interstitialAd.isLoaded()) {
                interstitialAd.setAdListener(new AdListener() {
                    @Override
                    public void onAdClosed() {
                        super.onAdClosed();
                        // The old ad object has been shown, so a new one is loaded for the next
                        // click before the sharing screen opens.
                        loadInterstitialAd();
                        startActivity(new Intent(getApplicationContext(), SharingActivity.class));
                        overridePendingTransition(R.anim.bottom_in, R.anim.top_out);
                    }
                });
                interstitialAd.show();
            } else {
                startActivity(new Intent(getApplicationContext(), SharingActivity.class));
                overridePendingTransition(R.anim.bottom_in, R.anim.top_out);
            }
        }
    }

    /**
     * Runs the login on a go click: an empty name gives a toast; otherwise the button is disabled
     * and the progress bar shown until login fails or CallActivity starts. The interstitial branch
     * repeats the same steps inside onAdClosed.
     */
    private class GoClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            if (interstitialAd.isLoaded()) {
                interstitialAd.setAdListener(new AdListener() {
                    @Override
                    public void onAdClosed() {
                        super.onAdClosed();
                        loadInterstitialAd();
                        if (usernameField.getText().toString().equals("")) {
                            Toast.makeText(getApplicationContext(), "Enter Name", Toast.LENGTH_LONG).show();
                        } else {
                            goButton.setEnabled(false);
                            progressBar.setVisibility(View.VISIBLE);
                            userName = usernameField.getText().toString();
                            prefsEditor.putString("username", userName);
                            prefsEditor.commit();

                            // With no saved id, the app server is asked to add the user
                            // (device_type 0); its reply drives onUserIdReceived and then the
                            // sign-up. With a saved id, login uses the credentials set in
                            // initViews.
                            if (userId.equals("")) {
                                new ServerRequest(AppConfig.addNewUserCode, LoginActivity.this, true).execute("add_new_user.php?user_tag=" + Uri.encode(userName) + "&device_token=" + AppConfig.deviceToken + "&device_type=" + 0);
                            } else {
                                createSession(VideoChatApplication.userLogin, VideoChatApplication.userPassword);
                            }
                        }
                    }
                });
                interstitialAd.show();
            } else if (usernameField.getText().toString().equals("")) {
                Toast.makeText(getApplicationContext(), "Enter Name", Toast.LENGTH_LONG).show();
            } else {
                goButton.setEnabled(false);
                progressBar.setVisibility(View.VISIBLE);
                userName = usernameField.getText().toString();
                prefsEditor.putString("username", userName);
                prefsEditor.commit();

                if (userId.equals("")) {
                    new ServerRequest(AppConfig.addNewUserCode, LoginActivity.this, true).execute("add_new_user.php?user_tag=" + Uri.encode(userName) + "&device_token=" + AppConfig.deviceToken + "&device_type=" + 0);
                } else {
                    createSession(VideoChatApplication.userLogin, VideoChatApplication.userPassword);

                }
            }
        }
    }

    /*Requesting Session*/

    class LoginCallback extends QBEntityCallbackImpl {

        /**
         * Holds the credentials used for the session, so the same user object, with its id filled
         * in, can be used for the chat login.
         */
        final QBUser user;

        LoginCallback(QBUser user) {
            this.user = user;
        }

        @Override
        public void onSuccess(Object session, Bundle bundle) {

            onSessionReady((QBSession) session, bundle);
        }

        /**
         * Runs three things after the session is created: it posts the name update (whose reply
         * sets loginReady), posts the session update, and starts the chat login (whose success
         * sets loginStage). The call screen waits for the first and last of these.
         */
        public void onSessionReady(QBSession session, Bundle bundle) {
            updateNewUserOnServer();

            // The chat login needs the user's id, which is known only once a session exists.
            user.setId(session.getUserId());
            sessionUserId = session.getUserId();
            updateSessionOnServer();

            chatId = String.valueOf(sessionUserId);
            prefsEditor.putString("chatid", chatId);


            prefsEditor.commit();
            // Saves the id in a static field of the application class as well as under "chatid" in
            // preferences.
            VideoChatApplication.chatUserId = session.getUserId();
            // START CHAT
            QBChatService.getInstance().login(user,
                    new ChatLoginCallback());
        }


        /**
         * Any session error is shown as a connection problem, and the button and progress bar are
         * reset so the user can try again.
         */
        @Override
        public void onError(List list) {
            goButton.setEnabled(true);
            progressBar.setVisibility(View.GONE);

            Log.w("msg", "" + list);

            Toast.makeText(LoginActivity.this,
                    "You are not connected to the internet.",
                    Toast.LENGTH_SHORT).show();

        }

        /**
         * Only the no-argument onSuccess moves the login on; the two-argument form passes to
         * onChatLoggedIn, which does nothing.
         */
        class ChatLoginCallback extends QBEntityCallbackImpl {
            /*on Chat Logged in*/
            public void onChatLoggedIn(QBUser user, Bundle bundle) {

            }

            @Override
            public void onSuccess() {

                // Marks the chat login as done; if the server update already finished, this call
                // starts CallActivity.
                loginStage = 1;
                startCallIfReady();
            }

            @Override
            public void onSuccess(Object user, Bundle bundle) {
                onChatLoggedIn((QBUser) user, bundle);
            }

            @Override
            public void onError(List list) {
                goButton.setEnabled(true);
                progressBar.setVisibility(View.GONE);

                Log.w("msg", "" + list);

                Toast.makeText(LoginActivity.this,
                        "You are not connected to the internet.",
                        Toast.LENGTH_SHORT).show();
            }
        }
    }

    /*Signing  Up*/
    class SessionCallback implements QBEntityCallback {
        @Override
        public void onSuccess(Object session, Bundle bundle) {
            // The app-level session is not used itself; it only has to exist before the sign-up
            // request.
            signUpUser((QBSession) session, bundle);
        }

        @Override
        public void onSuccess() {
            System.out.println("session is created");
        }


        /**
         * A failed session makes the user sign up again from the start with a new random password
         * on the next click, because the saved UserId stays in place but the password is generated
         * again.
         */
        @Override
        public void onError(List list) {
            goButton.setEnabled(true);
            progressBar.setVisibility(View.GONE);
            Toast.makeText(getApplicationContext(), "You Could not sigup Try Again!" + list.toString(), Toast.LENGTH_SHORT).show();
        }

        /**
         * Signs up with the login and password that signUpThenCreateSession put in
         * VideoChatApplication.
         */
        public void signUpUser(QBSession session, Bundle bundle) {
            QBUser qbUser = new QBUser(VideoChatApplication.userLogin, VideoChatApplication.userPassword);

            QBUsers.signUp(qbUser, new SignUpCallback());
        }

        /*Sign-up result*/
        class SignUpCallback extends QBEntityCallbackImpl {

            @Override
            public void onSuccess(Object user, Bundle bundle) {
                onSignUpSuccess((QBUser) user, bundle);
            }

            /**
             * On a successful sign-up, a user session is opened with the same credentials, which
             * joins the normal login path in LoginCallback.
             */
            public void onSignUpSuccess(QBUser user, Bundle args) {
                createSession(VideoChatApplication.userLogin, VideoChatApplication.userPassword);
            }

            @Override
            public void onError(List list) {
                goButton.setEnabled(true);
                progressBar.setVisibility(View.GONE);
                Toast.makeText(getApplicationContext(), "You Could not sigup Try Again!" + list.toString(), Toast.LENGTH_SHORT).show();
            }
        }

    }

    /*Permissions*/
    private void checkPermissions() {
        // Does nothing when camera and both location permissions are already granted.
        if (PermissionChecker.checkPermission(LoginActivity.this, permissions[0]) != PackageManager.PERMISSION_GRANTED
                || PermissionChecker.checkPermission(LoginActivity.this, permissions[1]) != PackageManager.PERMISSION_GRANTED
                || PermissionChecker.checkPermission(LoginActivity.this, permissions[2]) != PackageManager.PERMISSION_GRANTED) {

            // A rationale for any one of the three permissions gives a dialog whose Grant button
            // requests all three again.
            if (PermissionRationale.shouldShowRationale(LoginActivity.this, permissions[0])
                    || PermissionRationale.shouldShowRationale(LoginActivity.this, permissions[1])
                    || PermissionRationale.shouldShowRationale(LoginActivity.this, permissions[2])) {
                AlertDialog.Builder builder = new AlertDialog.Builder(LoginActivity.this);
                builder.setTitle("Need Multiple Permissions");
                builder.setMessage("This app needs Camera and Location permissions.");
                builder.setPositiveButton("Grant", new PermissionRetryListener());
                builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
                builder.show();
            } else if (permissionStatus.getBoolean(permissions[0], false)) {
                AlertDialog.Builder builder = new AlertDialog.Builder(LoginActivity.this);
                builder.setTitle("Need Multiple Permissions");
                builder.setMessage("This app needs Camera and Location permissions.");
                builder.setPositiveButton("Grant", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                        sentToSettings = true;
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        // The settings screen opened is for the package string written here, and
                        // it is opened with request code 101.
                        Uri uri = Uri.fromParts("package", "tortelor.flatvideo.livechat.omegchat.alienchat", null);
                        intent.setData(uri);
                        startActivityForResult(intent, REQUEST_PERMISSION_SETTING);
                        Toast.makeText(getBaseContext(), "Go to Permissions to Grant  Camera and Location", Toast.LENGTH_LONG).show();
                    }
                });
                builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
                builder.show();
            } else {
                //just request the permission
                PermissionRationale.requestPermissions(LoginActivity.this, permissions, PERMISSION_CALLBACK_CONSTANT);
            }


            // Set after every branch, so the first call always goes to the plain request, and a
            // later call that still lacks a permission and has no rationale goes to the settings
            // dialog.
            SharedPreferences.Editor editor = permissionStatus.edit();
            editor.putBoolean(permissions[0], true);
            editor.commit();
        }
    }


    /**
     * Used by the rationale dialog; it closes the dialog and asks for the camera and both location
     * permissions with request code 100.
     */
    private class PermissionRetryListener implements DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            dialog.cancel();
            PermissionRationale.requestPermissions(LoginActivity.this, permissions, PERMISSION_CALLBACK_CONSTANT);
        }
    }
}
