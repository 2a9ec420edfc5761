package unnamed;

import android.content.Context;

public class ServerConfig {

    // The address of the server that lists the apps, kept as a plain setting
    public static String encodedUrl = AppConfig.baseUrl;
    public static String appListPath = "get_app_list.php";

    public static String getKey(Context context) {
        return context.getPackageName();
    }
}
