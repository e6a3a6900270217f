/*
 * On launch, fetches a JSON version descriptor from the portal base URL on a background thread and
 * compares its versionCode with the installed one. If the remote code is higher, it offers an
 * update; otherwise it opens the portal. Accepting the update enqueues a DownloadManager download
 * into app-specific storage. A receiver matching the stored download id passes the finished file
 * to install, which checks the archive's package name and signatures before opening the system
 * installer through a FileProvider URI. Every failure falls back to openPortal. downloadId,
 * receiver and dialog are shared across these steps and released in onDestroy.
 */
package su.prisario.portal;

import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.core.content.pm.PackageInfoCompat;

import com.google.androidbrowserhelper.trusted.LauncherActivity;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;

import org.json.JSONObject;

public class UpdateActivity extends LauncherActivity {

    /**
     * Used for both the connect and the read timeout, so each phase can delay startup by at most
     * about four seconds.
     */
    private static final int CHECK_TIMEOUT_MS = 4000;

    /**
     * Stays -1 until download enqueues a request; the receiver compares completion broadcasts
     * against it.
     */
    private long downloadId = -1;
    private BroadcastReceiver receiver;
    private AlertDialog dialog;

    @Override
    protected boolean shouldLaunchImmediately() {
        // Returning false stops LauncherActivity from opening the portal on its own, so the
        // version check decides when openPortal runs.
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // super.onCreate may already have finished the activity, and then no check should start.
        if (isFinishing())
            return;

        // Network access runs off the main thread; check posts every outcome back with
        // runOnUiThread.
        new Thread(this::check).start();
    }

