/*
 * Checks that the splash screen waits its delay, then starts the main screen with the
 * English-to-Hindi extras and finishes itself. It also checks that those extras configure the main
 * screen, which then loads its cards from the local test server.
 */
package rk.englishtohinditranslator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** The app starts from SplashScreen and reaches the main screen, with the stand-in serving it. */
@RunWith(RobolectricTestRunner.class)
public class SplashScreenTest {

    @Before
    public void startWebService() throws Exception {
        // The main screen started at the end sends requests, so the server must be running.
        WebService.start();
    }

    @Test
    public void splashOpensMainActivityAfterItsDelay() {
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        assertEquals(View.VISIBLE, splash.progressBar1.getVisibility());
        assertEquals(View.GONE, splash.progressBar2.getVisibility());
        // Nothing is started before the delay has passed.
        assertNull(shadowOf(splash).getNextStartedActivity());

        // One second of main looper time covers the delayed start.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("English to Hindi", next.getStringExtra("title"));
        assertEquals("en", next.getStringExtra("lang1"));
        assertEquals("hi", next.getStringExtra("lang2"));
        assertEquals("en_hi", next.getStringExtra("category_code"));
        // The splash screen finishes itself once it has started the main screen.
        assertTrue(splash.isFinishing());

        // Building the main screen from the sent intent proves the extras are enough to set its
        // title, languages and category.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        assertEquals("English to Hindi", main.getTitle().toString());
        assertEquals("en", main.sourceLang);
        assertEquals("hi", main.targetLang);
        assertEquals("en_hi", main.categoryCode);
        // Visible cards show that the category from the extras led to a successful load.
        WebService.await(() -> main.wordLayout.getVisibility() == View.VISIBLE);
    }
}
