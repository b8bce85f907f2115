package com.meltatia.advance.ext.system;

import android.graphics.Bitmap;

import com.meltatia.DeviceException;
import com.meltatia.advance.ext.IAdvanceDevice;
import com.meltatia.advance.ext.system.admin.IAdminDevice;
import com.meltatia.advance.ext.system.app.IUpdateAppDevice;
import com.meltatia.advance.ext.system.battery.IBatteryDevice;
import com.meltatia.advance.ext.system.bluetooth.IBluetoothDevice;
import com.meltatia.advance.ext.system.home.IHomeDevice;
import com.meltatia.advance.ext.system.location.ILocationDevice;
import com.meltatia.advance.ext.system.login.ILoginDevice;
import com.meltatia.advance.ext.system.network.INetworkDevice;
import com.meltatia.advance.ext.system.network.IpBean;
import com.meltatia.advance.ext.system.security.IUserCredentials;

/**
 * This class provides all interface of system apis.
 */
public interface ISystemDevice extends IAdvanceDevice{

    /**
     * Each getter returns the sub-device for one area of system control. The area interfaces are
     * declared in their own packages.
     */
    IAdminDevice getAdminManager();

    /**
     * Sub-device for battery functions.
     */
    IBatteryDevice getBatteryManager();

    /**
     * Sub-device for Bluetooth functions. The on/off switch is setBluetooth on this interface.
     */
    IBluetoothDevice getBluetoothManager();
    /**
     * Sub-device for network settings. Wi-Fi IP setup for a given SSID is also available here
     * through setWifiDHCP and setWifiStaticIp.
     */
    INetworkDevice getNetworkManager();
    /**
     * Sub-device for location functions.
     */
    ILocationDevice getLocationManager();
    /**
     * Sub-device for user credentials.
     */
    IUserCredentials getUserCredentialsManager();
    /**
     * Sub-device for home functions.
     */
    IHomeDevice getHomeManager();
    /**
     * Sub-device for login functions.
     */
    ILoginDevice getLoginManager();
    /**
     * Sub-device for updating apps.
     */
    IUpdateAppDevice getUpdateAppManager();

    /**
     * Locks the device immediately as if the lock screen timeout has expired at the next calling.
     * @throws DeviceException
     */
    void lockNow() throws DeviceException;

    /**
     * Reboot device
     * @return
     * @throws DeviceException
     */
    boolean reboot() throws DeviceException;

    /**
     * Shutdown the device.
     * @param confirm
     * @param reason
     * @param wait
     * @return true if success,false if fail
     * @throws DeviceException
     */
    boolean shutdown(boolean confirm, String reason,
                     boolean wait) throws DeviceException;

    /**
     * Get the specified Bluetooth status of device.
     *
     * @return true if opened, otherwise false.
     * @throws DeviceException if an error occurs.
     */
    boolean isEnableBluetooth() throws DeviceException;

    /**
     * Get the specified USB status of device.
     *
     * @return true if opened, otherwise false.
     * @throws DeviceException if an error occurs.
     */
    boolean isEnableUsb() throws DeviceException;

    /**
     * Get the specified WIFI status of device.
     *
     * @return true if opened, otherwise false.
     * @throws DeviceException if an error occurs.
     */
    boolean isEnableWifi() throws DeviceException;

    /**
     * Get the specified automatic time calibration status of device.
     *
     * @return true if opened, otherwise false.
     * @throws DeviceException if an error occurs.
     */
    boolean isEnableAutoTime() throws DeviceException;

    /**
     * Get the specified Action button triggered light-up status of the device.
     *
     * @return true if opened, otherwise false.
     * @throws DeviceException if an error occurs.
     */
    boolean isButtonWakeup() throws DeviceException;

    /**
     * Get the specified touch light-up screen status of the device.
     *
     * @return Return String touch screen wake-up device
     * @throws DeviceException if an error occurs.
     */
    String getTouchScreenWakeupValue() throws DeviceException;

    /**
     * Get the specified Camera module power state of the device.
     *
     * @return true if opened, otherwise false.
     * @throws DeviceException if an error occurs.
     */
    boolean isEnableCamera() throws DeviceException;

    /**
     * Enable / disable Bluetooth power of the device function.
     *
     * @param enabled if true, open it; otherwise, close it.
     * @return
     * @throws DeviceException if an error occurs.
     */
    boolean setBluetooth(boolean enabled) throws DeviceException;

    /**
     * Enable / disable USB power of the device function.
     *
     * @param enabled if true, open it; otherwise, close it.
     * @return
     * @throws DeviceException if an error occurs.
     */
    boolean setUsb(boolean enabled) throws DeviceException;

    /**
     * Enable / disable WIFI power of the device function.
     *
     * @param enabled if true, open it; otherwise, close it.
     * @return
     * @throws DeviceException if an error occurs.
     */
    boolean setWifi(boolean enabled) throws DeviceException;

