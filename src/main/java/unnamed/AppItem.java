/*
 * Describes one listed app by name, icon address and package name, and keeps the whole list in one
 * static field, so any code can read what setAppList stored without passing it around.
 */
package unnamed;

import java.util.ArrayList;

public class AppItem {

    /**
     * Null until setAppList is called, and getAppList then returns null.
     */
    private static ArrayList<AppItem> appList;

    private int id;
    private String name;
    private String icon;
    private String packageName;

    public static ArrayList<AppItem> getAppList() {
        return appList;
    }

    public static void setAppList(ArrayList<AppItem> list) {
        appList = list;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }
}
