package com.meltatia.advance.ext.system.app;

/**
 * Sub-device of ISystemDevice for one area of system control.
 */
public interface IUpdateAppDevice {
}
