package com.meltatia.advance.ext.system.home;

/**
 * Sub-device of ISystemDevice for one area of system control.
 */
public interface IHomeDevice {
}
