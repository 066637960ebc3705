/*
 * Tests the list screen against the local test server. It checks that rows of one word type are
 * shown newest first, that pull-to-refresh and a menu item reload them, that a tapped row opens
 * its detail, and that Up closes the screen. launchList starts the screen with the extras the main
 * screen sends and advances the looper one second, so the delayed first load begins. Each load
 * installs a new adapter object rather than updating the old one, so tests wait for a non-null or
 * different adapter to know a load finished. ErrorPathsTest reuses launchList.
 */
package rk.englishtohinditranslator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** The list screen, against the web service stand-in. */
@RunWith(RobolectricTestRunner.class)
public class WordListActivityTest {

    @Before
    public void startWebService() throws Exception {
        // A fresh data copy for each test makes the row counts below start from the file's
        // content.
        WebService.start();
    }

    /** Starts the list with the extras that MainActivity sends; the first load waits a second. */
    static WordListActivity launchList(String wordType, String title) {
        Intent intent = new Intent().putExtra("category_code", "en_hi").putExtra("word_type", wordType)
                .putExtra("title", title);
        intent.setClassName("rk.englishtohinditranslator", WordListActivity.class.getName());
        WordListActivity list = Robolectric.buildActivity(WordListActivity.class, intent).setup().get();
        // The first load is delayed, so one second of looper time lets its request go out before
        // callers wait for the adapter.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        return list;
    }

    static String row(WordListActivity list, int position, int id) {
        // Rows are only bound after layout, so this waits until a holder exists at the position
        // before reading its text view.
        WebService.await(() -> list.recyclerView.findViewHolderForAdapterPosition(position) != null);
        RecyclerView.ViewHolder holder = list.recyclerView.findViewHolderForAdapterPosition(position);
        return ((TextView) holder.itemView.findViewById(id)).getText().toString();
    }

    /** Rows of the word_type, newest first, with English, Hindi and date. */
    @Test
    public void showsTheRowsOfItsWordType() {
        WordListActivity sentences = launchList("sentence", "Sentence of the Day");
        WebService.await(() -> sentences.adapter != null);
        // Three sentence rows exist in the data; position 0 holds the newest.
        assertEquals(3, sentences.adapter.getItemCount());
        assertEquals("I am going home.", row(sentences, 0, R.id.textViewCategory));
        assertEquals("मैं घर जा रहा हूँ।", row(sentences, 0, R.id.textViewQuizStatus));
        assertEquals("2026-12-12", row(sentences, 0, R.id.textViewCategoryQuestions));
        assertEquals(false, sentences.swipeRefresh.isRefreshing());

        WordListActivity words = launchList("word", "Word of the Day");
        WebService.await(() -> words.adapter != null);
        assertEquals("Friend", row(words, 0, R.id.textViewCategory));
    }

    /** Pull to refresh and the refresh menu item load the list again. */
    @Test
    public void pullToRefreshAndTheMenuItemReload() throws Exception {
        WordListActivity list = launchList("word", "Word of the Day");
        WebService.await(() -> list.adapter != null);
        // Appended with a later date, so after a reload it becomes row 0 and the word count grows
        // from 3 to 4.
        WebService.addEntry("7\tword\t2026-12-20\tSun\tसूरज\tThe star at the centre of our solar system.");

        WordListActivity.WordListAdapter first = list.adapter;
        // onRefresh delays the reload, and 500 ms of looper time lets its request start.
        list.onRefresh();
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        WebService.await(() -> list.adapter != first);
        assertEquals("Sun", row(list, 0, R.id.textViewCategory));

        WordListActivity.WordListAdapter second = list.adapter;
        // This menu item reloads the list and shows the refresh spinner at once, before any reply
        // arrives.
        shadowOf(list).clickMenuItem(R.id.action_share);
        assertEquals(true, list.swipeRefresh.isRefreshing());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        WebService.await(() -> list.adapter != second);
        assertNotSame(second, list.adapter);
        // The second reload still sees the appended row, giving 4 rows.
        assertEquals(4, list.adapter.getItemCount());
    }

    /** Tapping a row opens the detail screen with that row, which shows it. */
    @Test
    public void tappingARowOpensItsDetail() {
        WordListActivity list = launchList("word", "Word of the Day");
        WebService.await(() -> list.adapter != null);
        // Called only to wait until position 1 is bound; its text is ignored.
        row(list, 1, R.id.textViewCategory);
        list.recyclerView.findViewHolderForAdapterPosition(1).itemView.performClick();

        Intent detail = shadowOf(list).getNextStartedActivity();
        assertEquals(WordDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("Book", detail.getStringExtra("word_english"));
        assertEquals("किताब", detail.getStringExtra("word_hindi"));
        assertEquals("2026-12-11", detail.getStringExtra("word_date"));
        assertEquals("A set of printed pages bound together.", detail.getStringExtra("word_definition"));
        assertEquals("word", detail.getStringExtra("word_type"));
        // The intent also carries an int extra mockTestId, 2 for this second row.
        assertEquals(2, detail.getIntExtra("mockTestId", 0));

        // A detail screen built from this intent shows the row and the list's title.
        WordDetailActivity screen = Robolectric.buildActivity(WordDetailActivity.class, detail).setup().get();
        assertEquals("Word of the Day", screen.getTitle().toString());
        assertEquals("Book", screen.englishView.getText().toString());
    }

    /** Up closes the list screen. */
    @Test
    public void upClosesTheScreen() {
        WordListActivity list = launchList("word", "Word of the Day");
        // The home item finishes the list screen.
        shadowOf(list).clickMenuItem(android.R.id.home);
        assertTrue(list.isFinishing());
    }
}
