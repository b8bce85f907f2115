package com.meltatia.advance.ext.system.login;

/**
 * Sub-device of ISystemDevice for one area of system control.
 */
public interface ILoginDevice {
}
