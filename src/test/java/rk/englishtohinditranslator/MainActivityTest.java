/*
 * Drives the main screen with Robolectric the way a user would. It covers translation against the
 * local test server, swapping the direction, clipboard, speech, voice input, sharing, the links to
 * the list and detail screens, the drawer, back handling, and the timed rate and update dialogs.
 * The static helpers here build the screen with the extras the splash screen sends. The other
 * screen tests reuse them. Replies arrive asynchronously, so tests use WebService.await, which
 * idles the main looper until the expected view state appears or ten seconds pass.
 */
package rk.englishtohinditranslator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.speech.RecognizerIntent;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The main screen, used as a user would. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Before
    public void startWebService() throws Exception {
        // Each test starts from a fresh copy of the server data, so an entry appended by addEntry
        // only affects the test that added it.
        WebService.start();
    }

    /** Starts MainActivity with the extras that SplashScreen sends. */
    static ActivityController<MainActivity> startMain() {
        // Title, source and target language and category code, as the splash test checks;
        // swapDirection and the share tests depend on these values.
        Intent intent = new Intent().putExtra("title", "English to Hindi").putExtra("lang1", "en")
                .putExtra("lang2", "hi").putExtra("category_code", "en_hi");
        intent.setClassName("rk.englishtohinditranslator", MainActivity.class.getName());
        // setup runs the activity through create, start and resume, so the daily-card requests
        // have already been sent when this returns.
        return Robolectric.buildActivity(MainActivity.class, intent).setup();
    }

    static MainActivity launchMain() {
        // Returns without waiting for any reply; tests that need filled cards use launchLoaded
        // instead.
        return startMain().get();
    }

    /** Starts MainActivity and waits until its daily cards are filled. */
    static MainActivity launchLoaded() {
        MainActivity main = launchMain();
        // The word card only becomes visible once its reply is applied, so visibility marks the
        // end of loading.
        WebService.await(() -> main.wordLayout.getVisibility() == View.VISIBLE);
        return main;
    }

    static String clip(Context context) {
        ClipData clip = ((ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip();
        // Null when nothing was copied yet; otherwise the text of the first item, which is where
        // the copy buttons put their content.
        return clip == null ? null : clip.getItemAt(0).getText().toString();
    }

    static String store(String packageName) {
        // Store address expected for a package; it is compared with the data string of the started
        // view intents.
        return "market://details?id=" + packageName;
    }

    /**
     * Text that every share ends with, after the shared content and a newline; the detail screen
     * test reuses it.
     */
    static final String SHARE_LINK = "Translate English to Hindi with this app: "
            + "http://play.google.com/store/apps/details?id=rk.englishtohinditranslator";

    /** The cards show the newest word and sentence; an empty definition is hidden. */
    @Test
    public void dailyCardsShowTheNewestWordAndSentence() throws Exception {
        MainActivity main = launchMain();
        WebService.await(() -> main.wordLayout.getVisibility() == View.VISIBLE);
        assertEquals("Friend", main.wordEnglishView.getText().toString());
        assertEquals("दोस्त", main.wordHindiView.getText().toString());
        assertEquals("A person whom one knows well and likes.", main.wordDefinitionView.getText().toString());
        assertEquals(View.VISIBLE, main.wordDefinitionView.getVisibility());
        assertEquals(View.VISIBLE, main.sentenceLayout.getVisibility());
        assertEquals("I am going home.", main.sentenceEnglishView.getText().toString());
        assertEquals("मैं घर जा रहा हूँ।", main.sentenceHindiView.getText().toString());
        // A hidden progress bar shows that the loading indicator was cleared once the cards were
        // filled.
        assertEquals(View.GONE, main.progressBar.getVisibility());

        // Appends a word with a later date and an empty last field; a second launch must show it
        // as newest and hide the empty definition.
        WebService.addEntry("7\tword\t2026-12-20\tSun\tसूरज\t");
        MainActivity next = launchMain();
        WebService.await(() -> next.wordLayout.getVisibility() == View.VISIBLE);
        assertEquals("Sun", next.wordEnglishView.getText().toString());
        assertEquals(View.GONE, next.wordDefinitionView.getVisibility());
    }

    /** Translate in both directions; empty input prompts; an unknown word gets the server's message. */
    @Test
    public void translateFillsTheOutputBox() {
        MainActivity main = launchMain();
        // Input padded with spaces must still yield the translation.
        main.inputText.setText(" water ");
        main.findViewById(R.id.buttonTranslate).performClick();
        WebService.await(() -> main.outputText.getText().toString().equals("पानी"));

        // After swapping, Hindi input is translated to English.
        shadowOf(main).clickMenuItem(R.id.action_language);
        main.inputText.setText("किताब");
        main.findViewById(R.id.buttonTranslate).performClick();
        WebService.await(() -> main.outputText.getText().toString().equals("Book"));

        main.inputText.setText("");
        main.findViewById(R.id.buttonTranslate).performClick();
        // Empty input gets a prompt dialog instead of a translation.
        assertEquals("Please write something here...", WebService.awaitDialogMessage());

        main.inputText.setText("zebra");
        main.findViewById(R.id.buttonTranslate).performClick();
        // An unknown word shows the server's message and leaves the previous output in place, as
        // the next assert checks.
        assertEquals("No translation found for \"zebra\".", WebService.awaitDialogMessage());
        assertEquals("Book", main.outputText.getText().toString());
    }

    /** The menu item swaps the direction and the title, and back again. */
    @Test
    public void swapDirection() {
        MainActivity main = launchMain();
        shadowOf(main).clickMenuItem(R.id.action_language);
        assertEquals("Hindi to English", main.getTitle().toString());
        // Swapping exchanges both language codes along with the title, and a second swap restores
        // the original order.
        assertEquals("hi", main.sourceLang);
        assertEquals("en", main.targetLang);
        shadowOf(main).clickMenuItem(R.id.action_language);
        assertEquals("English to Hindi", main.getTitle().toString());
        assertEquals("en", main.sourceLang);
        assertEquals("hi", main.targetLang);
    }

    /** Clear empties both boxes. */
    @Test
    public void clearEmptiesBothBoxes() {
        MainActivity main = launchMain();
        main.inputText.setText("water");
        main.outputText.setText("पानी");
        main.findViewById(R.id.buttonClear).performClick();
        assertEquals("", main.inputText.getText().toString());
        assertEquals("", main.outputText.getText().toString());
    }

    /** Jobs 6 and 7: copy each box, nothing from an empty one; paste, also a link, or "Nothing to Paste". */
    @Test
    public void copyAndPaste() {
        MainActivity main = launchMain();
        // With an empty clipboard, paste shows a toast and leaves the input box empty.
        main.findViewById(R.id.imageViewPaste).performClick();
        assertEquals("Nothing to Paste", ShadowToast.getTextOfLatestToast());
        assertEquals("", main.inputText.getText().toString());

        main.inputText.setText("water");
        main.findViewById(R.id.imageViewCopy).performClick();
        assertEquals("water", clip(main));
        assertEquals("Content Copied.", ShadowToast.getTextOfLatestToast());
        main.outputText.setText("पानी");
        main.findViewById(R.id.imageViewCopy1).performClick();
        assertEquals("पानी", clip(main));

        // Toasts are reset so the next asserts can prove that copying an empty box shows no toast
        // at all.
        ShadowToast.reset();
        main.inputText.setText("");
        main.findViewById(R.id.imageViewCopy).performClick();
        // Copying the empty input must not overwrite the clipboard, which still holds the output
        // copied before.
        assertEquals("पानी", clip(main));
        assertNull(ShadowToast.getLatestToast());

        main.findViewById(R.id.imageViewPaste).performClick();
        // Paste takes the clipboard's text, here the output copied earlier.
        assertEquals("पानी", main.inputText.getText().toString());

        ((ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE))
                .setPrimaryClip(ClipData.newRawUri("link", Uri.parse("https://example.com/water")));
        // The clip set above holds a URI rather than text; paste must still insert its string
        // form.
        main.findViewById(R.id.imageViewPaste).performClick();
        assertEquals("https://example.com/water", main.inputText.getText().toString());
    }

    /** Each box is spoken in the locale of its language, also after the screen comes back. */
    @Test
    public void speakInTheLocaleOfEachLanguage() {
        // Pausing and resuming first checks that the speech engine still works after the screen
        // comes back.
        MainActivity main = startMain().pause().resume().get();
        main.inputText.setText("water");
        main.outputText.setText("पानी");
        main.findViewById(R.id.imageViewSpeak).performClick();
        assertEquals("water", shadowOf(main.tts).getLastSpokenText());
        // The input box is spoken with the US locale and the output box with the hi-IN locale.
        assertEquals(Locale.US, shadowOf(main.tts).getCurrentLanguage());
        main.findViewById(R.id.imageViewSpeak1).performClick();
        assertEquals("पानी", shadowOf(main.tts).getLastSpokenText());
        assertEquals(new Locale("hi", "IN"), shadowOf(main.tts).getCurrentLanguage());

        // After a swap the locale follows the language in each box, not the box's position: the
        // output now speaks US English and the input Hindi.
        shadowOf(main).clickMenuItem(R.id.action_language);
        main.findViewById(R.id.imageViewSpeak1).performClick();
        assertEquals(Locale.US, shadowOf(main.tts).getCurrentLanguage());
        main.findViewById(R.id.imageViewSpeak).performClick();
        assertEquals(new Locale("hi", "IN"), shadowOf(main.tts).getCurrentLanguage());
    }

    /** Voice input asks the recognizer (request 100) and its best result fills the input box. */
    @Test
    public void voiceInputFillsTheInputBox() {
        MainActivity main = launchMain();
        main.findViewById(R.id.imageViewVoice).performClick();
        // The voice button starts the recognizer for a result, using request code 100, which the
        // result handler must match.
        ShadowActivity.IntentForResult asked = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, asked.intent.getAction());
        assertEquals(100, asked.requestCode);

        Intent heard = new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS,
                new ArrayList<>(Arrays.asList("good morning", "good mourning")));
        // receiveResult hands the reply to the activity under the original request; only the first
        // alternative fills the box.
        shadowOf(main).receiveResult(asked.intent, Activity.RESULT_OK, heard);
        assertEquals("good morning", main.inputText.getText().toString());
    }

    /** Each box is shared as text with the app's link. */
    @Test
    public void shareEachBox() {
        MainActivity main = launchMain();
        main.inputText.setText("water");
        main.outputText.setText("पानी");
        main.findViewById(R.id.imageViewShare).performClick();
        Intent shared = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, shared.getAction());
        assertEquals("text/plain", shared.getType());
        // Shared text is the box's content, a newline, then SHARE_LINK.
        assertEquals("water\n" + SHARE_LINK, shared.getStringExtra(Intent.EXTRA_TEXT));
        main.findViewById(R.id.imageViewShare1).performClick();
        assertEquals("पानी\n" + SHARE_LINK, shadowOf(main).getNextStartedActivity().getStringExtra(Intent.EXTRA_TEXT));
    }

    /** More words / More sentences open the list screen, which shows its own title. */
    @Test
    public void moreButtonsOpenTheListScreen() {
        MainActivity main = launchMain();
        // Pairs each button with the word_type it must send and the title the list screen must
        // then show.
        String[][] buttons = {{"word", "Word of the Day"}, {"sentence", "Sentence of the Day"}};
        int[] ids = {R.id.buttonMoreWords, R.id.buttonMoreSentences};
        for (int n = 0; n < ids.length; n++) {
            main.findViewById(ids[n]).performClick();
            Intent list = shadowOf(main).getNextStartedActivity();
            assertEquals(WordListActivity.class.getName(), list.getComponent().getClassName());
            assertEquals(buttons[n][0], list.getStringExtra("word_type"));
            assertEquals("en_hi", list.getStringExtra("category_code"));

            // Building the list screen from the sent intent proves its extras are enough to set
            // its title and type.
            WordListActivity screen = Robolectric.buildActivity(WordListActivity.class, list).setup().get();
            assertEquals(buttons[n][1], screen.getTitle().toString());
            assertEquals(buttons[n][0], screen.wordType);
        }
    }

    /** Each daily card opens the detail screen with its own item. */
    @Test
    public void dailyCardsOpenTheirDetail() {
        // The cards must be loaded first, or a click would have no item to send.
        MainActivity main = launchLoaded();
        main.wordLayout.performClick();
        Intent word = shadowOf(main).getNextStartedActivity();
        assertEquals(WordDetailActivity.class.getName(), word.getComponent().getClassName());
        assertEquals("Friend", word.getStringExtra("word_english"));
        assertEquals("दोस्त", word.getStringExtra("word_hindi"));
        assertEquals("A person whom one knows well and likes.", word.getStringExtra("word_definition"));
        assertEquals("2026-12-12", word.getStringExtra("word_date"));
        assertEquals("Word of the Day", word.getStringExtra("title"));

        main.sentenceLayout.performClick();
        Intent sentence = shadowOf(main).getNextStartedActivity();
        assertEquals("I am going home.", sentence.getStringExtra("word_english"));
        assertEquals("मैं घर जा रहा हूँ।", sentence.getStringExtra("word_hindi"));
        // The sentence card sends its own type and title; the detail screen built from it shows
        // the sentence with its definition section hidden.
        assertEquals("sentence", sentence.getStringExtra("word_type"));
        assertEquals("Sentence of the Day", sentence.getStringExtra("title"));
        WordDetailActivity detail = Robolectric.buildActivity(WordDetailActivity.class, sentence).setup().get();
        assertEquals("I am going home.", detail.englishView.getText().toString());
        assertEquals(View.GONE, detail.definitionLayout.getVisibility());
    }

    /** Lets the drawer's animation run to its end, as drawing would. */
    static void settle(DrawerLayout drawer) {
        // Twenty steps of 20 ms, 400 ms in all, each followed by computeScroll to advance the
        // drawer's scroller, which nothing draws in a test.
        for (int n = 0; n < 20; n++) {
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            drawer.computeScroll();
        }
    }

    /** Each drawer item sends its intent and closes the drawer; My Apps opens the developer page. */
    @Test
    public void drawerItemsOpenTheirPagesAndCloseTheDrawer() {
        MainActivity main = launchMain();
        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        NavigationView nav = main.findViewById(R.id.nav_view);
        // Page that both the My Apps drawer item and the My Apps button must open.
        String devPage = "market://search?q=pub:sample_publisher";
        // Each row pairs a drawer item with the value its intent must carry: the data string for
        // store and web pages, EXTRA_TEXT for share, and word_type for the two list-screen items.
        Object[][] items = {
                {R.id.nav_rate, store("rk.englishtohinditranslator")},
                {R.id.nav_update, store("rk.englishtohinditranslator")},
                {R.id.nav_my_apps, devPage},
                {R.id.nav_sub1, store("rk.englishtohinditranslator.subject1")},
                {R.id.nav_sub2, store("rk.englishtohinditranslator.subject2")},
                {R.id.nav_sub3, store("rk.englishtohinditranslator.subject3")},
                {R.id.nav_join_telegram, "https://t.me/englishtohinditranslator"},
                {R.id.nav_join_facebook, "https://www.facebook.com/groups/englishtohinditranslator"},
                {R.id.nav_share, SHARE_LINK},
                {R.id.nav_word, "word"},
                {R.id.nav_sentence, "sentence"}};
        for (Object[] item : items) {
            // Opens without animation, so each item starts from a drawer that is already open.
            drawer.openDrawer(GravityCompat.START, false);
            nav.getMenu().performIdentifierAction((Integer) item[0], 0);
            Intent sent = shadowOf(main).getNextStartedActivity();
            // Chooses what to compare by intent kind: an explicit component means the list screen,
            // ACTION_SEND means sharing, and anything else is a view intent with a data URI.
            String got = sent.getComponent() != null ? sent.getStringExtra("word_type")
                    : Intent.ACTION_SEND.equals(sent.getAction()) ? sent.getStringExtra(Intent.EXTRA_TEXT)
                    : sent.getDataString();
            assertEquals(item[1], got);
            // Closing animates, so the drawer state is only checked after settling.
            settle(drawer);
            assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        }

        main.findViewById(R.id.buttonMyApps).performClick();
        // The My Apps button on the screen opens the same page as the drawer item.
        assertEquals(devPage, shadowOf(main).getNextStartedActivity().getDataString());
    }

    /** Back closes an open drawer; otherwise the first press warns and the second exits. */
    @Test
    public void backClosesTheDrawerThenNeedsTwoPresses() {
        MainActivity main = launchMain();
        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        drawer.openDrawer(GravityCompat.START, false);
        // With the drawer open, back only closes it: no toast is shown and the activity keeps
        // running.
        main.onBackPressed();
        settle(drawer);
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        assertNull(ShadowToast.getLatestToast());

        // The first press with the drawer closed only warns; the next press finishes the activity.
        main.onBackPressed();
        assertEquals("Press back again to exit.", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    /** The rate dialog comes 3 s after start; each button stores its own next time. */
    @Test
    public void rateDialogButtonsStoreTheirNextTime() {
        SharedPreferences prefs = RuntimeEnvironment.getApplication()
                .getSharedPreferences("rate_us", 0);
        // One hour in milliseconds, 3,600,000.
        long hour = 60 * 60 * 1000;
        // Each button with the delay it must add to the stored time: positive 48 hours, neutral 24
        // hours, negative 10 seconds.
        Object[][] buttons = {{DialogInterface.BUTTON_POSITIVE, 48 * hour},
                {DialogInterface.BUTTON_NEUTRAL, 24 * hour}, {DialogInterface.BUTTON_NEGATIVE, 10 * 1000L}};
        for (Object[] button : buttons) {
            // Clearing the preference makes the dialog due on this launch; commit writes at once,
            // so the new screen reads the cleared value.
            prefs.edit().clear().commit();
            MainActivity main = launchLoaded();
            // No dialog after 2 s, then one after another second, places the delay between 2 and 3
            // s.
            ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
            assertNull(ShadowDialog.getLatestDialog());
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            AlertDialog rate = (AlertDialog) ShadowDialog.getLatestDialog();
            assertTrue(rate.isShowing());
            rate.getButton((Integer) button[0]).performClick();
            ShadowLooper.idleMainLooper();
            // The stored time must equal now plus this button's delay within 1000 ms; for positive
            // that is now plus 172,800,000 ms.
            assertEquals(System.currentTimeMillis() + (Long) button[1], prefs.getLong("date_first_launch", 0), 1000);
            ShadowDialog.reset();
        }
        // The positive round also opened the store page, which was started through the application
        // context rather than the screen.
        assertEquals(store("rk.englishtohinditranslator"), shadowOf(RuntimeEnvironment.getApplication())
                .getNextStartedActivity().getDataString());

        // A stored time one hour ahead means the dialog is not yet due, so none appears even after
        // 3 s.
        prefs.edit().putLong("date_first_launch", System.currentTimeMillis() + hour).commit();
        launchLoaded();
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertNull(ShadowDialog.getLatestDialog());
    }

    /**
     * A newer listed version, compared part by part, prompts an update whose button opens
     * the store; an equal, older or unreadable one, or an unknown installed version, does not.
     */
    @Test
    public void updatePromptOnlyForANewerVersion() {
        MainActivity main = launchLoaded();
        // None of these counts as newer than the installed version: an equal one, an older one, an
        // equal one with an extra zero part, or a non-numeric one.
        for (String listed : new String[] {"1.0", "0.9", "1.0.0", "Varies with device"}) {
            // Calls onPostExecute directly with the listed version, skipping the network fetch.
            main.new VersionChecker().onPostExecute(listed);
        }
        PackageInfo installed = shadowOf(main.getPackageManager()).getInternalMutablePackageInfo(main.getPackageName());
        // With no installed version name there is nothing to compare, so even 1.1 must not prompt.
        installed.versionName = null;
        main.new VersionChecker().onPostExecute("1.1");
        assertNull(ShadowDialog.getLatestDialog());

        installed.versionName = "1.9";
        // Compared part by part, 10 > 9, so 1.10 is newer than 1.9, although a plain string
        // comparison would order them the other way.
        main.new VersionChecker().onPostExecute("1.10");
        AlertDialog update = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(update.isShowing());
        // The update button opens the store page of this app.
        update.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(store("rk.englishtohinditranslator"), shadowOf(main).getNextStartedActivity().getDataString());
    }
}
