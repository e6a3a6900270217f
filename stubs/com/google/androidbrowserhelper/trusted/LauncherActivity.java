/*
 * Stand-in for androidbrowserhelper's LauncherActivity. The registry serves that library only at
 * 2.0.0, whose LauncherActivity has neither shouldLaunchImmediately() nor launchTwa(), which
 * UpdateActivity overrides and calls. This class keeps just those members and hands the launch on
 * to the served TwaLauncher, which falls back to a browser when no Trusted Web Activity provider
 * is installed.
 */
package com.google.androidbrowserhelper.trusted;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;

import androidx.browser.trusted.TrustedWebActivityIntentBuilder;

public class LauncherActivity extends Activity {

    private TwaLauncher twaLauncher;

    /** Subclasses return false to decide themselves when launchTwa runs. */
    protected boolean shouldLaunchImmediately() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (shouldLaunchImmediately())
            launchTwa();
    }

    /** Opens the manifest's default URL with its bar colours, and finishes once it is launched. */
    protected void launchTwa() {
        LauncherActivityMetadata metadata = LauncherActivityMetadata.parse(this);

        TrustedWebActivityIntentBuilder builder = new TrustedWebActivityIntentBuilder(Uri.parse(metadata.defaultUrl))
                .setToolbarColor(getColor(metadata.statusBarColorId))
                .setNavigationBarColor(getColor(metadata.navigationBarColorId));

        twaLauncher = new TwaLauncher(this);
        twaLauncher.launch(builder, null, this::finish);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (twaLauncher != null)
            twaLauncher.destroy();
    }
}
