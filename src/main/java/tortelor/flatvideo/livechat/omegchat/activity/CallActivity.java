package tortelor.flatvideo.livechat.omegchat.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

/* The call screen: the video call itself belongs to the chat service */
public class CallActivity extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView login = new TextView(this);
        login.setText(getIntent().getStringExtra("login"));
        setContentView(login);
    }
}
