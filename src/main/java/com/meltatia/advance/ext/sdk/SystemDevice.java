/*
 * Implements the system control calls on top of Android framework services, Settings tables and
 * system properties, guarded by the open state that AbstracAdvancetDevice keeps. open stores the
 * Context and marks the device open. Each public call other than open, the sub-manager getters and
 * getScreenshotInPNG (which reaches it through screenshot) first calls checkNotOpened, which the
 * tests show fails with code -1 on a device that is not open. Framework managers are fetched
 * afresh on each call through service, which turns a missing manager into code -2. Boolean
 * features are written as "1"/"0" properties and read back with a default. Status bar flags build
 * up in mDisableFlags because each disable call replaces the whole set.
 */
package com.meltatia.advance.ext.sdk;

import android.app.AppOpsManager;
import android.app.StatusBarManager;
import android.app.admin.DevicePolicyManager;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.InetAddresses;
import android.net.IpConfiguration;
import android.net.LinkAddress;
import android.net.NetworkPolicyManager;
import android.net.StaticIpConfiguration;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.PowerManager;
import android.os.RemoteException;
import android.os.SystemProperties;
import android.os.UserHandle;
import android.provider.Settings;
import android.view.Display;
import android.view.IWindowManager;
import android.view.WindowManagerGlobal;
import android.window.ScreenCapture;

import com.android.internal.app.LocalePicker;
import com.meltatia.DeviceException;
import com.meltatia.advance.ext.system.ISystemDevice;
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

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.function.Consumer;

/**
 * The system device: open it on a Context, then make the ISystemDevice calls. Device features that
 * Android keeps no setting for are kept as persist.wp.* system properties, as KEY is.
 */
public class SystemDevice extends AbstracAdvancetDevice implements ISystemDevice {
    /**
     * The first seven keys hold "1" or "0" as setProperty writes them. Their readers treat an
     * unset key as true, except POWER_KEY_BLOCKED, which reads as false.
     */
    private static final String USB = "persist.wp.usb";
    private static final String CAMERA = "persist.wp.camera";
    private static final String AUTO_TIME_GUI = "persist.wp.auto_time_gui";
    private static final String AUTO_TIMEZONE_GUI = "persist.wp.auto_timezone_gui";
    private static final String BUTTON_WAKEUP = "persist.wp.button_wakeup";
    private static final String STATUSBAR_SETTINGS_BUTTON = "persist.wp.statusbar_settings";
    private static final String POWER_KEY_BLOCKED = "persist.wp.power_key_blocked";
    /**
     * Holds zero-padded "HH:MM:SS" text written by setRebootTimeByEveryDay; it is not a boolean.
     */
    private static final String REBOOT_TIME = "persist.wp.reboot_time";
    /**
     * Prefix to which setCustomAttribute appends the caller's attribute name to form the full
     * property key.
     */
    private static final String CUSTOM_ATTRIBUTE = "persist.wp.custom.";
    /**
     * Comma-separated list of USB functions, read and rewritten by the MTP methods through
     * usbFunctions.
     */
    private static final String USB_CONFIG = "persist.sys.usb.config";
    /**
     * isTerminalRooted looks for a file named su in each of these directories.
     */
    private static final String[] SU_DIRS = {"/system/bin/", "/system/xbin/", "/sbin/", "/system/sbin/", "/vendor/bin/"};

    /**
     * Each sub-manager is an empty anonymous implementation created once per SystemDevice. Its
     * getter therefore returns the same instance on every call and does not need an open device.
     */
    private final IAdminDevice adminManager = new IAdminDevice() {};
    private final IBatteryDevice batteryManager = new IBatteryDevice() {};
    private final IBluetoothDevice bluetoothManager = new IBluetoothDevice() {};
    private final INetworkDevice networkManager = new INetworkDevice() {};
    private final ILocationDevice locationManager = new ILocationDevice() {};
    private final IUserCredentials userCredentialsManager = new IUserCredentials() {};
    private final IHomeDevice homeManager = new IHomeDevice() {};
    private final ILoginDevice loginManager = new ILoginDevice() {};
    private final IUpdateAppDevice updateAppManager = new IUpdateAppDevice() {};

