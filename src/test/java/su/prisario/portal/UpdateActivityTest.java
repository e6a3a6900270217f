package su.prisario.portal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UpdateActivityTest {

    private static final String PORTAL = "http://localhost:8080/";

    private static void assertPortalOpened(Activity activity) {
        Intent started = shadowOf(activity).getNextStartedActivity();

        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals(PORTAL, started.getDataString());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void withNoPortalAnsweringOpensThePortal() throws Exception {
        assertPortalOpened(PortalStart.launch());
    }
}