    /**
     * Sets if the system automatically updates the time and date according to the network.
     *
     * @param enabled
     * @throws DeviceException
     */
    void setAutoTime(boolean enabled) throws DeviceException;

    /**
     * Sets if the system automatically updates the time zone according to the network.
     *
     * @param enabled
     * @throws DeviceException
     */
    void setAutoTimezone(boolean enabled) throws DeviceException;

    /**
     * Open / shut down the Action button to light up screen power of the device function.
     *
     * @param enabled if true, open it;
     *                otherwise, close it.
     * @return
     * @throws DeviceException if an error occurs.
     */
    boolean setButtonWakeup(boolean enabled) throws DeviceException;

    /**
     * Open / shut down the touch light-up screen power of the device function.
     *
     * @param value the touch screen wake-up value to set.
     * @return
     * @throws DeviceException if an error occurs.
     */
    boolean setTouchScreenWakeupValue(String value) throws DeviceException;

    /**
     * Enable / disable Camera module power of the device function.
     *
     * @param enabled if true, open it; otherwise, close it.
     * @return
     * @throws DeviceException if an error occurs.
     */
    boolean setCamera(boolean enabled) throws DeviceException;

    /**
     * Change system language
     * @param language ISO code of the language
     * @param country ISO code of the country
     * @param variant
     * @return true if success, otherwise false.
     * @throws DeviceException
     */
    boolean setLanguage(String language, String country, String variant) throws DeviceException;

    /**
     * Get AdapterSN(MAC Address) of eth0
     *
     * @return
     * @throws DeviceException if an error occurs.
     */
    byte[] getEth0Mac() throws DeviceException;

    /**
     * Gets the specified status of whether to show or hide the system setting button of the statusbar.
     *
     * @return True if the system setting button is visible, or False if hide
     * @throws DeviceException if an error occurs.
     */
    boolean getStatusbarSettingsButtonVisibility() throws DeviceException;

    /**
     * Sets the visibility of the statusbar system setting button .
     *
     * @param b true is visibility, others no
     */
    void setStatusbarSettingsButtonVisibility(boolean b) throws DeviceException;

    /**
     * Gets whether the system automatically updates the time zone according to the network.
     *
     * @return true if enabled, otherwise false
     */
    boolean isEnableAutoTimezone() throws DeviceException;

    /**
     * Enables or disables a button of the Navigation Bar of the device.
     *
     * @param k the navigation bar button
     * @param enabled whether the button is enabled
     */
    void disableNavigationBarButton(int k, boolean enabled) throws DeviceException;

    /**
     * Sets whether forced shutdown to enable the power button.
     *
     * @param b if lock
     */
    void setPowerKeyBlocked(boolean b) throws DeviceException;

    /**
     * Gets whether forced power button to shut down is enabled.
     *
     * @return if locked
     */
    boolean isPowerKeyBlocked() throws DeviceException;

    /**
     * Enables/disables the password lock screen of the device.
     *
     * @param enable if enabled
     * @param passwd the password
     */
    void setPasswordLock(boolean enable, String passwd) throws DeviceException;



    /**
     * Enables/disables the Pin lock screen of the device.
     *
     * @param enable if enabled
     * @param passwd the PIN
     */
    void setPinLock(boolean enable, String passwd) throws DeviceException;

    /**
     * Enables/disables the pattern lock screen of the device.
     *
     * @param enable if enabled
     * @param passwd the pattern
     */
    void setPatternLock(boolean enable, String passwd) throws DeviceException;

    /**
     * Locks or unlocks the StatusBar.
     * @param lock if true, lock it; otherwise, unlock it.
     */
    void setStatusBarLocked(boolean lock) throws DeviceException;

    /**
     * Set the sleeping time.
     *
     * @param approx : time limit;
     * @return
     * @throws DeviceException if an error occurs.
     */
    boolean setScreenOffTimeout(int approx) throws DeviceException;

    /**
     * Gets whether the device has ROOT permission.
     *
     * @return true if it has the ROOT permission
     * @throws DeviceException
     */
    boolean isTerminalRooted() throws DeviceException;

    /**
     * Gets the time when the system restarts every day.
     *
     * @return
     * @throws DeviceException
     */
    String getRebootTimeByEveryDay() throws DeviceException;

    /**
     * Sets the time when the system restarts every day.
     *
     * @param iHour
     * @param iMinute
     * @param iSecond
     * @throws DeviceException
     */
    boolean setRebootTimeByEveryDay(int iHour, int iMinute, int iSecond) throws DeviceException;

    /**
     * Restricts or unrestricts the use of background data.
     *
     * @param enabled
     * @return  true if success, otherwise false
     * @throws DeviceException
     */
    boolean setRestrictBackground(boolean enabled) throws DeviceException;

