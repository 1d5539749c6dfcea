/*
 * A mutable holder with no logic. Each field is the text of one check and stays null until
 * ServiceController sets it.
 */
package unnamed;

/** The readiness checks' results, one text per check, filled by ServiceController. */
public final class ReadinessReport {
    public String deviceModel;
    public String systemProfile;
    public String displayProfile;
    public String cpuProfile;
    public String thermalStatus;
    public String powerStatus;
    public String batteryStatus;
    public String memoryStatus;
    public String storageStatus;
    public String overlayStatus;
    public String notificationStatus;
    public String launchStatus;
    public String networkStatus;
    public String dnsServers;
    public String pingStability;
}
