/*
 * Runs SystemDevice under Robolectric against the application context. JUnit builds a fresh test
 * instance, and so a fresh device, for each test, and open runs before each one. Most tests write
 * through the device and read back either through its getters or straight from Settings,
 * SystemProperties or Robolectric shadows of the framework managers. Failures are matched by
 * DeviceException code (-1 open state, -2 missing service, -7 bad argument, 0 for message
 * exceptions), or by message for the credential rules.
 */
package com.meltatia.advance.ext.sdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.app.Application;
import android.app.KeyguardManager;
import android.app.StatusBarManager;
import android.app.admin.DevicePolicyManager;
import android.content.ContentResolver;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.PowerManager;
import android.os.SystemProperties;
import android.provider.Settings;

import com.meltatia.DeviceException;
import com.meltatia.OperationResult;
import com.meltatia.advance.ext.system.network.IpBean;

import java.net.NetworkInterface;
import java.util.Arrays;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.function.ThrowingRunnable;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowStatusBarManager;

@RunWith(RobolectricTestRunner.class)
public class SystemDeviceTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final ContentResolver resolver = app.getContentResolver();
    private final SystemDevice device = new SystemDevice();

    @Before
    public void open() throws DeviceException {
        device.open(app);
    }

    /**
     * Passes only when the call throws DeviceException with exactly this code.
     */
    private static void assertCode(int code, ThrowingRunnable call) {
        assertEquals(code, assertThrows(DeviceException.class, call).getCode());
    }

    /**
     * Credential rules throw unchecked exceptions, so they are matched as RuntimeException by
     * their exact message.
     */
    private static void assertRule(String message, ThrowingRunnable call) {
        assertEquals(message, assertThrows(RuntimeException.class, call).getMessage());
    }

    /**
     * Registers a package in Robolectric's PackageManager with the given version code and
     * requested permissions, so the package checks see it as installed.
     */
    private void install(String packageName, long versionCode, String... permissions) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.setLongVersionCode(versionCode);
        info.requestedPermissions = permissions;
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    @Test
    public void areaManagersAreHandedOut() {
        Object[] managers = {device.getAdminManager(), device.getBatteryManager(), device.getBluetoothManager(),
                device.getNetworkManager(), device.getLocationManager(), device.getUserCredentialsManager(),
                device.getHomeManager(), device.getLoginManager(), device.getUpdateAppManager()};
        // Counting the non-null, distinct managers gives nine only if each getter hands out its
        // own object.
        assertEquals(9, Arrays.stream(managers).filter(m -> m != null).distinct().count());
    }

    @Test
    public void lockNowLocksTheKeyguard() throws Exception {
        device.lockNow();
        assertTrue(app.getSystemService(KeyguardManager.class).isKeyguardLocked());
    }

    @Test
    public void rebootAndShutdownReachPowerManager() throws Exception {
        assertTrue(device.reboot());
        // Robolectric's PowerManager shadow counts reboot calls; shutdown is checked only for its
        // true result.
        assertEquals(1, shadowOf(app.getSystemService(PowerManager.class)).getTimesRebooted());
        assertTrue(device.shutdown(false, "test", false));
    }

    @Test
    public void bluetoothAndWifiPower() throws Exception {
        assertTrue(device.setBluetooth(true));
        assertTrue(device.isEnableBluetooth());
        assertTrue(device.setWifi(false));
        assertFalse(app.getSystemService(WifiManager.class).isWifiEnabled());
        assertFalse(device.isEnableWifi());
    }

    @Test
    public void deviceFeaturesAreKeptAsProperties() throws Exception {
        // USB reads as true before any write because an unset property defaults to true.
        assertTrue(device.isEnableUsb());
        assertTrue(device.setUsb(false));
        assertFalse(device.isEnableUsb());
        device.setCamera(false);
        assertFalse(device.isEnableCamera());
        device.setAutoTimeGUI(false);
        assertFalse(device.isEnableAutoTimeGUI());
        device.setAutoTimezoneGUI(false);
        assertFalse(device.isEnableAutoTimezoneGUI());
        device.setButtonWakeup(false);
        assertFalse(device.isButtonWakeup());
        device.setStatusbarSettingsButtonVisibility(false);
        assertFalse(device.getStatusbarSettingsButtonVisibility());
        // The power key flag is the one that defaults to false, so it is set to true to see a
        // change.
        device.setPowerKeyBlocked(true);
        assertTrue(device.isPowerKeyBlocked());
        assertTrue(device.setCustomAttribute("brand", "wp"));
        assertEquals("wp", SystemProperties.get("persist.wp.custom.brand"));
        // The parts 3, 5 and 0 come back zero-padded as "03:05:00".
        assertTrue(device.setRebootTimeByEveryDay(3, 5, 0));
        assertEquals("03:05:00", device.getRebootTimeByEveryDay());
    }

    @Test
    public void touchScreenWakeupUsesKey() throws Exception {
        // An unset KEY reads as VALUE_NULL, and the new value lands under KEY itself.
        assertEquals(AbstracAdvancetDevice.VALUE_NULL, device.getTouchScreenWakeupValue());
        assertTrue(device.setTouchScreenWakeupValue(AbstracAdvancetDevice.VALUE_ADVANCE));
        assertEquals("advance", SystemProperties.get(AbstracAdvancetDevice.KEY));
    }

    @Test
    public void settingsSwitchesReadBack() throws Exception {
        device.setAutoTime(true);
        assertTrue(device.isEnableAutoTime());
        device.setAutoTimezone(true);
        assertTrue(device.isEnableAutoTimezone());
        device.setShowTouches(true);
        assertTrue(device.getShowTouchesState());
        device.setShowBatteryPercent(true);
        assertTrue(device.isEnabledShowBatteryPercent());
        device.setAccessibilityDisplayInversion(true);
        assertTrue(device.isAccessibilityDisplayInversion());
        // 2 passes checkType; argumentChecks shows that 3 is refused.
        device.setLockScreenShowNotification(2);
        assertEquals(2, device.getLockScreenShowNotification());
        device.setTextOnLockScreen("Property of Lab 3");
        assertEquals("Property of Lab 3", device.getTextOnLockScreen());
        assertTrue(device.setScreenOffTimeout(30000));
        assertEquals(30000, Settings.System.getInt(resolver, Settings.System.SCREEN_OFF_TIMEOUT));
        // Orientation 1 also turns accelerometer rotation off, so both settings are checked.
        assertTrue(device.setSystemOrientation(1));
        assertEquals(0, Settings.System.getInt(resolver, Settings.System.ACCELEROMETER_ROTATION));
        assertEquals(1, Settings.System.getInt(resolver, Settings.System.USER_ROTATION));
    }

    @Test
    public void languageIsHandedToTheFramework() throws Exception {
        assertTrue(device.setLanguage("fr", "FR", ""));
    }

    @Test
    public void eth0MacIsReadFromTheInterface() throws Exception {
        // Whether eth0 exists depends on the machine running the test, so the expected outcome
        // follows the real interface.
        NetworkInterface eth0 = NetworkInterface.getByName("eth0");
        if (eth0 != null && eth0.getHardwareAddress() != null) {
            assertArrayEquals(eth0.getHardwareAddress(), device.getEth0Mac());
        } else {
            assertThrows(DeviceException.class, device::getEth0Mac);
        }
    }

    @Test
    public void statusBarFlagsAreKeptTogether() throws Exception {
        // Locking sets DISABLE_EXPAND and turning the home button off adds DISABLE_HOME. Unlocking
        // must then clear only EXPAND, which works only because the device keeps both flags.
        int flags = StatusBarManager.DISABLE_EXPAND | StatusBarManager.DISABLE_HOME;
        ShadowStatusBarManager statusBar = Shadow.extract(app.getSystemService(StatusBarManager.class));
        device.setStatusBarLocked(true);
        device.disableNavigationBarButton(StatusBarManager.DISABLE_HOME, false);
        assertEquals(flags, statusBar.getDisableFlags());
        device.setStatusBarLocked(false);
        assertEquals(StatusBarManager.DISABLE_HOME, statusBar.getDisableFlags());
    }

    @Test
    public void lockCredentialsFollowTheirRules() throws Exception {
        DevicePolicyManager policy = app.getSystemService(DevicePolicyManager.class);
        device.setPinLock(true, "2580");
        assertEquals("2580", shadowOf(policy).getLastSetPassword());
        // A rejected PIN never reaches resetPassword, so the last password stays 2580.
        assertRule("PIN must contain only numeric digits.", () -> device.setPinLock(true, "12a4"));
        assertEquals("2580", shadowOf(policy).getLastSetPassword());
        device.setPasswordLock(true, "abc1");
        assertEquals("abc1", shadowOf(policy).getLastSetPassword());
        device.setPatternLock(true, "1235");
        assertEquals("1235", shadowOf(policy).getLastSetPassword());
        // Disabling skips the rule, so a null pattern is accepted, and the empty string clears the
        // lock.
        device.setPatternLock(false, null);
        assertEquals("", shadowOf(policy).getLastSetPassword());
    }

    @Test
    public void credentialRules() {
        // "123" is too short for a PIN and for a pattern, and 17 digits is too long for a pattern.
        // "1230" contains a 0, and "1231" repeats point 1.
        assertRule("Password cannot be null or empty.", () -> device.setPasswordLock(true, null));
        assertRule("Password must be at least 4 characters long.", () -> device.setPasswordLock(true, "ab1"));
        assertRule("Password can only contain letters and numbers.", () -> device.setPasswordLock(true, "ab_12"));
        assertRule("PIN must be at least 4 digits long.", () -> device.setPinLock(true, "123"));
        assertRule("Pattern cannot be null or empty.", () -> device.setPatternLock(true, ""));
        assertRule("Pattern must be between 4 and 16 digits long.", () -> device.setPatternLock(true, "123"));
        assertRule("Pattern must be between 4 and 16 digits long.", () -> device.setPatternLock(true, "12345678912345678"));
        assertRule("Pattern must contain numbers between '1' and '9'.", () -> device.setPatternLock(true, "1230"));
        assertRule("Pattern contains repeated points.", () -> device.setPatternLock(true, "1231"));
    }

    @Test
    public void rootIsToldByTestKeys() throws Exception {
        // The false case holds only where none of the su paths exists on the machine running the
        // test, since those are real file checks.
        ShadowBuild.setTags("release-keys");
        assertFalse(device.isTerminalRooted());
        ShadowBuild.setTags("test-keys");
        assertTrue(device.isTerminalRooted());
    }

    @Test
    public void restrictBackgroundIsHandedToTheFramework() throws Exception {
        assertTrue(device.setRestrictBackground(true));
    }

    @Test
    public void mtpIsAddedToTheUsbConfiguration() throws Exception {
        // Starting from "adb", mtp is put in front and then removed again, leaving "adb".
        SystemProperties.set("persist.sys.usb.config", "adb");
        device.setMtp(true);
        assertEquals("mtp,adb", SystemProperties.get("persist.sys.usb.config"));
        assertTrue(device.getMtpStatus());
        device.setMtp(false);
        assertEquals("adb", SystemProperties.get("persist.sys.usb.config"));
        assertFalse(device.getMtpStatus());
    }

    @Test
    public void airplaneModeIsSetAndBroadcast() throws Exception {
        device.setAirplaneMode(true);
        assertEquals(1, Settings.Global.getInt(resolver, Settings.Global.AIRPLANE_MODE_ON));
        // The first recorded broadcast is the airplane mode change sent by setAirplaneMode.
        Intent sent = shadowOf(app).getBroadcastIntents().get(0);
        assertEquals(Intent.ACTION_AIRPLANE_MODE_CHANGED, sent.getAction());
        assertTrue(sent.getBooleanExtra("state", false));
    }

    /**
     * Code 0 marks the empty-buffer path of screenshot, not the -2 of a remote failure.
     */
    @Test
    public void screenshotAsksTheWindowManager() {
        // Robolectric's window manager keeps no display to capture, so no image comes back.
        assertCode(0, device::getScreenshotInPNG);
    }

    @Test
    public void deviceOwnerIsSetForAnInstalledPackage() throws Exception {
        // Robolectric's DevicePolicyManager has no service behind setDeviceOwner, so it answers false.
        assertFalse(device.setDeviceOwner(app.getPackageName(), "com.example.Admin"));
        // A package that is not installed fails in checkPackage before the policy manager is
        // asked.
        assertThrows(DeviceException.class, () -> device.setDeviceOwner("com.example.missing", "Admin"));
    }

    @Test
    public void unknownSourcesSetTheInstallAppOp() throws Exception {
        AppOpsManager appOps = app.getSystemService(AppOpsManager.class);
        assertTrue(device.setUnknownSources(app.getPackageName(), true));
        // The mode is read back for the app's own uid and package, the same key setUnknownSources
        // used.
        assertEquals(AppOpsManager.MODE_ALLOWED, appOps.unsafeCheckOpNoThrow(
                AppOpsManager.OPSTR_REQUEST_INSTALL_PACKAGES, app.getApplicationInfo().uid, app.getPackageName()));
    }

    @Test
    public void wifiIpOfAConfiguredSsid() throws Exception {
        WifiManager wifi = app.getSystemService(WifiManager.class);
        WifiConfiguration office = new WifiConfiguration();
        // The SSID is stored inside quotes, as findNetwork expects when matching "office".
        office.SSID = "\"office\"";
        wifi.addNetwork(office);
        IpBean bean = new IpBean("192.168.1.20", "24", "192.168.1.1", "192.168.1.1");
        assertTrue(device.setWifiStaticIp("office", bean));
        assertTrue(device.isWifiStaticIp("office"));
        // The bean's prefix 24 appears in the stored address as /24.
        assertEquals("192.168.1.20/24",
                wifi.getConfiguredNetworks().get(0).getStaticIpConfiguration().getIpAddress().toString());
        assertTrue(device.setWifiDHCP("office"));
        assertFalse(device.isWifiStaticIp("office"));
        // An SSID that is not configured gives false rather than an exception, while the
        // non-numeric address "192.168.1.x" gives -7.
        assertFalse(device.setWifiStaticIp("home", bean));
        assertCode(-7, () -> device.setWifiStaticIp("office", new IpBean("192.168.1.x", "24", "192.168.1.1", "8.8.8.8")));
    }

    @Test
    public void openStateChecks() throws Exception {
        // The device is already open from the @Before method, so a second open fails with -1.
        // After close, ordinary calls and a second close fail with -1 too.
        assertCode(-1, () -> device.open(app));
        device.close();
        assertCode(-1, device::isEnableWifi);
        assertCode(-1, device::close);
        // A new device rejects a null context with an unchecked exception.
        assertThrows(RuntimeException.class, () -> new SystemDevice().open(null));
    }

    @Test
    public void missingServiceIsCodeMinusTwo() throws Exception {
        SystemDevice noServices = new SystemDevice();
        // Every service name yields null, and getSystemService(Class) resolves through the name,
        // so WifiManager comes back null and service reports -2.
        noServices.open(new ContextWrapper(app) {
            @Override
            public Object getSystemService(String name) {
                return null;
            }
        });
        assertCode(-2, noServices::isEnableWifi);
    }

    @Test
    public void argumentChecks() throws Exception {
        // Zero is the smallest timeout accepted.
        assertTrue(device.setScreenOffTimeout(0));
        assertCode(-7, () -> device.setScreenOffTimeout(-1));
        assertCode(-7, () -> device.setLockScreenShowNotification(3));
        // checkRoaming accepts 1 and rejects 2 with -7.
        device.checkRoaming(1);
        assertCode(-7, () -> device.checkRoaming(2));
        assertCode(-7, () -> device.setTouchScreenWakeupValue(""));
        assertCode(-7, () -> device.setWifiStaticIp("office", null));
        // An empty prefix length is refused with -7.
        assertCode(-7, () -> device.setWifiStaticIp("office", new IpBean("192.168.1.20", "", "192.168.1.1", "8.8.8.8")));
    }

    @Test
    public void packageChecks() throws Exception {
        // Version codes 363 and 364 fall on either side of what checkVersion accepts for these
        // packages.
        install("com.example.old", 363, "android.permission.CAMERA");
        install("com.example.new", 364);
        assertTrue(AbstracAdvancetDevice.checkPackage(app, "com.example.old"));
        assertThrows(DeviceException.class, () -> AbstracAdvancetDevice.checkPackage(app, "com.example.missing"));
        // checkPermission is true only for a permission the package requested, and false rather
        // than an exception for a missing package.
        assertTrue(AbstracAdvancetDevice.checkPermission(app, "com.example.old", "android.permission.CAMERA"));
        assertFalse(AbstracAdvancetDevice.checkPermission(app, "com.example.new", "android.permission.CAMERA"));
        assertFalse(AbstracAdvancetDevice.checkPermission(app, "com.example.missing", "android.permission.CAMERA"));
        assertThrows(DeviceException.class, () -> device.checkVersion(app, "com.example.old"));
        device.checkVersion(app, "com.example.new");
        device.checkAppPackageInfo(app, "com.example.old", "Old");
        // The message names the missing app as given in the call.
        assertEquals("Please Install Missing.", assertThrows(DeviceException.class,
                () -> device.checkAppPackageInfo(app, "com.example.missing", "Missing")).getMessage());
    }

    @Test
    public void threadAndMethodChecks() throws Exception {
        // checkThread throws on the test thread, which Robolectric runs as the main thread, and
        // passes on a pool thread.
        assertThrows(RuntimeException.class, device::checkThread);
        CompletableFuture.runAsync(device::checkThread).get(5, TimeUnit.SECONDS);
        // The parameter type must match exactly: boolean.class finds setWifi, while Boolean.class
        // does not.
        assertTrue(device.checkMethod(device, "setWifi", boolean.class));
        assertFalse(device.checkMethod(device, "setWifi", Boolean.class));
    }

    @Test
    public void resultReachesTheListenerOnAnotherThread() throws Exception {
        OperationResult result = new OperationResult();
        CompletableFuture<Thread> reached = new CompletableFuture<>();
        // The future completes with the listener's thread only when the same result object
        // arrives, and with null otherwise.
        device.handleResult(r -> reached.complete(r == result ? Thread.currentThread() : null), result);
        Thread thread = reached.get(5, TimeUnit.SECONDS);
        assertNotNull(thread);
        // Delivery has to happen on a thread other than the caller's.
        assertNotSame(Thread.currentThread(), thread);
    }
}
