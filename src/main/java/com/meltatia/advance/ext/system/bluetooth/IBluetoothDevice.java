package com.meltatia.advance.ext.system.bluetooth;

/**
 * Sub-device of ISystemDevice for one area of system control.
 */
public interface IBluetoothDevice {
}
