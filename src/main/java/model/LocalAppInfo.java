/*
 * A mutable holder whose fields are set directly by its producers. AppInfoLite copies only
 * packageName and path from it for an install.
 */
package model;

/**
 * An app outside the virtual space that can be installed into it: one installed on the device, an
 * APK found in storage, or an APK downloaded by VirtualAppRepository (cached by version + key).
 */
public class LocalAppInfo {
    public String packageName;
    /** the APK file */
    public String path;
    public String version;
    public String key;
}
