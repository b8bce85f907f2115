package com.meltatia.advance.ext.system.admin;

/**
 * Sub-device of ISystemDevice for one area of system control.
 */
public interface IAdminDevice {
}
