package agc;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;

@RunWith(RobolectricTestRunner.class)
public class AgcTest {
    @Test
    public void deviceCheckReadsBuild() {
        ShadowBuild.setManufacturer("Google");
        assertTrue(Agc.isGoogleDevice());
        ShadowBuild.setManufacturer("Xiaomi");
        assertFalse(Agc.isGoogleDevice());
    }
}
