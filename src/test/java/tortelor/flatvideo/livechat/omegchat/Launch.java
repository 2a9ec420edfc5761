/*
 * Drives LoginActivity through a script of steps so the app can be used from a console. After each
 * step, show lets main-thread work settle, then prints the view tree, any showing dialog, a new
 * toast and the services and activities that were started. print walks the views, and describe
 * flattens an intent into one line.
 */
package tortelor.flatvideo.livechat.omegchat;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.TreeSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import tortelor.flatvideo.livechat.omegchat.activity.LoginActivity;

/* The host's part of starting the app here (not a test; plain `mvn test` skips it): Robolectric starts the
 * application and LoginActivity, then takes the steps in -Dinput, separated by ";": "id=text" types into a
 * view, "id" clicks a view or a showing dialog's button with that text, "id:N" taps item N, "reopen" opens
 * LoginActivity anew. After each step it prints what the user sees and what the app started. */
@RunWith(RobolectricTestRunner.class)
public class Launch {

    /**
     * Number of toasts already printed, so show reports only a toast that is newer than the last
     * step.
     */
    private int toasts;

    @Test
    public void run() throws Exception {
        ActivityController<LoginActivity> login = Robolectric.buildActivity(LoginActivity.class).setup();
        show(login.get(), "open");
        // An absent -Dinput splits into one empty step, which is skipped, so only the opening
        // screen is printed.
        for (String step : System.getProperty("input", "").split(";")) {
            if (step.isEmpty()) {
                continue;
            }
            Activity activity = login.get();
            // Splits at the first = or :, so "name=a:b" keeps "a:b" as the text, and a plain id
            // gives one part.
            String[] parts = step.split("[=:]", 2);
            View view = activity.findViewById(activity.getResources().getIdentifier(parts[0], "id", activity.getPackageName()));
            Dialog dialog = ShadowDialog.getLatestDialog();
            // Checked before the dialog, so reopen works even while a dialog shows; the old
            // activity goes through pause, stop and destroy first.
            if (step.equals("reopen")) {
                login.pause().stop().destroy();
                login = Robolectric.buildActivity(LoginActivity.class).setup();
            } else if (dialog != null && dialog.isShowing()) {
                ArrayList<View> buttons = new ArrayList<>();
                // While a dialog shows, the whole step is taken as button text, so the = and :
                // forms are not parsed; if no button matches, get(0) throws.
                dialog.getWindow().getDecorView().findViewsWithText(buttons, step, View.FIND_VIEWS_WITH_TEXT);
                buttons.get(0).performClick();
            } else if (step.contains("=")) {
                ((EditText) view).setText(parts[1]);
            } else if (step.contains(":")) {
                AdapterView<?> list = (AdapterView<?>) view;
                int n = Integer.parseInt(parts[1]);
                // Builds the tapped cell from the adapter and passes n as both position and id.
                list.performItemClick(list.getAdapter().getView(n, null, list), n, n);
            } else {
                view.performClick();
            }
            show(login.get(), step);
        }
    }

    private void show(Activity activity, String step) throws Exception {
        // Thirty rounds of 100 ms sleep and main-looper idling, about three seconds, let
        // background requests finish and post their results before anything is printed.
        for (int i = 0; i < 30; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        System.out.println("== " + step);
        print(activity.getWindow().getDecorView(), "  ");
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            print(dialog.getWindow().getDecorView(), "  dialog: ");
        }
        if (ShadowToast.shownToastCount() > toasts) {
            toasts = ShadowToast.shownToastCount();
            System.out.println("  toast: " + ShadowToast.getTextOfLatestToast());
        }
        // Each getNext call removes the intent it returns, so every service and activity is
        // printed once.
        for (Intent intent; (intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; ) {
            System.out.println("  started service: " + describe(intent));
        }
        for (Intent intent; (intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            System.out.println("  started: " + describe(intent));
            // Only this package's own screens are built and printed; outside intents, such as a
            // chooser or a settings page, are only described.
            if (intent.getComponent() != null && intent.getComponent().getPackageName().equals(activity.getPackageName())) {
                Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
                print(Robolectric.buildActivity(screen, intent).setup().get().getWindow().getDecorView(), "  " + screen.getSimpleName() + ": ");
            }
        }
    }

    private static void print(View view, String prefix) {
        // Views that are not visible are skipped together with all their children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Rows come from the adapter instead of child views, so every row is printed, including
        // rows not on screen.
        if (view instanceof AdapterView) {
            AdapterView<?> list = (AdapterView<?>) view;
            for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
                print(list.getAdapter().getView(i, null, list), prefix + "item " + i + ": ");
            }
        } else if (view instanceof TextView) {
            TextView text = (TextView) view;
            // An EditText shows its text in brackets and its hint in parentheses, as in "[Bob]
            // (Name)", so an empty field still shows what it asks for.
            String shown = view instanceof EditText ? "[" + text.getText() + "] (" + text.getHint() + ")" : text.getText().toString();
            System.out.println(prefix + shown + (view.isEnabled() ? "" : " (disabled)"));
        } else if (view instanceof ProgressBar) {
            System.out.println(prefix + "(progress)");
        } else if (view.getContentDescription() != null) {
            System.out.println(prefix + "(" + view.getContentDescription() + ")");
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), prefix);
            }
        }
    }

    private static String describe(Intent intent) {
        // An intent with no action must name a component, or this throws.
        StringBuilder text = new StringBuilder(String.valueOf(intent.getAction() != null ? intent.getAction() : intent.getComponent().getShortClassName()));
        if (intent.getData() != null) {
            text.append(" ").append(intent.getData());
        }
        Bundle extras = intent.getExtras();
        // Nested intents print inside braces and string arrays element by element, as with a
        // chooser's wrapped intent.
        for (String key : extras == null ? new TreeSet<String>() : extras.keySet()) {
            Object value = extras.get(key);
            text.append(" ").append(key).append("=").append(value instanceof Intent ? "{" + describe((Intent) value) + "}"
                    : value instanceof String[] ? Arrays.toString((String[]) value) : value);
        }
        return text.toString();
    }
}
