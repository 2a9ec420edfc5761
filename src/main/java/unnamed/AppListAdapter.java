/*
 * Feeds a list view from the static AppItem list: each cell shows the app's name and queues a
 * Volley image request, which puts the bitmap into that cell's icon when it arrives.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.toolbox.ImageRequest;

import tortelor.flatvideo.livechat.omegchat.R;
import tortelor.flatvideo.livechat.omegchat.activity.VideoChatApplication;

public class AppListAdapter extends BaseAdapter {

    private final Context context;

    public AppListAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        // Reads the static list on every call, so the list must be set before the adapter is used,
        // or this throws on null.
        return AppItem.getAppList().size();
    }

    @Override
    public Object getItem(int position) {
        return AppItem.getAppList().get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses a recycled cell when one is given; otherwise it inflates app_item without
        // attaching it, because the parent list attaches it.
        View cell = convertView != null ? convertView : LayoutInflater.from(context).inflate(R.layout.app_item, parent, false);
        AppItem item = AppItem.getAppList().get(position);
        ((TextView) cell.findViewById(R.id.app_name)).setText(item.getName());
        final ImageView icon = (ImageView) cell.findViewById(R.id.app_icon);
        // Max width and height of 0 ask Volley for the unscaled image; with the null error
        // listener, a failed load leaves the icon as it was.
        VideoChatApplication.getInstance().addToRequestQueue(new ImageRequest(item.getIcon(), new Response.Listener<Bitmap>() {
            @Override
            public void onResponse(Bitmap bitmap) {
                icon.setImageBitmap(bitmap);
            }
        }, 0, 0, ImageView.ScaleType.CENTER_INSIDE, Bitmap.Config.ARGB_8888, null));
        return cell;
    }
}