    /**
     * StatusBarManager.disable replaces all flags at once, so the flags set so far are kept here.
     */
    private int mDisableFlags = StatusBarManager.DISABLE_NONE;

    /**
     * checkOpened rejects a second open with code -1, and checkContext rejects a null context
     * before it is stored. Because isOpened is set last, a failed check leaves the device closed.
     */
    public void open(Context context) throws DeviceException {
        checkOpened();
        checkContext(context);
        mContext = context;
        isOpened = true;
    }

    /**
     * Only an open device can be closed, and a second close gets -1. mContext is not cleared, and
     * calls are refused until open runs again.
     */
    public void close() throws DeviceException {
        checkNotOpened();
        isOpened = false;
    }

    /**
     * Looks the manager up on the stored context on each call. checkAidl turns a null manager, as
     * from a context that offers no such service, into code -2, so callers never get null back.
     */
    private <T> T service(Class<T> type) throws DeviceException {
        T manager = mContext.getSystemService(type);
        checkAidl(manager);
        return manager;
    }

    /**
     * All Settings reads and writes go through the ContentResolver of the context given to open.
     */
    private ContentResolver resolver() {
        return mContext.getContentResolver();
    }

    /**
     * Writes "1" or "0", which SystemProperties.getBoolean reads back as true or false. It returns
     * true unconditionally, so the boolean setters report success whenever set returns normally.
     */
    private static boolean setProperty(String key, boolean enabled) {
        SystemProperties.set(key, enabled ? "1" : "0");
        return true;
    }

    @Override
    public IAdminDevice getAdminManager() {
        return adminManager;
    }

    @Override
    public IBatteryDevice getBatteryManager() {
        return batteryManager;
    }

    @Override
    public IBluetoothDevice getBluetoothManager() {
        return bluetoothManager;
    }

    @Override
    public INetworkDevice getNetworkManager() {
        return networkManager;
    }

    @Override
    public ILocationDevice getLocationManager() {
        return locationManager;
    }

    @Override
    public IUserCredentials getUserCredentialsManager() {
        return userCredentialsManager;
    }

    @Override
    public IHomeDevice getHomeManager() {
        return homeManager;
    }

    @Override
    public ILoginDevice getLoginManager() {
        return loginManager;
    }

    @Override
    public IUpdateAppDevice getUpdateAppManager() {
        return updateAppManager;
    }

    @Override
    public void lockNow() throws DeviceException {
        checkNotOpened();
        service(DevicePolicyManager.class).lockNow();
    }

    @Override
    public boolean reboot() throws DeviceException {
        checkNotOpened();
        // A null reason is passed to PowerManager.reboot. The true result only means the call
        // returned.
        service(PowerManager.class).reboot(null);
        return true;
    }

    @Override
    public boolean shutdown(boolean confirm, String reason, boolean wait) throws DeviceException {
        checkNotOpened();
        service(PowerManager.class).shutdown(confirm, reason, wait);
        return true;
    }

    /**
     * Both the manager and its adapter are null-checked, so a device without a Bluetooth adapter
     * gets the same code -2 as a missing service.
     */
    private BluetoothAdapter bluetoothAdapter() throws DeviceException {
        BluetoothAdapter adapter = service(BluetoothManager.class).getAdapter();
        checkAidl(adapter);
        return adapter;
    }

    @Override
    public boolean isEnableBluetooth() throws DeviceException {
        checkNotOpened();
        return bluetoothAdapter().isEnabled();
    }

    @Override
    public boolean setBluetooth(boolean enabled) throws DeviceException {
        checkNotOpened();
        BluetoothAdapter adapter = bluetoothAdapter();
        // Returns the adapter's own answer to the enable or disable request, not the resulting
        // state.
        return enabled ? adapter.enable() : adapter.disable();
    }

    @Override
    public boolean isEnableUsb() throws DeviceException {
        checkNotOpened();
        return SystemProperties.getBoolean(USB, true);
    }

    @Override
    public boolean setUsb(boolean enabled) throws DeviceException {
        checkNotOpened();
        return setProperty(USB, enabled);
    }

