/*
 * Returns the url argument just as it is given.
 */
package unnamed;

public class UrlBuilder {

    public static String build(String key, String url) {
        return url;
    }
}
