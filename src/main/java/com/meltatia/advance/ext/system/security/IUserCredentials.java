package com.meltatia.advance.ext.system.security;

/**
 * Sub-device of ISystemDevice for one area of system control.
 */
public interface IUserCredentials {
}