    @Override
    public boolean isEnableWifi() throws DeviceException {
        checkNotOpened();
        return service(WifiManager.class).isWifiEnabled();
    }

    @Override
    public boolean setWifi(boolean enabled) throws DeviceException {
        checkNotOpened();
        return service(WifiManager.class).setWifiEnabled(enabled);
    }

    @Override
    public boolean isEnableAutoTime() throws DeviceException {
        checkNotOpened();
        // Read with a default of 0, so an absent setting counts as off; only the value 1 counts as
        // on. The same holds for every Settings switch read in this class.
        return Settings.Global.getInt(resolver(), Settings.Global.AUTO_TIME, 0) == 1;
    }

    @Override
    public void setAutoTime(boolean enabled) throws DeviceException {
        checkNotOpened();
        Settings.Global.putInt(resolver(), Settings.Global.AUTO_TIME, enabled ? 1 : 0);
    }

    @Override
    public boolean isEnableAutoTimezone() throws DeviceException {
        checkNotOpened();
        return Settings.Global.getInt(resolver(), Settings.Global.AUTO_TIME_ZONE, 0) == 1;
    }

    @Override
    public void setAutoTimezone(boolean enabled) throws DeviceException {
        checkNotOpened();
        Settings.Global.putInt(resolver(), Settings.Global.AUTO_TIME_ZONE, enabled ? 1 : 0);
    }

    @Override
    public boolean isEnableAutoTimeGUI() throws DeviceException {
        checkNotOpened();
        return SystemProperties.getBoolean(AUTO_TIME_GUI, true);
    }

    @Override
    public void setAutoTimeGUI(boolean enabled) throws DeviceException {
        checkNotOpened();
        setProperty(AUTO_TIME_GUI, enabled);
    }

    @Override
    public boolean isEnableAutoTimezoneGUI() throws DeviceException {
        checkNotOpened();
        return SystemProperties.getBoolean(AUTO_TIMEZONE_GUI, true);
    }

    @Override
    public void setAutoTimezoneGUI(boolean enabled) throws DeviceException {
        checkNotOpened();
        setProperty(AUTO_TIMEZONE_GUI, enabled);
    }

    @Override
    public boolean isButtonWakeup() throws DeviceException {
        checkNotOpened();
        return SystemProperties.getBoolean(BUTTON_WAKEUP, true);
    }

    @Override
    public boolean setButtonWakeup(boolean enabled) throws DeviceException {
        checkNotOpened();
        return setProperty(BUTTON_WAKEUP, enabled);
    }

    @Override
    public String getTouchScreenWakeupValue() throws DeviceException {
        checkNotOpened();
        // Returns VALUE_NULL while KEY has never been set.
        return SystemProperties.get(KEY, VALUE_NULL);
    }

    @Override
    public boolean setTouchScreenWakeupValue(String value) throws DeviceException {
        checkNotOpened();
        // An empty value is refused with code -7 before KEY is written.
        checkStringEmpty(value);
        SystemProperties.set(KEY, value);
        return true;
    }

    @Override
    public boolean isEnableCamera() throws DeviceException {
        checkNotOpened();
        return SystemProperties.getBoolean(CAMERA, true);
    }

    @Override
    public boolean setCamera(boolean enabled) throws DeviceException {
        checkNotOpened();
        return setProperty(CAMERA, enabled);
    }

    @Override
    public boolean setLanguage(String language, String country, String variant) throws DeviceException {
        checkNotOpened();
        // Language must be non-empty, while country and variant only go through checkNull. For
        // example, ("fr", "FR", "") builds the locale fr_FR.
        checkStringEmpty(language);
        checkNull(country);
        checkNull(variant);
        // LocalePicker.updateLocale applies the locale to the whole system configuration, not just
        // to this context.
        LocalePicker.updateLocale(new Locale(language, country, variant));
        return true;
    }