    /**
     * Enables or disables the display of the screen size,position on the touch screen to indicate.
     *
     * @param show
     * @throws DeviceException
     */
    void setShowTouches(boolean show) throws DeviceException;

    /**
     * Gets the state of the display on the touch screen.
     *
     * @return true if it is displayed
     * @throws DeviceException
     */
    boolean getShowTouchesState() throws DeviceException;

    /**
     * Gets whether the USB-MTP service is enabled.
     *
     * @return
     * @throws DeviceException
     */
    boolean getMtpStatus() throws DeviceException;

    /**
     * Enables or disables the USB-MTP service.
     *
     * @param enable
     * @throws DeviceException
     */
    void setMtp(boolean enable) throws DeviceException;

    /**
     * Sets lock screen status bar display notice.
     *
     * @param type
     * @throws DeviceException
     */
    void setLockScreenShowNotification(int type) throws DeviceException;

    /**
     * Gets the lock screen status bar display message flag status.
     *
     * @return
     * @throws DeviceException
     */
    int getLockScreenShowNotification() throws DeviceException;

    /**
     * Sets Lock screen display text.
     *
     * @throws DeviceException
     */
    void setTextOnLockScreen(String text) throws DeviceException;

    /**
     * Gets Lock screen display text.
     *
     * @return
     * @throws DeviceException
     */
    String getTextOnLockScreen() throws DeviceException;

    /**
     * Whether to display the percentage of power.
     *
     * @return
     * @throws DeviceException
     */
    boolean isEnabledShowBatteryPercent() throws DeviceException;

    /**
     * Whether to display the percentage of power.
     *
     * @param enable
     * @throws DeviceException
     */
    void setShowBatteryPercent(boolean enable) throws DeviceException;

    /**
     *
     * Gets whether the current status of the automatic time is off..
     *
     * @return
     */
    boolean isEnableAutoTimeGUI() throws DeviceException;

    /**
     * Gets the current status of the automatic time zone is off.
     *
     * @return
     */
    boolean isEnableAutoTimezoneGUI() throws DeviceException;
    /**
     * Sets the automatic time..
     *
     * @param enabled
     */

    void setAutoTimeGUI(boolean enabled) throws DeviceException;
    /**
     * Sets the automatic time zone.
     *
     * @param enabled
     */
    void setAutoTimezoneGUI(boolean enabled) throws DeviceException;

    /**
     * Sets the system orientation.
     *
     * @param orientation
     */
    boolean setSystemOrientation(int orientation) throws DeviceException;

    /**
     * Sets Airplane mode
     *
     * @param airPlaneModeOn true is on mode, false is off mode.
     */
    void setAirplaneMode(boolean airPlaneModeOn) throws DeviceException;

    /**
     * Returns the screen as a Bitmap. getScreenshotInPNG returns encoded PNG bytes instead, for
     * callers that need to store or send the image.
     */
    Bitmap screenshot() throws DeviceException;

    /**
     * Sets a custom attribute.
     *
     * @param enabled
     * @return
     * @throws DeviceException
     */
    boolean setCustomAttribute(String enabled, String defaut) throws DeviceException;

    /**
     * Enables or disables the accessibility display inversion.
     *
     * @param display
     * @throws DeviceException
     */
    void setAccessibilityDisplayInversion(boolean display) throws DeviceException;

    /**
     * Gets whether the accessibility display inversion is enabled.
     *
     * @return
     * @throws DeviceException
     */
    boolean isAccessibilityDisplayInversion() throws DeviceException;

    /**
     * Takes a screenshot as PNG data.
     *
     * @return
     * @throws DeviceException
     */
    byte[] getScreenshotInPNG() throws DeviceException;

    /**
     * set terminal as deviceOwner.
     *
     * @param packageName : package name.
     * @param className   : device admin class in that package.
     * @return
     * @throws DeviceException
     */
    boolean setDeviceOwner(String packageName, String className) throws DeviceException;

    /**
     * set whether accept apks that out of device store
     *
     * @param packageName
     * @param enabled
     * @return
     * @throws DeviceException
     */
    boolean setUnknownSources(String packageName,boolean enabled) throws DeviceException;

    /**
     * set the ip of wifi as DHCP.
     *
     * @param ssid : whose ip will be set.
     * @return
     * @throws DeviceException
     */
    boolean setWifiDHCP(String ssid) throws DeviceException;

    /**
     * set wifi ip as static.
     *
     * @param ssid : whose ip will be set.
     * @param bean : info of ip needs to be set.
     * @return
     * @throws DeviceException
     */
    boolean setWifiStaticIp(String ssid, IpBean bean) throws DeviceException;

    /**
     * Gets whether the ip of the specified wifi is static.
     *
     * @param ssid : whose ip will be get.
     * @return
     * @throws DeviceException
     */
    boolean isWifiStaticIp(String ssid) throws DeviceException;

}
