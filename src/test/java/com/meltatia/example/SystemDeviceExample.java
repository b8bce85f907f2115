/*
 * Runs the SDK's device calls against Robolectric's Android environment and prints each result
 * instead of asserting it. The device is opened on the application context before any setting call
 * and closed once they are done. Wi-Fi, screen timeout, static IP and PIN lock all go through that
 * one instance. The STM32 ISP calls are static and run after close, in open, download, close
 * order.
 */
package com.meltatia.example;

import android.content.Context;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;

import com.meltatia.advance.ext.sdk.SystemDevice;
import com.meltatia.advance.ext.system.network.IpBean;
import com.meltatia.jniinterface.Stm32ispInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * What an app does with the SDK, with Robolectric as the Android device. Not part of the test run:
 * mvn test -Dtest=SystemDeviceExample
 */
@RunWith(RobolectricTestRunner.class)
public class SystemDeviceExample {

    @Test
    public void run() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        SystemDevice device = new SystemDevice();
        device.open(context);

        device.setWifi(false);
        System.out.println("Wi-Fi enabled: " + device.isEnableWifi());
        System.out.println("screen-off timeout 60 s set: " + device.setScreenOffTimeout(60000));

        WifiConfiguration office = new WifiConfiguration();
        office.SSID = "\"office\"";
        // The SSID is stored in quotes, as WifiManager expects for text SSIDs, while
        // setWifiStaticIp below takes the bare name.
        context.getSystemService(WifiManager.class).addNetwork(office);
        boolean set = device.setWifiStaticIp("office", new IpBean("192.168.1.20", "24", "192.168.1.1", "192.168.1.1"));
        System.out.println("static IP for office set: " + set + ", static now: " + device.isWifiStaticIp("office"));

        device.setPinLock(true, "2580");
        System.out.println("PIN lock 2580 set");
        // A PIN containing a letter is tried so that its refusal is shown; only a RuntimeException
        // is caught, and if the call returns normally nothing is printed for it.
        try {
            device.setPinLock(true, "12a4");
        } catch (RuntimeException e) {
            System.out.println("PIN 12a4 refused: " + e.getMessage());
        }
        device.close();

        System.out.println("STM32 open: " + Stm32ispInterface.ispOpen());
        // The length equals the array size, so all four bytes are sent; this runs after ispOpen,
        // which download needs.
        System.out.println("STM32 download of 4 bytes: " + Stm32ispInterface.ispDownload(new byte[] {0x20, 0x00, 0x50, 0x00}, 4));
        System.out.println("STM32 close: " + Stm32ispInterface.ispClose());
    }
}
