/*
 * The start: under Robolectric, opens UpdateActivity as the launcher does, lets the version check
 * answer and prints what a person would see. Surefire's default names leave it out; the README
 * gives the command that runs it.
 */
package su.prisario.portal;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PortalStart {

    /** Opens UpdateActivity from the launcher and runs the main thread until the check's outcome shows. */
    static UpdateActivity launch() throws InterruptedException {
        AlertDialog shown = ShadowAlertDialog.getLatestAlertDialog();

        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        UpdateActivity activity = Robolectric.buildActivity(UpdateActivity.class, intent).setup().get();

        // The check runs on its own thread; its outcome is a new dialog or the portal, which finishes.
        for (long end = System.currentTimeMillis() + 15000; System.currentTimeMillis() < end; Thread.sleep(10)) {
            shadowOf(Looper.getMainLooper()).idle();

            if (activity.isFinishing() || ShadowAlertDialog.getLatestAlertDialog() != shown)
                break;
        }

        return activity;
    }

    @Test
    public void start() throws InterruptedException {
        UpdateActivity activity = launch();

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();

        if (dialog != null && dialog.isShowing()) {
            System.out.println("Dialog: " + shadowOf(dialog).getTitle());
            System.out.println("  " + shadowOf(dialog).getMessage());

            for (int which : new int[] {DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE})
                if (dialog.getButton(which).getVisibility() == View.VISIBLE)
                    System.out.println("  [" + dialog.getButton(which).getText() + "]");
        }

        if (ShadowToast.getLatestToast() != null)
            System.out.println("Toast: " + ShadowToast.getTextOfLatestToast());

        for (Intent started; (started = shadowOf(activity).getNextStartedActivity()) != null; )
            System.out.println("Started: " + started.getAction() + " " + started.getDataString() + (started.getType() == null ? "" : " " + started.getType()));
    }
}
