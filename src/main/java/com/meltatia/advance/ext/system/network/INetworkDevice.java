package com.meltatia.advance.ext.system.network;

/**
 * Sub-device of ISystemDevice for one area of system control.
 */
public interface INetworkDevice {
}
