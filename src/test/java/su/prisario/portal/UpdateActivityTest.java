/*
 * Drives UpdateActivity under Robolectric against a local HttpServer that answers
 * install/version.json, then checks the dialogs, DownloadManager requests, toasts and started
 * intents that follow. serve keeps one server per test and only swaps the status and body that its
 * handler reads on each request, so a test can change the answer between launches. downloaded goes
 * further: it accepts an offer and then plants what the device would hold, namely the file, the
 * archive's package info and the installed signature, before complete sends the download
 * broadcast. tearDown frees the port and FileProvider's cache so the next test starts fresh.
 */
package su.prisario.portal;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;

import androidx.core.content.FileProvider;
import androidx.test.platform.app.InstrumentationRegistry;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDownloadManager.ShadowRequest;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class UpdateActivityTest {

    /**
     * The tests expect the portal to open at exactly this URL, and serve binds port 8080 to match
     * it.
     */
    private static final String PORTAL = "http://localhost:8080/";
    private static final String PACKAGE = "su.prisario.portal";
    /**
     * Offered as newer, since the versionCode 1 answer in a later test gets no dialog; its
     * relative apkUrl resolves against PORTAL to PORTAL + "install/app.apk".
     */
    private static final String NEWER = "{\"versionCode\": 2, \"versionName\": \"1.1\", \"apkUrl\": \"/install/app.apk\"}";
    /**
     * downloaded sets this as the installed package's signature, so an archive signed with it
     * matches and any other signature differs.
     */
    private static final Signature OWN = new Signature(new byte[] {1, 2, 3});

    /**
     * Created by the first serve call in a test and reused by later calls until tearDown stops it.
     */
    private HttpServer server;
    /**
     * Set by downloaded to the id of the accepted download, so tests can complete that download or
     * a different one.
     */
    private long downloadId;
    /**
     * Read by the handler on every request, so a later serve call changes the answer without a
     * restart.
     */
    private int status;
    private String body;

    /** Serves install/version.json on the port that default_url names. */
    private void serve(int status, String body) throws IOException {
        this.status = status;
        this.body = body;

        // Binding port 8080 a second time while the first server holds it would fail, so later
        // calls only change the fields.
        if (server != null)
            return;

        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 8080), 0);
        server.createContext("/install/version.json", exchange -> {
            byte[] bytes = this.body.getBytes(UTF_8);
            // The length is the byte count after UTF-8 encoding, so a body with non-ASCII text is
            // still sent whole.
            exchange.sendResponseHeaders(this.status, bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        server.start();
    }

    @After
    public void tearDown() throws ReflectiveOperationException {
        // Stopping the server frees port 8080 for the next test's serve.
        if (server != null)
            server.stop(0);

        // FileProvider keeps the paths that it read first, and Robolectric gives each test another
        // files dir: without this, a later test's getUriForFile throws.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        // sCache is a private static field, so reflection must make it accessible before it can be
        // read.
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    private static void click(int button) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        // Idling the main looper runs the work the click posted before the caller asserts
        // anything.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Accepts the offered update; returns the download id. */
    private static long update(Activity activity) {
        click(AlertDialog.BUTTON_POSITIVE);

        // The latest request's id is taken as the count minus one, assuming the shadow numbers
        // requests from 0 in order: after one accepted offer the count is 1 and the id is 0.
        return shadowOf(activity.getSystemService(DownloadManager.class)).getRequestCount() - 1;
    }

    private static ShadowRequest request(Activity activity, long id) {
        return shadowOf(shadowOf(activity.getSystemService(DownloadManager.class)).getRequest(id));
    }

    /** Offers NEWER and accepts it, then plays the device: the file, the archive's info, the installed signature. */
    private UpdateActivity downloaded(String packageName, Signature signature) throws Exception {
        serve(200, NEWER);
        UpdateActivity activity = PortalStart.launch();
        downloadId = update(activity);

        // The name and directory must equal the download destination that the later test asserts.
        File file = new File(activity.getExternalFilesDir("updates"), "vector-cabinet.apk");
        Files.write(file.toPath(), new byte[] {0x50, 0x4b});

        PackageInfo archive = new PackageInfo();
        archive.packageName = packageName;
        archive.signatures = new Signature[] {signature};

        PackageManager packageManager = activity.getPackageManager();
        // The archive info is keyed by this file's path, so the activity gets the chosen package
        // name and signature when it inspects the download.
        shadowOf(packageManager).setPackageArchiveInfo(file.getPath(), archive);
        // The installed side of the signature comparison; without it there would be nothing for
        // the archive to match.
        shadowOf(packageManager).getInternalMutablePackageInfo(PACKAGE).signatures = new Signature[] {OWN};

        return activity;
    }

    private static void complete(Activity activity, long id) {
        // The extra carries the id, so the activity can tell this download from any other
        // completion.
        activity.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void assertPortalOpened(Activity activity) {
        // getNextStartedActivity takes the intent off the queue, so a second call would return the
        // one after it.
        Intent started = shadowOf(activity).getNextStartedActivity();

        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals(PORTAL, started.getDataString());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void withNoPortalAnsweringOpensThePortal() throws Exception {
        // serve is never called here, so nothing listens on 8080 and the check fails.
        assertPortalOpened(PortalStart.launch());
    }

    @Test
    public void noNewerVersionOrAFailedCheckOpensThePortalWithoutADialog() throws Exception {
        // The answers are, in order: an older versionCode, a newer one with no apkUrl, and a 500
        // with a newer body. Each must open the portal without showing a dialog.
        for (String[] answer : new String[][] {
                {"200", "{\"versionCode\": 1, \"versionName\": \"1.0\", \"apkUrl\": \"/install/app.apk\"}"},
                {"200", "{\"versionCode\": 2, \"versionName\": \"1.1\"}"},
                {"500", NEWER}}) {
            serve(Integer.parseInt(answer[0]), answer[1]);

            assertPortalOpened(PortalStart.launch());
            assertNull(ShadowAlertDialog.getLatestAlertDialog());
        }
    }

    @Test
    public void aNewerVersionIsOfferedAndLaterOpensThePortal() throws Exception {
        serve(200, NEWER);
        UpdateActivity activity = PortalStart.launch();

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The title and message are the Russian texts the activity shows the user.
        assertEquals("Доступна новая версия", shadowOf(dialog).getTitle().toString());
        assertTrue(shadowOf(dialog).getMessage().toString().startsWith("Вышла новая версия приложения 1.1."));
        assertFalse(activity.isFinishing());

        // Declining the offer with "later" must open the portal just as a failed check does.
        click(AlertDialog.BUTTON_NEGATIVE);
        assertPortalOpened(activity);
    }

    @Test
    public void updateDownloadsTheResolvedUrlAndCancelOpensThePortal() throws Exception {
        serve(200, NEWER);
        UpdateActivity activity = PortalStart.launch();
        ShadowRequest request = request(activity, update(activity));
        File file = new File(activity.getExternalFilesDir("updates"), "vector-cabinet.apk");

        assertEquals(PORTAL + "install/app.apk", request.getUri().toString());
        assertEquals(Uri.fromFile(file), request.getDestination());
        assertEquals("Скачиваем обновление", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());

        click(AlertDialog.BUTTON_NEGATIVE);
        assertPortalOpened(activity);

        // An absolute apkUrl is used as given, and the offer appears even though versionName is
        // missing.
        serve(200, "{\"versionCode\": 2, \"apkUrl\": \"https://downloads.localhost/app.apk\"}");
        activity = PortalStart.launch();
        request = request(activity, update(activity));

        assertEquals("https://downloads.localhost/app.apk", request.getUri().toString());
    }

    @Test
    public void theCompletionOfThisDownloadAloneOpensTheInstaller() throws Exception {
        UpdateActivity activity = downloaded(PACKAGE, OWN);
        shadowOf(activity.getPackageManager()).setCanRequestPackageInstalls(true);

        // A completion with any other id must be ignored: nothing starts and the activity stays
        // open.
        complete(activity, downloadId + 1);
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(activity.isFinishing());

        complete(activity, downloadId);
        Intent installer = shadowOf(activity).getNextStartedActivity();

        assertEquals(Intent.ACTION_VIEW, installer.getAction());
        // A content URI built from the updates authority and path, which the read-permission flag
        // below lets the installer open.
        assertEquals("content://su.prisario.portal.updates/updates/vector-cabinet.apk", installer.getDataString());
        assertEquals("application/vnd.android.package-archive", installer.getType());
        assertTrue((installer.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void withoutTheInstallPermissionItsSettingsOpenAndTheActivityFinishes() throws Exception {
        UpdateActivity activity = downloaded(PACKAGE, OWN);
        shadowOf(activity.getPackageManager()).setCanRequestPackageInstalls(false);

        complete(activity, downloadId);
        Intent settings = shadowOf(activity).getNextStartedActivity();

        assertEquals(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, settings.getAction());
        assertEquals("package:" + PACKAGE, settings.getDataString());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void anArchiveOfAnotherSignatureOrPackageIsRefused() throws Exception {
        // Two refusals: the right package with a foreign signature, and the right signature on
        // another package.
        for (Object[] archive : new Object[][] {{PACKAGE, new Signature(new byte[] {9})}, {"other.app", OWN}}) {
            UpdateActivity activity = downloaded((String) archive[0], (Signature) archive[1]);
            shadowOf(activity.getPackageManager()).setCanRequestPackageInstalls(true);

            complete(activity, downloadId);

            assertEquals("Не удалось открыть установку", ShadowToast.getTextOfLatestToast());
            assertPortalOpened(activity);
        }
    }

    @Test
    public void destroyUnregistersTheReceiverAndDismissesTheDialog() throws Exception {
        serve(200, NEWER);
        UpdateActivity activity = PortalStart.launch();
        update(activity);

        // This runs onDestroy while the download dialog is still showing and the completion
        // receiver is still registered.
        InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(activity);

        assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertTrue(shadowOf(activity.getApplication()).getRegisteredReceivers().isEmpty());
    }
}
