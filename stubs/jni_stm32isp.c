/*
 * Stand-in for the native library jni_stm32isp, the driver of an STM32 chip programmed in-system.
 * No chip is attached here: the chip's flash is an image file, its path taken from the environment
 * variable STM32ISP_IMAGE (default stm32isp-flash.bin in the working directory).
 * Codes: 0 success, -1 wrong state (not open, or already open), -2 size out of range,
 * -3 the image file could not be written.
 */
#include <jni.h>
#include <stdio.h>
#include <stdlib.h>

static int opened = 0;

JNIEXPORT jint JNICALL Java_com_meltatia_jniinterface_Stm32ispInterface_ispOpen(JNIEnv *env, jclass cls)
{
    if (opened)
        return -1;
    opened = 1;
    return 0;
}

JNIEXPORT jint JNICALL Java_com_meltatia_jniinterface_Stm32ispInterface_ispClose(JNIEnv *env, jclass cls)
{
    if (!opened)
        return -1;
    opened = 0;
    return 0;
}

JNIEXPORT jint JNICALL Java_com_meltatia_jniinterface_Stm32ispInterface_ispDownload(JNIEnv *env, jclass cls,
                                                                                 jbyteArray data, jint size)
{
    if (!opened)
        return -1;
    if (data == NULL || size < 1 || size > (*env)->GetArrayLength(env, data))
        return -2;
    const char *path = getenv("STM32ISP_IMAGE");
    FILE *image = fopen(path ? path : "stm32isp-flash.bin", "wb");
    if (image == NULL)
        return -3;
    jbyte *bytes = (*env)->GetByteArrayElements(env, data, NULL);
    size_t written = fwrite(bytes, 1, (size_t) size, image);
    (*env)->ReleaseByteArrayElements(env, data, bytes, JNI_ABORT);
    return fclose(image) == 0 && written == (size_t) size ? 0 : -3;
}
