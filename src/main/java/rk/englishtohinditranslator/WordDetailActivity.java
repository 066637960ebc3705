/*
 * Detail screen for one word: reads the date, English word, Hindi meaning, definition and title
 * from the launching intent's extras, fills the text views, and hides the definition area when it
 * is empty. Each copy icon puts its text on the clipboard and each speak icon reads it aloud
 * through one shared TextToSpeech engine, switching its language per button. The engine is stopped
 * on pause and shut down on destroy. The menu offers sharing the word as plain text or going back.
 */
package rk.englishtohinditranslator;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import java.util.Locale;

public class WordDetailActivity extends AppCompatActivity {

    //String datas
    public String date;
    /**
     * Filled from the intent in onCreate; an empty english, hindi or definition makes its copy and
     * speak buttons do nothing.
     */
    public String english;
    public String hindi;
    public String definition;
    public String title;

    //ImageView
    public ImageView speakEnglishButton;
    public ImageView speakHindiButton;
    public ImageView speakDefinitionButton;
    public ImageView copyHindiButton;
    public ImageView copyDefinitionButton;

    //Layouts
    public LinearLayout copyEnglishLayout;
    /**
     * Wrapper around the definition block, hidden together with the definition text when there is
     * no definition.
     */
    public LinearLayout definitionLayout;

    //TextViews
    public TextView dateView;
    public TextView englishView;
    public TextView hindiView;
    public TextView definitionView;

    /**
     * One engine serves all three speak buttons; each button sets the language before speaking.
     */
    public TextToSpeech tts;