    @Override
    public byte[] getEth0Mac() throws DeviceException {
        checkNotOpened();
        try {
            // getByName gives null when there is no eth0, and getHardwareAddress gives null when
            // the interface has no address. Both cases end in the code 0 exception below.
            NetworkInterface eth0 = NetworkInterface.getByName("eth0");
            byte[] mac = eth0 == null ? null : eth0.getHardwareAddress();
            if (mac == null) {
                throw new DeviceException("No MAC address of eth0.");
            }
            return mac;
        } catch (SocketException e) {
            // A socket failure is rethrown with its message, so it carries code 0.
            throw new DeviceException(e.getMessage());
        }
    }

    @Override
    public boolean getStatusbarSettingsButtonVisibility() throws DeviceException {
        checkNotOpened();
        return SystemProperties.getBoolean(STATUSBAR_SETTINGS_BUTTON, true);
    }

    @Override
    public void setStatusbarSettingsButtonVisibility(boolean b) throws DeviceException {
        checkNotOpened();
        setProperty(STATUSBAR_SETTINGS_BUTTON, b);
    }

    /**
     * Sets or clears one flag in mDisableFlags and sends the whole set. For example, locking adds
     * DISABLE_EXPAND and disabling the home button adds DISABLE_HOME, so EXPAND|HOME is sent;
     * unlocking then sends DISABLE_HOME alone. The set is kept per instance and never read back
     * from the framework.
     */
    private void disableStatusBar(int flag, boolean disabled) throws DeviceException {
        StatusBarManager statusBar = service(StatusBarManager.class);
        // OR adds the flag and AND with its complement removes it, leaving every other bit as it
        // was.
        mDisableFlags = disabled ? mDisableFlags | flag : mDisableFlags & ~flag;
        statusBar.disable(mDisableFlags);
    }

    @Override
    public void disableNavigationBarButton(int k, boolean enabled) throws DeviceException {
        checkNotOpened();
        disableStatusBar(k, !enabled);
    }

    @Override
    public void setStatusBarLocked(boolean lock) throws DeviceException {
        checkNotOpened();
        // DISABLE_EXPAND keeps the notification panel from being pulled down while the lock is on.
        disableStatusBar(StatusBarManager.DISABLE_EXPAND, lock);
    }

    @Override
    public void setPowerKeyBlocked(boolean b) throws DeviceException {
        checkNotOpened();
        setProperty(POWER_KEY_BLOCKED, b);
    }

    @Override
    public boolean isPowerKeyBlocked() throws DeviceException {
        checkNotOpened();
        // Unlike the other feature flags, an unset key reads as not blocked.
        return SystemProperties.getBoolean(POWER_KEY_BLOCKED, false);
    }

    /**
     * Checks the credential against its rule, then sets it as the lock credential; disabling
     * clears the credential.
     */
    private void setLock(boolean enable, String credential, Consumer<String> rule) throws DeviceException {
        checkNotOpened();
        // The rule runs only when enabling, so disabling accepts a null credential. Rules throw
        // unchecked exceptions, since a Consumer cannot throw DeviceException. Because the rule
        // runs before resetPassword, a rejected credential leaves the current lock in place.
        if (enable) {
            rule.accept(credential);
        }
        // Disabling passes an empty string, which clears the credential. A false answer from
        // resetPassword becomes a code 0 DeviceException.
        if (!service(DevicePolicyManager.class).resetPassword(enable ? credential : "", 0)) {
            throw new DeviceException("The lock credential was refused.");
        }
    }

    @Override
    public void setPasswordLock(boolean enable, String passwd) throws DeviceException {
        // The three lock setters differ only in the rule that checks the credential; the tests
        // list each rule's messages.
        setLock(enable, passwd, this::checkPassword);
    }

    @Override
    public void setPinLock(boolean enable, String passwd) throws DeviceException {
        setLock(enable, passwd, this::checkPin);
    }

    @Override
    public void setPatternLock(boolean enable, String passwd) throws DeviceException {
        setLock(enable, passwd, this::checkPattern);
    }

    @Override
    public boolean setScreenOffTimeout(int approx) throws DeviceException {
        checkNotOpened();
        // Zero passes checkBelowZero and is written, while negatives get -7 before any write. The
        // value is in milliseconds, as SCREEN_OFF_TIMEOUT stores it.
        checkBelowZero(approx);
        return Settings.System.putInt(resolver(), Settings.System.SCREEN_OFF_TIMEOUT, approx);
    }

