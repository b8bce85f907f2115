package com.meltatia.advance.ext.system.location;

/**
 * Sub-device of ISystemDevice for one area of system control.
 */
public interface ILocationDevice {
}