    /**
     * Reloaded on every click, so it only holds the last animation started.
     */
    public Animation clickAnimation;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_word_detail);
        Toolbar myToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(myToolbar);

        //Enable action bar back action
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        //Get values from intent
        Bundle bundle = getIntent().getExtras();
        // Requires extras from the launching intent; a missing key gives null, and english, hindi
        // and definition must be non-null because equals is later called on them.
        date = bundle.getString("word_date");
        english = bundle.getString("word_english");
        hindi = bundle.getString("word_hindi");
        definition = bundle.getString("word_definition");
        title = bundle.getString("title");

        //Set action bar title
        setTitle(title);

        //ImageView Handlers
        copyEnglishLayout = (LinearLayout) this.findViewById(R.id.imageViewCopy1);
        copyHindiButton = (ImageView) this.findViewById(R.id.imageViewCopy2);
        copyDefinitionButton = (ImageView) this.findViewById(R.id.imageViewCopy3);
        speakEnglishButton = (ImageView) this.findViewById(R.id.imageViewSpeak1);
        speakHindiButton = (ImageView) this.findViewById(R.id.imageViewSpeak2);
        speakDefinitionButton = (ImageView) this.findViewById(R.id.imageViewSpeak3);

        //Layout Handlers
        definitionLayout = (LinearLayout) this.findViewById(R.id.layoutDefinition);

        //TextViews handler
        dateView = (TextView) this.findViewById(R.id.textViewDate);
        englishView = (TextView) this.findViewById(R.id.textViewDailyWordEnglish);
        hindiView = (TextView) this.findViewById(R.id.textViewDailyWordHindi);
        definitionView = (TextView) this.findViewById(R.id.textViewDailyWordDefinition);

        //Hide definition text if empty
        if (definition.equals("")) {
            definitionView.setVisibility(View.GONE);
        }

        //Set textviews
        dateView.setText(date);
        englishView.setText(english);
        hindiView.setText(hindi);
        definitionView.setText(definition);

        //Hide definition layout if empty
        if (definition.equals("")) {
            definitionLayout.setVisibility(View.GONE);
        }

        // Initialization is asynchronous; the listener sets UK English once the engine reports
        // anything but an error, and the speak buttons later replace that with their own locale.
        tts = new TextToSpeech(getApplicationContext(), new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                if (status != TextToSpeech.ERROR) {
                    tts.setLanguage(Locale.UK);
                }
            }
        });

        //Button listeners

        //Copy button listener
        copyEnglishLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //Animation
                clickAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fade_in);
                // The click target is a layout, so the fade is applied to its first child rather
                // than the layout itself.
                View innerView = copyEnglishLayout.getChildAt(0);
                innerView.startAnimation(clickAnimation);

                // Nothing is copied and no toast appears when the English word is empty; the
                // animation still plays.
                if (!english.equals("")) {
                    ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                    // The clip label is a fixed string; only the word text is placed on the
                    // clipboard.
                    ClipData clip = ClipData.newPlainText("label", english);
                    clipboard.setPrimaryClip(clip);
                    Toast.makeText(WordDetailActivity.this, "Content Copied.", Toast.LENGTH_SHORT).show();
                }


            }
        });

        // Same copy steps as the English layout, but the clicked icon animates itself and the
        // Hindi text is copied.
        copyHindiButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //Animation
                clickAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fade_in);
                copyHindiButton.startAnimation(clickAnimation);

                if (!hindi.equals("")) {
                    ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                    ClipData clip = ClipData.newPlainText("label", hindi);
                    clipboard.setPrimaryClip(clip);
                    Toast.makeText(WordDetailActivity.this, "Content Copied.", Toast.LENGTH_SHORT).show();
                }


            }
        });

        // Copies the definition text with the same steps and empty check as the Hindi button.
        copyDefinitionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //Animation
                clickAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fade_in);
                copyDefinitionButton.startAnimation(clickAnimation);

                if (!definition.equals("")) {
                    ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                    ClipData clip = ClipData.newPlainText("label", definition);
                    clipboard.setPrimaryClip(clip);
                    Toast.makeText(WordDetailActivity.this, "Content Copied.", Toast.LENGTH_SHORT).show();
                }


            }
        });

        //Speak button listener
        speakEnglishButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //Animation
                clickAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fade_in);
                speakEnglishButton.startAnimation(clickAnimation);

                // Language is set on every click because the speak buttons share one engine and
                // the Hindi button changes it.
                if (!english.equals("")) {
                    tts.setLanguage(Locale.US);
                    // QUEUE_FLUSH drops any speech still playing, so a new tap interrupts the
                    // previous text.
                    tts.speak(english, TextToSpeech.QUEUE_FLUSH, null);
                }
            }
        });

        speakHindiButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //Animation
                clickAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fade_in);
                speakHindiButton.startAnimation(clickAnimation);

                if (!hindi.equals("")) {
                    // Locale built from language hi and country IN for the Hindi text.
                    tts.setLanguage(new Locale("hi", "IN"));
                    tts.speak(hindi, TextToSpeech.QUEUE_FLUSH, null);
                }
            }
        });

        speakDefinitionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //Animation
                clickAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fade_in);
                speakDefinitionButton.startAnimation(clickAnimation);

                if (!definition.equals("")) {
                    // The definition is read in US English, like the English word.
                    tts.setLanguage(Locale.US);
                    tts.speak(definition, TextToSpeech.QUEUE_FLUSH, null);
                }
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_word_detail, menu);
        // Returning true makes the inflated share menu visible.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_share) {
            shareWord();
            return true;
        } else if (id == android.R.id.home) {
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Speech is stopped every time this screen leaves the foreground; the engine is kept for when
     * it comes back and released in onDestroy.
     */
    @Override
    public void onPause() {
        if (tts !=null) {
            tts.stop();
        }
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // shutdown frees the speech engine; after this the activity cannot speak again.
        if (tts !=null) {
            tts.shutdown();
        }
        super.onDestroy();
    }

    /**
     * Builds the shared text as a heading with the date, then the English, Hindi and definition on
     * separate lines, a blank line, the app promotion string, and finally a store link for this
     * package.
     */
    public void shareWord(){
        String appPackageName = getApplicationContext().getPackageName();
        String word = new StringBuilder("Word of the Day: ").append(date)
                .append("\n").append(english)
                .append("\n").append(hindi)
                .append("\n").append(definition)
                .append("\n\n")
                .append(getResources().getString(R.string.share_app)).toString();
        // Appended directly after the promotion text with no separator, so the link follows it on
        // the same line.
        String link = "http://play.google.com/store/apps/details?id=" + appPackageName;

        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.putExtra(Intent.EXTRA_TEXT, word+link);
        sendIntent.setType("text/plain");
        // Hands the text to whatever app the system resolves for ACTION_SEND with type text/plain.
        startActivity(sendIntent);
    }
}
