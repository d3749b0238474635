/*
 * Checks under Robolectric that MainActivity's static stringFromJNI returns exactly the expected
 * greeting.
 */
package com.zalrezo.ndkdemo.ndkdemo;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NativeLibTest {

    @Test
    public void stringFromJNIComesFromTheNativeLibrary() {
        assertEquals("Hello from C", MainActivity.stringFromJNI());
    }
}
