package com.meltatia.jniinterface;

public class JNILoad {

    /**
     * Loads the native library of that name from java.library.path.
     */
    public static void jniLoad(String name) {
        // Runtime binds the library to this class's loader, as System.loadLibrary would; Robolectric
        // turns System.loadLibrary alone into a no-op.
        Runtime.getRuntime().loadLibrary(name);
    }
}
