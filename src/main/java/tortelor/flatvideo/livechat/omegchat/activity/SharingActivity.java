/*
 * Builds a plain-text send intent carrying a store link for this package, offers it through a
 * chooser, and finishes at once, so no screen of its own stays open.
 */
package tortelor.flatvideo.livechat.omegchat.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/* Shares the app's store link */
public class SharingActivity extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("text/plain");
        share.putExtra(Intent.EXTRA_TEXT, "market://details?id=" + getPackageName());
        startActivity(Intent.createChooser(share, "Share"));
        finish();
    }
}
