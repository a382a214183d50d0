package thirdparty.virtualapp.home.models;

/**
 * An app in the virtual space, as listed by AppRepository.loadVirtualApps.
 */
public interface AppData {
}
