package rk.englishtohinditranslator;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The detail screen's jobs, opened with the extras that its callers send. */
@RunWith(RobolectricTestRunner.class)
public class WordDetailActivityTest {

    static WordDetailActivity launchDetail(String definition) {
        Intent intent = new Intent().putExtra("word_date", "2026-12-01").putExtra("word_english", "Water")
                .putExtra("word_hindi", "पानी").putExtra("word_definition", definition)
                .putExtra("word_type", "word").putExtra("title", "Word of the Day");
        intent.setClassName("rk.englishtohinditranslator", WordDetailActivity.class.getName());
        return Robolectric.buildActivity(WordDetailActivity.class, intent).setup().get();
    }

    /** Job 21: date, English, Hindi and definition are shown; an empty definition is hidden. */
    @Test
    public void showsItsFieldsAndHidesAnEmptyDefinition() {
        WordDetailActivity detail = launchDetail("A clear liquid.");
        assertEquals("Word of the Day", detail.getTitle().toString());
        assertEquals("2026-12-01", detail.dateView.getText().toString());
        assertEquals("Water", detail.englishView.getText().toString());
        assertEquals("पानी", detail.hindiView.getText().toString());
        assertEquals("A clear liquid.", detail.definitionView.getText().toString());
        assertEquals(View.VISIBLE, detail.definitionLayout.getVisibility());

        assertEquals(View.GONE, launchDetail("").definitionLayout.getVisibility());
    }
}