    private void check() {
        try {
            // The path is appended with no separator, so the base URL is expected to end with a
            // slash.
            URL url = new URL(getString(R.string.default_url) + "install/version.json");

            HttpURLConnection connection = (HttpURLConnection) url.openConnection();

            connection.setConnectTimeout(CHECK_TIMEOUT_MS);
            connection.setReadTimeout(CHECK_TIMEOUT_MS);
            connection.setRequestProperty("Accept", "application/json");

            // A non-200 status becomes an exception, so it takes the same fallback as a network
            // error; the unread error response is released first.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                connection.disconnect();

                throw new IllegalStateException("http " + connection.getResponseCode());
            }

            StringBuilder builder = new StringBuilder();

            try (BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream()))) {
                for (String line; (line = reader.readLine()) != null; )
                    builder.append(line);
            }

            JSONObject object = new JSONObject(builder.toString());

            // A missing apkUrl reads as empty, and a missing versionCode reads as 0, which is
            // never above an installed code of 0 or more; either way the portal opens. For
            // example, remote 12 against installed 11 offers the update, but 11 against 11 does
            // not.
            long remoteVersionCode = object.optLong("versionCode", 0);
            String versionName = object.optString("versionName", "");
            String apkUrl = object.optString("apkUrl", "");

            PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            long currentVersionCode = PackageInfoCompat.getLongVersionCode(packageInfo);

            if (remoteVersionCode > currentVersionCode && !apkUrl.isEmpty())
                runOnUiThread(() -> offer(versionName, apkUrl));
            else
                runOnUiThread(this::openPortal);
        } catch (Exception e) {
            // JSON, lookup and network errors all open the portal, so the check never blocks
            // startup.
            runOnUiThread(this::openPortal);
        }
    }

    private void offer(String versionName, String apkUrl) {
        // The activity may have finished while the check ran, and then no dialog is shown.
        if (isFinishing())
            return;

        // Not cancelable, so the user must choose a button: one starts the download, the other
        // opens the portal.
        dialog = new AlertDialog.Builder(this)
                .setTitle("Доступна новая версия")
                .setMessage("Вышла новая версия приложения" + (versionName.isEmpty() ? "" : (" " + versionName)) + ". Обновить сейчас? Приложение скачает файл и предложит установить.")
                .setCancelable(false)
                .setPositiveButton("Обновить", (d, w) -> download(apkUrl))
                .setNegativeButton("Позже", (d, w) -> openPortal())
                .show();
    }

    private void download(String apkUrl) {
        try {
            // A fixed file name is used; an older copy is deleted first, and a failed delete takes
            // the toast-and-portal path below.
            File dir = getExternalFilesDir("updates");

            File file = new File(dir, "vector-cabinet.apk");

            if (file.exists() && !file.delete())
                throw new IllegalStateException("file");

            DownloadManager manager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);

            // Relative paths are resolved against the portal URL. The base URL's trailing slash and
            // a relative apkUrl's leading one are stripped, so the two join with exactly one slash.
            String resolved = apkUrl.startsWith("http") ? apkUrl : getString(R.string.default_url).replaceAll("/$", "") + "/" + apkUrl.replaceFirst("^/", "");

            // The id is kept so the receiver can pick this download out.
            downloadId = manager.enqueue(new DownloadManager.Request(Uri.parse(resolved))
                    .setTitle("Кабинет Вектор")
                    .setDescription("Скачивание обновления")
                    .setMimeType("application/vnd.android.package-archive")
                    .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE)
                    .setDestinationUri(Uri.fromFile(file)));

            receiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    // Completions of other downloads also match the filter. A failed download of
                    // this id still reaches install, where the archive check fails and the portal
                    // opens.
                    if (intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1) != downloadId)
                        return;

                    install(file);
                }
            };

            IntentFilter filter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);

            // The flag overload exists from API 33; earlier versions use the two-argument form.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
                registerReceiver(receiver, filter, RECEIVER_EXPORTED);
            else
                registerReceiver(receiver, filter);

            // The offer dialog is dismissed before the field is replaced, because onDestroy
            // dismisses only the dialog it holds.
            if (dialog != null)
                dialog.dismiss();

            // Cancel opens the portal; the receiver stays registered until onDestroy.
            dialog = new AlertDialog.Builder(this)
                    .setTitle("Скачиваем обновление")
                    .setMessage("Подождите, когда файл скачается, откроется установка.")
                    .setCancelable(false)
                    .setNegativeButton("Отмена", (d, w) -> openPortal())
                    .show();
        } catch (Exception e) {
            Toast.makeText(this, "Не удалось скачать обновление", Toast.LENGTH_LONG).show();

            openPortal();
        }
    }

    private void install(File file) {
        try {
            PackageManager packageManager = getPackageManager();

            // An archive with a different package name, or with signatures that differ from this
            // app's, never reaches the installer.
            if (!isSignedUpdate(packageManager, file))
                throw new IllegalStateException("package");

            // Without the install-unknown-apps permission, the user is sent to its settings page
            // and the activity finishes; the next launch repeats the check and the download.
            if (!packageManager.canRequestPackageInstalls()) {
                Toast.makeText(this, "Разрешите установку обновлений для «Кабинет Вектор» и откройте приложение снова", Toast.LENGTH_LONG).show();

                startActivity(new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, Uri.parse("package:" + getPackageName())));

                finish();

                return;
            }

            // The provider registered under this authority must cover the updates directory, or
            // getUriForFile throws and the portal opens.
            Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".updates", file);

            startActivity(new Intent(Intent.ACTION_VIEW)
                    .setDataAndType(uri, "application/vnd.android.package-archive")
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION));

            finish();
        } catch (Exception e) {
            Toast.makeText(this, "Не удалось открыть установку", Toast.LENGTH_LONG).show();

            openPortal();
        }
    }

    private boolean isSignedUpdate(PackageManager packageManager, File file) throws PackageManager.NameNotFoundException {
        // Arrays.equals compares the signature arrays element by element, so the count and order
        // must both match.
        PackageInfo archive = packageManager.getPackageArchiveInfo(file.getPath(), PackageManager.GET_SIGNATURES);

        if (archive == null || !getPackageName().equals(archive.packageName) || archive.signatures == null || archive.signatures.length == 0)
            return false;

        PackageInfo own = packageManager.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);

        return Arrays.equals(archive.signatures, own.signatures);
    }

    /**
     * Dialog buttons and failure paths can all reach this method; once the activity is finishing,
     * further calls do nothing.
     */
    private void openPortal() {
        if (isFinishing())
            return;

        try {
            launchTwa();
        } catch (Exception e) {
            // If launchTwa throws, the portal URL goes to whatever app handles ACTION_VIEW.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.default_url))));

            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // The receiver exists only after download ran; unregister errors are ignored so
        // destruction continues.
        if (receiver != null)
            try {
                unregisterReceiver(receiver);
            } catch (Exception ignored) {
            }

        if (dialog != null)
            dialog.dismiss();

        super.onDestroy();
    }
}
