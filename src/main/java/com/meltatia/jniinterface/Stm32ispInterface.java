/*
 * Static native wrappers over the jni_stm32isp library, which is loaded when the class
 * initializes.
 */
package com.meltatia.jniinterface;

public class Stm32ispInterface {

    static {
        // Runs once, before any native method here can be resolved.
        JNILoad.jniLoad("jni_stm32isp");
    }

    public static native int ispOpen();

    public static native int ispClose();

    public static native int ispDownload(byte[] data, int size);

}
