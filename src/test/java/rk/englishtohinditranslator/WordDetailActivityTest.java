/*
 * Opens the detail screen directly, with the extras that the list and main screens send. It then
 * checks the shown fields, the hiding of an empty definition, copying and speaking of each field,
 * sharing of the whole item, and Up. No server is started; all content comes from the intent
 * extras.
 */
package rk.englishtohinditranslator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The detail screen, opened with the extras that its callers send. */
@RunWith(RobolectricTestRunner.class)
public class WordDetailActivityTest {

    static ActivityController<WordDetailActivity> startDetail(String definition) {
        // The definition is the only extra that varies, so tests can use both a filled and an
        // empty one.
        Intent intent = new Intent().putExtra("word_date", "2026-12-01").putExtra("word_english", "Water")
                .putExtra("word_hindi", "पानी").putExtra("word_definition", definition)
                .putExtra("word_type", "word").putExtra("title", "Word of the Day");
        intent.setClassName("rk.englishtohinditranslator", WordDetailActivity.class.getName());
        return Robolectric.buildActivity(WordDetailActivity.class, intent).setup();
    }

    static WordDetailActivity launchDetail(String definition) {
        return startDetail(definition).get();
    }

    /** Date, English, Hindi and definition are shown; an empty definition is hidden. */
    @Test
    public void showsItsFieldsAndHidesAnEmptyDefinition() {
        WordDetailActivity detail = launchDetail("A clear liquid.");
        assertEquals("Word of the Day", detail.getTitle().toString());
        assertEquals("2026-12-01", detail.dateView.getText().toString());
        assertEquals("Water", detail.englishView.getText().toString());
        assertEquals("पानी", detail.hindiView.getText().toString());
        assertEquals("A clear liquid.", detail.definitionView.getText().toString());
        assertEquals(View.VISIBLE, detail.definitionLayout.getVisibility());

        // An empty definition hides the whole definition section, not only its text.
        assertEquals(View.GONE, launchDetail("").definitionLayout.getVisibility());
    }

    /** Each field is copied and spoken, in its own language, also after the screen comes back. */
    @Test
    public void copiesAndSpeaksEachField() {
        // Pausing and resuming first proves the speech engine still works after the screen
        // returns.
        WordDetailActivity detail = startDetail("A clear liquid.").pause().resume().get();
        // Each row holds the copy button, the speak button, the expected text and its locale; the
        // definition is English, so it is spoken with the US locale.
        Object[][] fields = {{R.id.imageViewCopy1, R.id.imageViewSpeak1, "Water", Locale.US},
                {R.id.imageViewCopy2, R.id.imageViewSpeak2, "पानी", new Locale("hi", "IN")},
                {R.id.imageViewCopy3, R.id.imageViewSpeak3, "A clear liquid.", Locale.US}};
        for (Object[] field : fields) {
            // Toasts are reset each round, so the asserted toast belongs to this field's copy.
            ShadowToast.reset();
            detail.findViewById((Integer) field[0]).performClick();
            assertEquals(field[2], MainActivityTest.clip(detail));
            assertEquals("Content Copied.", ShadowToast.getTextOfLatestToast());
            detail.findViewById((Integer) field[1]).performClick();
            assertEquals(field[2], shadowOf(detail.tts).getLastSpokenText());
            assertEquals(field[3], shadowOf(detail.tts).getCurrentLanguage());
        }
    }

    /** Jobs 23 and 24: the share item sends the whole word as text; Up closes the screen. */
    @Test
    public void sharesAndClosesOnUp() {
        WordDetailActivity detail = launchDetail("A clear liquid.");
        shadowOf(detail).clickMenuItem(R.id.action_share);
        Intent shared = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, shared.getAction());
        // The share text is the title, a colon and the date, then English, Hindi and the
        // definition on separate lines, a blank line, and the share link.
        assertEquals("Word of the Day: 2026-12-01\nWater\nपानी\nA clear liquid.\n\n" + MainActivityTest.SHARE_LINK,
                shared.getStringExtra(Intent.EXTRA_TEXT));

        // The home item finishes the screen.
        shadowOf(detail).clickMenuItem(android.R.id.home);
        assertTrue(detail.isFinishing());
    }
}
