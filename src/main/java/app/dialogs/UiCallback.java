package app.dialogs;

// What the service reports to the screen
public interface UiCallback {
    void onNetworkConnectResult(boolean result, String code, String networkName);

    void onNetworkTokenReceived(String code, String networkName);

    void setNetworkName(String networkName);
}
