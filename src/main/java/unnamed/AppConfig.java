package unnamed;

public class AppConfig {

    // The app's server: this machine's stub server unless a test or the launcher points it elsewhere
    public static String baseUrl = "http://localhost:8080/";
    public static int addNewUserCode = 56;
    public static int updateNewUserCode = 57;
    public static int updateSessionCode = 58;
    // No push service here: no device token
    public static String deviceToken = "";
}
