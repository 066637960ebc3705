package rk.englishtohinditranslator;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The main screen's jobs, run as a user would. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /** Starts MainActivity with the extras that SplashScreen sends. */
    static MainActivity launchMain() {
        Intent intent = new Intent().putExtra("title", "English to Hindi").putExtra("lang1", "en")
                .putExtra("lang2", "hi").putExtra("category_code", "en_hi");
        intent.setClassName("rk.englishtohinditranslator", MainActivity.class.getName());
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    /** Job 11: More words / More sentences open the list screen, which shows its own title. */
    @Test
    public void moreButtonsOpenTheListScreen() {
        MainActivity main = launchMain();
        String[][] buttons = {{"word", "Word of the Day"}, {"sentence", "Sentence of the Day"}};
        int[] ids = {R.id.buttonMoreWords, R.id.buttonMoreSentences};
        for (int n = 0; n < ids.length; n++) {
            main.findViewById(ids[n]).performClick();
            Intent list = shadowOf(main).getNextStartedActivity();
            assertEquals(WordListActivity.class.getName(), list.getComponent().getClassName());
            assertEquals(buttons[n][0], list.getStringExtra("word_type"));
            assertEquals("en_hi", list.getStringExtra("category_code"));

            WordListActivity screen = Robolectric.buildActivity(WordListActivity.class, list).setup().get();
            assertEquals(buttons[n][1], screen.getTitle().toString());
            assertEquals(buttons[n][0], screen.wordType);
        }
    }
}
