package com.meltatia.advance.ext;

/**
 * Common type of every advance device.
 */
public interface IAdvanceDevice {
}
