package status;

/** A module's versions and the choice: 1 the remote one, -1 the local one, 0 none. */
public final class ModuleStatus {
    public int localVersion;
    public int remoteVersion;
    public int status;
}