    @Override
    public boolean isTerminalRooted() throws DeviceException {
        checkNotOpened();
        // Any su file in the listed directories counts as rooted. Otherwise a build tagged
        // test-keys does, and a null Build.TAGS reads as not rooted.
        for (String dir : SU_DIRS) {
            if (new File(dir, "su").exists()) {
                return true;
            }
        }
        return Build.TAGS != null && Build.TAGS.contains("test-keys");
    }

    @Override
    public String getRebootTimeByEveryDay() throws DeviceException {
        checkNotOpened();
        // Without a default, an unset property comes back as an empty string.
        return SystemProperties.get(REBOOT_TIME);
    }

    @Override
    public boolean setRebootTimeByEveryDay(int iHour, int iMinute, int iSecond) throws DeviceException {
        checkNotOpened();
        // Only negative parts are rejected. For example, (3, 5, 0) is stored as "03:05:00", and
        // Locale.US keeps the digits ASCII whatever the default locale is.
        checkBelowZero(iHour);
        checkBelowZero(iMinute);
        checkBelowZero(iSecond);
        SystemProperties.set(REBOOT_TIME, String.format(Locale.US, "%02d:%02d:%02d", iHour, iMinute, iSecond));
        return true;
    }

    @Override
    public boolean setRestrictBackground(boolean enabled) throws DeviceException {
        checkNotOpened();
        service(NetworkPolicyManager.class).setRestrictBackground(enabled);
        return true;
    }

    @Override
    public void setShowTouches(boolean show) throws DeviceException {
        checkNotOpened();
        Settings.System.putInt(resolver(), Settings.System.SHOW_TOUCHES, show ? 1 : 0);
    }

    @Override
    public boolean getShowTouchesState() throws DeviceException {
        checkNotOpened();
        return Settings.System.getInt(resolver(), Settings.System.SHOW_TOUCHES, 0) == 1;
    }

    /**
     * Reads the function list, or "none" when unset. It is copied into a new ArrayList because the
     * fixed-size list from Arrays.asList would throw on setMtp's remove and add.
     */
    private static List<String> usbFunctions() {
        return new ArrayList<>(Arrays.asList(SystemProperties.get(USB_CONFIG, "none").split(",")));
    }

    @Override
    public boolean getMtpStatus() throws DeviceException {
        checkNotOpened();
        return usbFunctions().contains("mtp");
    }

    @Override
    public void setMtp(boolean enable) throws DeviceException {
        checkNotOpened();
        List<String> functions = usbFunctions();
        // "none" and an existing "mtp" are removed first, and enabling puts "mtp" at the front.
        // For example, "adb" becomes "mtp,adb", and disabling turns it back into "adb". An emptied
        // list is written as "none".
        functions.remove("none");
        functions.remove("mtp");
        if (enable) {
            functions.add(0, "mtp");
        }
        SystemProperties.set(USB_CONFIG, functions.isEmpty() ? "none" : String.join(",", functions));
    }

    @Override
    public void setLockScreenShowNotification(int type) throws DeviceException {
        checkNotOpened();
        // checkType accepts 2 and rejects 3 with -7, as the tests show, before anything is
        // written.
        checkType(type);
        Settings.Secure.putInt(resolver(), Settings.Secure.LOCK_SCREEN_SHOW_NOTIFICATIONS, type);
    }

    @Override
    public int getLockScreenShowNotification() throws DeviceException {
        checkNotOpened();
        // An unset setting reads as 0.
        return Settings.Secure.getInt(resolver(), Settings.Secure.LOCK_SCREEN_SHOW_NOTIFICATIONS, 0);
    }

    @Override
    public void setTextOnLockScreen(String text) throws DeviceException {
        checkNotOpened();
        checkNull(text);
        Settings.Secure.putString(resolver(), Settings.Secure.LOCK_SCREEN_OWNER_INFO, text);
    }

    @Override
    public String getTextOnLockScreen() throws DeviceException {
        checkNotOpened();
        // Settings.Secure.getString returns null when no owner text was ever stored.
        return Settings.Secure.getString(resolver(), Settings.Secure.LOCK_SCREEN_OWNER_INFO);
    }

