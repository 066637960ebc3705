/*
 * Checks the error dialogs of the main and list screens in four cases: the device is offline, the
 * server rejects a request, the reply can't be read, and no server is listening. Each test
 * launches the screens through the helpers of MainActivityTest and WordListActivityTest. It then
 * waits with WebService.awaitDialogMessage for the first showing dialog that is not a progress
 * dialog and compares its message. In the retry cases the test presses the dialog's positive
 * button and waits for the list adapter to appear. The third test replaces the server and then
 * stops it, so its finally block brings a data-backed server back for later tests.
 */
package rk.englishtohinditranslator;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The failures of the web service requests, on the main and the list screen. */
@RunWith(RobolectricTestRunner.class)
public class ErrorPathsTest {

    /**
     * Message expected for failures that are neither a missing connection nor a rejection carrying
     * the server's own text.
     */
    static final String GENERIC = "An error occurred while fetching data from the server.";

    @Before
    public void startWebService() throws Exception {
        // Copies the server's data afresh before each test, so rows added elsewhere can't change
        // the counts asserted here.
        WebService.start();
    }

    @Test
    public void offlineShowsTheInternetMessageAndTryAgainReloads() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Kept so the same connection can be restored before Try again; setting null makes the app
        // see no active network.
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);

        MainActivityTest.launchMain();
        assertEquals("Please check your internet connection.", WebService.awaitDialogMessage());

        WordListActivity list = WordListActivityTest.launchList("word", "Word of the Day");
        assertEquals("Please check your internet connection.", WebService.awaitDialogMessage());
        // The offline path must also stop the refresh spinner, or the list would stay in its
        // loading state.
        assertEquals(false, list.swipeRefresh.isRefreshing());

        shadowOf(connectivity).setActiveNetworkInfo(online);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        WebService.await(() -> list.adapter != null);
        // Three word rows come from the freshly copied data once the retry succeeds.
        assertEquals(3, list.adapter.getItemCount());
    }

    @Test
    public void otherStatusShowsTheServersMessageAndTryAgainReloads() {
        WordListActivity list = WordListActivityTest.launchList("idiom", "Idioms");
        assertEquals("Unknown word type \"idiom\".", WebService.awaitDialogMessage());

        // The server rejected "idiom" with its own message; switching the field to a type the
        // server knows lets the retry succeed, which shows that Try again reloads using the
        // current wordType.
        list.wordType = "sentence";
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        WebService.await(() -> list.adapter != null);
    }

    @Test
    public void unreadableReplyOrNoServerShowsTheGenericError() throws Exception {
        try {
            WebService.serveText("<html>Service unavailable</html>");
            MainActivityTest.launchMain();
            assertEquals(GENERIC, WebService.awaitDialogMessage());
            WordListActivity list = WordListActivityTest.launchList("word", "Word of the Day");
            assertEquals(GENERIC, WebService.awaitDialogMessage());

            // With nothing listening, every later request fails to connect, and each of these
            // failures must map to the same generic text.
            WebService.stop();
            // Clears the earlier dialogs so awaitDialogMessage can't return one that was already
            // showing.
            ShadowDialog.reset();
            MainActivity main = MainActivityTest.launchMain();
            assertEquals(GENERIC, WebService.awaitDialogMessage());
            main.inputText.setText("water");
            main.findViewById(R.id.buttonTranslate).performClick();
            assertEquals(GENERIC, WebService.awaitDialogMessage());
            // Reloads the list screen that was created while the text-only server ran.
            list.loadWords();
            assertEquals(GENERIC, WebService.awaitDialogMessage());
        } finally {
            // stop dereferences server unconditionally, so it is only called while one runs; start
            // then restores the data-backed server for the next test.
            if (WebService.server != null) {
                WebService.stop();
            }
            WebService.start();
        }
    }
}
