/*
 * Checks that listing the logo assets gives the single entry 111 without needing a logo folder.
 */
package com.lanlaren.util;

import static org.junit.Assert.assertArrayEquals;

import com.lanlaren.HostTest;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class UtilTest extends HostTest {
    @Test
    public void theLogoListNeedsNoLogoFolder() {
        assertArrayEquals(new String[]{"111"}, AssetsUtil.getAssetsFileList(RuntimeEnvironment.getApplication(), "logo"));
    }
}