    @Override
    public boolean isEnabledShowBatteryPercent() throws DeviceException {
        checkNotOpened();
        return Settings.System.getInt(resolver(), Settings.System.SHOW_BATTERY_PERCENT, 0) == 1;
    }

    @Override
    public void setShowBatteryPercent(boolean enable) throws DeviceException {
        checkNotOpened();
        Settings.System.putInt(resolver(), Settings.System.SHOW_BATTERY_PERCENT, enable ? 1 : 0);
    }

    @Override
    public boolean setSystemOrientation(int orientation) throws DeviceException {
        checkNotOpened();
        checkBelowZero(orientation);
        // Auto-rotation is switched off first so that the fixed USER_ROTATION takes effect. The &&
        // skips the second write if the first fails. Only negative values are rejected beforehand.
        return Settings.System.putInt(resolver(), Settings.System.ACCELEROMETER_ROTATION, 0)
                && Settings.System.putInt(resolver(), Settings.System.USER_ROTATION, orientation);
    }

    @Override
    public void setAirplaneMode(boolean airPlaneModeOn) throws DeviceException {
        checkNotOpened();
        Settings.Global.putInt(resolver(), Settings.Global.AIRPLANE_MODE_ON, airPlaneModeOn ? 1 : 0);
        // The broadcast goes out after the write, so receivers of ACTION_AIRPLANE_MODE_CHANGED
        // find the new value in the setting. The "state" extra carries it as well.
        mContext.sendBroadcast(new Intent(Intent.ACTION_AIRPLANE_MODE_CHANGED).putExtra("state", airPlaneModeOn));
    }

    @Override
    public Bitmap screenshot() throws DeviceException {
        checkNotOpened();
        // The window manager comes from WindowManagerGlobal rather than the context, so it gets
        // its own null check giving code -2.
        IWindowManager windowManager = WindowManagerGlobal.getWindowManagerService();
        checkAidl(windowManager);
        // The synchronous listener lets getBuffer wait for the capture result, so screenshot
        // returns only after the capture is done.
        ScreenCapture.SynchronousScreenCaptureListener listener = ScreenCapture.createSyncCaptureListener();
        try {
            windowManager.captureDisplay(Display.DEFAULT_DISPLAY, null, listener);
        } catch (RemoteException e) {
            // A remote failure maps to -2. A capture that yields no buffer maps to the code 0
            // exception below.
            throw new DeviceException(-2);
        }
        ScreenCapture.ScreenshotHardwareBuffer buffer = listener.getBuffer();
        if (buffer == null) {
            throw new DeviceException("The display could not be captured.");
        }
        return buffer.asBitmap();
    }

    @Override
    public byte[] getScreenshotInPNG() throws DeviceException {
        // The open-state check happens inside screenshot. PNG is lossless, so the quality value
        // 100 has no effect on the bytes.
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        screenshot().compress(Bitmap.CompressFormat.PNG, 100, png);
        return png.toByteArray();
    }

    /**
     * Sets the custom attribute named by the first argument to the value of the second.
     */
    @Override
    public boolean setCustomAttribute(String enabled, String defaut) throws DeviceException {
        // An empty attribute name is refused with -7. For example, ("brand", "wp") sets
        // persist.wp.custom.brand to wp.
        checkNotOpened();
        checkStringEmpty(enabled);
        checkNull(defaut);
        SystemProperties.set(CUSTOM_ATTRIBUTE + enabled, defaut);
        return true;
    }

    @Override
    public void setAccessibilityDisplayInversion(boolean display) throws DeviceException {
        checkNotOpened();
        Settings.Secure.putInt(resolver(), Settings.Secure.ACCESSIBILITY_DISPLAY_INVERSION_ENABLED, display ? 1 : 0);
    }

    @Override
    public boolean isAccessibilityDisplayInversion() throws DeviceException {
        checkNotOpened();
        return Settings.Secure.getInt(resolver(), Settings.Secure.ACCESSIBILITY_DISPLAY_INVERSION_ENABLED, 0) == 1;
    }

