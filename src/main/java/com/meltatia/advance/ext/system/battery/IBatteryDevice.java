package com.meltatia.advance.ext.system.battery;

/**
 * Sub-device of ISystemDevice for one area of system control.
 */
public interface IBatteryDevice {
}
