/*
 * Copies packageName and path from a LocalAppInfo once, at construction. Later changes to the
 * LocalAppInfo are not seen, and a null info throws.
 */
package thirdparty.virtualapp.home.models;

import model.LocalAppInfo;

/**
 * What an install into the virtual space needs from a LocalAppInfo.
 */
public class AppInfoLite {
    public String packageName;
    public String path;

    public AppInfoLite(LocalAppInfo info) {
        this.packageName = info.packageName;
        this.path = info.path;
    }
}