    @Override
    public boolean setDeviceOwner(String packageName, String className) throws DeviceException {
        checkNotOpened();
        // checkPackage fails with a DeviceException for a package that is not installed. The
        // component is made an active admin, refreshing it if it already is one, before it is
        // proposed as device owner of the calling user. The framework's answer is returned.
        checkPackage(mContext, packageName);
        checkStringEmpty(className);
        DevicePolicyManager policy = service(DevicePolicyManager.class);
        ComponentName admin = new ComponentName(packageName, className);
        policy.setActiveAdmin(admin, true);
        return policy.setDeviceOwner(admin, UserHandle.myUserId());
    }

    @Override
    public boolean setUnknownSources(String packageName, boolean enabled) throws DeviceException {
        checkNotOpened();
        checkPackage(mContext, packageName);
        AppOpsManager appOps = service(AppOpsManager.class);
        try {
            // The app op is keyed by uid and package, so the uid is looked up first. MODE_ALLOWED
            // lets that package request installs and MODE_ERRORED refuses them.
            int uid = mContext.getPackageManager().getPackageUid(packageName, 0);
            appOps.setMode(AppOpsManager.OPSTR_REQUEST_INSTALL_PACKAGES, uid, packageName,
                    enabled ? AppOpsManager.MODE_ALLOWED : AppOpsManager.MODE_ERRORED);
        } catch (PackageManager.NameNotFoundException e) {
            throw new DeviceException("No such package: " + packageName);
        }
        return true;
    }

    /**
     * The configured network of that SSID, or null.
     */
    private static WifiConfiguration findNetwork(WifiManager wifi, String ssid) {
        // Configured text SSIDs are stored inside double quotes, so the plain name is quoted
        // before comparing. The first match wins.
        String quoted = "\"" + ssid + "\"";
        for (WifiConfiguration network : wifi.getConfiguredNetworks()) {
            if (quoted.equals(network.SSID)) {
                return network;
            }
        }
        return null;
    }

    @Override
    public boolean setWifiDHCP(String ssid) throws DeviceException {
        checkNotOpened();
        checkStringEmpty(ssid);
        WifiManager wifi = service(WifiManager.class);
        WifiConfiguration network = findNetwork(wifi, ssid);
        if (network == null) {
            return false;
        }
        // Only the assignment mode changes. updateNetwork returns -1 on failure, so any other id
        // counts as success, and an unknown SSID returns false instead of throwing.
        network.setIpAssignment(IpConfiguration.IpAssignment.DHCP);
        return wifi.updateNetwork(network) != -1;
    }

    @Override
    public boolean setWifiStaticIp(String ssid, IpBean bean) throws DeviceException {
        checkNotOpened();
        checkStringEmpty(ssid);
        // A null bean, or one with an empty field such as the prefix length, is refused with -7,
        // as the tests show.
        checkIpBean(bean);
        WifiManager wifi = service(WifiManager.class);
        WifiConfiguration network = findNetwork(wifi, ssid);
        if (network == null) {
            return false;
        }
        try {
            network.setStaticIpConfiguration(new StaticIpConfiguration.Builder()
                    .setIpAddress(new LinkAddress(InetAddresses.parseNumericAddress(bean.getIpAddress()),
                            Integer.parseInt(bean.getPrefixLength())))
                    .setGateway(InetAddresses.parseNumericAddress(bean.getGateway()))
                    .setDnsServers(Collections.singletonList(InetAddresses.parseNumericAddress(bean.getDnsServer())))
                    .build());
        } catch (IllegalArgumentException e) {
            // An address or prefix length that does not parse.
            throw new DeviceException(-7);
        }
        // The mode switches to STATIC only after the configuration built without error, and then
        // the network is saved.
        network.setIpAssignment(IpConfiguration.IpAssignment.STATIC);
        return wifi.updateNetwork(network) != -1;
    }

    @Override
    public boolean isWifiStaticIp(String ssid) throws DeviceException {
        checkNotOpened();
        checkStringEmpty(ssid);
        WifiConfiguration network = findNetwork(service(WifiManager.class), ssid);
        // An unknown SSID reads as not static.
        return network != null && network.getIpAssignment() == IpConfiguration.IpAssignment.STATIC;
    }
}
