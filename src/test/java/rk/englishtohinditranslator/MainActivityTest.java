package rk.englishtohinditranslator;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The main screen's jobs, run as a user would. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Before
    public void startWebService() throws Exception {
        WebService.start();
    }

    /** Starts MainActivity with the extras that SplashScreen sends. */
    static MainActivity launchMain() {
        Intent intent = new Intent().putExtra("title", "English to Hindi").putExtra("lang1", "en")
                .putExtra("lang2", "hi").putExtra("category_code", "en_hi");
        intent.setClassName("rk.englishtohinditranslator", MainActivity.class.getName());
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    /** Job 2: the cards show the newest word and sentence; an empty definition is hidden. */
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
        assertEquals(View.GONE, main.progressBar.getVisibility());

        WebService.addEntry("7\tword\t2026-12-20\tSun\tसूरज\t");
        MainActivity next = launchMain();
        WebService.await(() -> next.wordLayout.getVisibility() == View.VISIBLE);
        assertEquals("Sun", next.wordEnglishView.getText().toString());
        assertEquals(View.GONE, next.wordDefinitionView.getVisibility());
    }

    /** Job 3: translate in both directions; empty input prompts; an unknown word gets the server's message. */
    @Test
    public void translateFillsTheOutputBox() {
        MainActivity main = launchMain();
        main.inputText.setText(" water ");
        main.findViewById(R.id.buttonTranslate).performClick();
        WebService.await(() -> main.outputText.getText().toString().equals("पानी"));

        shadowOf(main).clickMenuItem(R.id.action_language);
        main.inputText.setText("किताब");
        main.findViewById(R.id.buttonTranslate).performClick();
        WebService.await(() -> main.outputText.getText().toString().equals("Book"));

        main.inputText.setText("");
        main.findViewById(R.id.buttonTranslate).performClick();
        assertEquals("Please write something here...", WebService.awaitDialogMessage());

        main.inputText.setText("zebra");
        main.findViewById(R.id.buttonTranslate).performClick();
        assertEquals("No translation found for \"zebra\".", WebService.awaitDialogMessage());
        assertEquals("Book", main.outputText.getText().toString());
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
