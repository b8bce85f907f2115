/*
 * Checks the STM32 ISP return codes and the written image: download gives -1 before open, -2 when
 * the length is too large, and otherwise 0, writing the first length bytes to the file named by
 * STM32ISP_IMAGE.
 */
package com.meltatia.jniinterface;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;

public class Stm32ispInterfaceTest {

    @Test
    public void downloadWritesTheFirstBytesToFlashOnlyWhileOpen() throws Exception {
        byte[] data = {1, 2, 3, 4, 5};
        assertEquals(-1, Stm32ispInterface.ispDownload(data, 3));
        assertEquals(0, Stm32ispInterface.ispOpen());
        // Six is more than the five-byte array holds.
        assertEquals(-2, Stm32ispInterface.ispDownload(data, 6));
        assertEquals(0, Stm32ispInterface.ispDownload(data, 3));
        assertArrayEquals(new byte[] {1, 2, 3}, Files.readAllBytes(Paths.get(System.getenv("STM32ISP_IMAGE"))));
        assertEquals(0, Stm32ispInterface.ispClose());
        // A second close fails with -1 because nothing is open.
        assertEquals(-1, Stm32ispInterface.ispClose());
    }
}
