package com.meltatia;

/**
 * Thrown by devices. The code tells the failure apart: -1 wrong open state, -2 missing service,
 * -7 bad argument; an exception made from a message has code 0.
 */
public class DeviceException extends Exception {
    private final int code;

    public DeviceException(int code) {
        super("Device error " + code);
        this.code = code;
    }

    public DeviceException(String message) {
        super(message);
        this.code = 0;
    }

    public int getCode() {
        return code;
    }
}
