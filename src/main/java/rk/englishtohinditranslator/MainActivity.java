/*
 * Runs the main translation screen. On creation it reads the language pair, category and title
 * from the launching intent's extras, wires the clipboard, speech, voice-input and share buttons,
 * and posts a request for the daily word and sentence. Taps on translate, the daily items and the
 * more-words or more-sentences buttons set pendingAction and go through launchPendingAction, which
 * either opens a list or detail activity or posts a translation request whose reply fills the
 * output box. The shared alertBuilder field also acts as a busy flag: the rate prompt and the
 * store version check show their dialogs only while it is null, which happens after a successful
 * daily load.
 */
package rk.englishtohinditranslator;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import com.android.volley.toolbox.Volley;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.speech.RecognizerIntent;
import android.speech.tts.TextToSpeech;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import com.google.android.material.navigation.NavigationView;

import app.util.ConnectivityChecker;
import app.util.RateDialogListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.jsoup.Connection;
import org.jsoup.Jsoup;
import org.jsoup.helper.Validate;

/*
* 1. Get the latest sentence of the day
* 2. Get the latest word of the day
* 3. User can translate words
* */

public class MainActivity extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener {

    /**
     * Reloaded from R.anim.fade_in on each tap and started on the tapped view; the field is
     * shared, so each load replaces the last one.
     */
    public Animation fadeInAnimation;

    /**
     * Read once when the activity is constructed; it chooses between the legacy and newer
     * clipboard and between the Intent flag sets used for the store.
     */
    public int sdkVersion = Build.VERSION.SDK_INT;
    // Used when user hit back button
    // If it's true, app quits
    public boolean exitPending = false;
    // Contains the texts of update dialog box
    public Map<String, String> updateAlertTexts = new HashMap<String, String>();
    // Contains the texts of rate dialog box
    public Map<String, String> rateAlertTexts = new HashMap<String, String>();
    /**
     * Back-press texts, filled in onCreate under the keys type, message, btn1 and btn2. A type of
     * "type1" means a toast and exit on a second press; any other type means a confirm dialog
     * built from message and the two buttons.
     */
    public Map<String, String> dialogBoxTexts = new HashMap<String, String>();
    // To show multiple actions in an alert dialog box
    public AlertDialog.Builder alertBuilder;
    /**
     * Holds one of Words, Sentences, DailyWord, DailySentence or Translate. launchPendingAction
     * dispatches on it and ignores any other value, so it must be set before that call.
     */
    public String pendingAction;
    // To check internet connection
    public ConnectivityChecker connectionManager;
    // Used to initiate text to speech
    public TextToSpeech tts;
    /**
     * The daily values are filled only by a successful daily reply and stay null until then;
     * launchPendingAction passes them on to the detail screen.
     */
    public String dailyWordEnglish;
    public String dailyWordHindi;
    public String dailyWordDefinition;
    public String dailySentenceEnglish;
    public String dailySentenceHindi;
    public String dailyWordDate;
    /**
     * Views for the daily item, looked up in onCreate before requestDailyWord fills them.
     */
    public TextView wordEnglishView;
    public TextView wordHindiView;
    public TextView wordDefinitionView;
    public TextView sentenceEnglishView;
    public TextView sentenceHindiView;
    /**
     * Both daily layouts start hidden and are shown only when the matching English text in the
     * reply is not empty.
     */
    public LinearLayout wordLayout;
    public LinearLayout sentenceLayout;
    /**
     * Shown only during the daily request; translation uses progressDialog instead.
     */
    public ProgressBar progressBar;
    // Used in translation
    public Dialog progressDialog;
    /**
     * inputText holds the text to translate and outputText receives the reply; the copy, speak and
     * share buttons each act on one of the two boxes.
     */
    public EditText inputText;
    public EditText outputText;
    /**
     * Copy of inputText taken each time a request method runs; getParams reads it when the request
     * body is built.
     */
    public String inputWord;
    /**
     * Language codes from the lang1 and lang2 extras; the speak buttons and the swap menu item act
     * only on "en" and "hi".
     */
    public String sourceLang;
    public String targetLang;
    /**
     * Passed on unchanged to the server and to the list screens.
     */
    public String categoryCode;
    /**
     * Screen title from the intent extras; the swap menu item sets its own title through a local
     * variable and leaves this field as it was.
     */
    public String title;
    /**
     * Raised by each tap that goes through launchPendingAction.
     */
    public int clickCount = 0;
    /**
     * Each button runs fadeInAnimation before acting; an empty box makes copy and speak do
     * nothing.
     */
    public ImageView copyWordButton;
    public ImageView copyTranslationButton;
    public ImageView pasteButton;
    public ImageView voiceInputButton;
    public ImageView speakWordButton;
    public ImageView speakTranslationButton;
    public ImageView shareWordButton;
    public ImageView shareTranslationButton;

    /**
     * Closes the drawer first if it is open. Otherwise, with the "type1" text set in onCreate, the
     * first press shows the message as a toast and sets exitPending, and a second press before the
     * next onResume falls through to the default back handling. Any other type shows a
     * non-cancelable dialog whose btn2 finishes the activity and whose btn1 only closes the
     * dialog.
     */
    @Override
    public void onBackPressed() {
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else if (dialogBoxTexts.get("type").equals("type1")) {

            if (exitPending) {
                super.onBackPressed();
            } else {
                exitPending = true;
                // The empty-string prefix turns a null message into the text "null" rather than
                // throwing.
                Toast.makeText(this, "" + dialogBoxTexts.get("message"), Toast.LENGTH_SHORT).show();
            }

        } else {

            alertBuilder = new AlertDialog.Builder(this);
            alertBuilder.setCancelable(false);
            String msg = dialogBoxTexts.get("message");
            alertBuilder.setMessage(msg);
            String btn2 = dialogBoxTexts.get("btn2");
            alertBuilder.setPositiveButton(btn2, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int id) {
                    MainActivity.this.finish();
                }
            });
            String btn1 = dialogBoxTexts.get("btn1");
            alertBuilder.setNegativeButton(btn1, null);
            // Showing a dialog for an activity that is finishing can throw, so every show in this
            // class is guarded by isFinishing.
            if (!isFinishing()) {
                alertBuilder.show();
            }
        }
    }

    /**
     * Posts to daily_word.php under the web_service_url resource and fills the daily views from
     * the JSON reply. A fresh alertBuilder is created first, so the rate and update dialogs stay
     * suppressed until a Success reply clears it. A failure status, an unparsable reply, a network
     * error or being offline instead shows a single Ok dialog with that builder. The progress bar
     * is shown while the request runs and hidden on every outcome.
     */
    public void requestDailyWord() {

        alertBuilder = new AlertDialog.Builder(this);
        alertBuilder.setCancelable(false);
        inputWord = inputText.getText().toString();

        if (connectionManager.isOnline()) {

            progressBar.setVisibility(View.VISIBLE);
            // web_service_url is joined by plain concatenation, so the resource must end with a
            // path separator for the file name to attach correctly.
            String webUrl = getResources().getString(R.string.web_service_url);
            String requestUrl = webUrl + "daily_word.php";

            // Volley delivers these listeners on the main thread, so the views can be updated
            // directly.
            StringRequest jsonReq = new StringRequest(Request.Method.POST, requestUrl, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {

                    try {

                        // getString throws JSONException when a key is missing, so status and
                        // message are required even on success; the catch below turns that into
                        // the generic error dialog.
                        JSONObject obj = new JSONObject(response);
                        String status = obj.getString("status");
                        String msg = obj.getString("message");

                        if (status.equals("Success")) {

                            // A progressDialog left over from an earlier translation is dismissed
                            // here as well.
                            if (progressDialog != null) {
                                progressDialog.dismiss();
                            }
                            progressBar.setVisibility(View.GONE);
                            // A load that shows no dialog leaves no dialog builder behind.
                            alertBuilder = null;

                            // Each key read below is required. A missing one jumps to the catch
                            // block and leaves the views set up to that point in place.
                            dailyWordDate = obj.getString("date");

                            dailyWordEnglish = obj.getString("daily_word_english");
                            wordEnglishView.setText(dailyWordEnglish);

                            dailyWordHindi = obj.getString("daily_word_hindi");
                            wordHindiView.setText(dailyWordHindi);

                            dailyWordDefinition = obj.getString("daily_word_definition");
                            wordDefinitionView.setText(dailyWordDefinition);
                            // An empty definition hides only its own line; the word layout can
                            // still be shown.
                            if (dailyWordDefinition.equals("")) {
                                wordDefinitionView.setVisibility(View.GONE);
                            }

                            dailySentenceEnglish = obj.getString("daily_sentence_english");
                            sentenceEnglishView.setText(dailySentenceEnglish);

                            dailySentenceHindi = obj.getString("daily_sentence_hindi");
                            sentenceHindiView.setText(dailySentenceHindi);

                            // Display to the user
                            if (!dailyWordEnglish.equals("")) {
                                wordLayout.setVisibility(View.VISIBLE);
                            }

                            if (!dailySentenceEnglish.equals("")) {
                                sentenceLayout.setVisibility(View.VISIBLE);
                            }

                        } else {

                            if (progressDialog != null) {
                                progressDialog.dismiss();
                            }
                            progressBar.setVisibility(View.GONE);

                            // The server's own message explains the failure; the builder stays
                            // set, which keeps the rate and update prompts away.
                            alertBuilder.setMessage("" + msg);
                            alertBuilder.setPositiveButton("Ok", null);
                            if (!isFinishing()) {
                                alertBuilder.show();
                            }
                        }

                    } catch (JSONException e) {
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                        }
                        progressBar.setVisibility(View.GONE);
                        alertBuilder.setMessage("An error occurred while fetching data from the server.");
                        alertBuilder.setPositiveButton("Ok", null);
                        if (!isFinishing()) {
                            alertBuilder.show();
                        }
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                    progressBar.setVisibility(View.GONE);
                    alertBuilder.setMessage("An error occurred while fetching data from the server.");
                    alertBuilder.setPositiveButton("Ok", null);
                    if (!isFinishing()) {
                        alertBuilder.show();
                    }
                }
            }) {
                // The daily request sends the same form fields as a translation, including the
                // current input text and language pair.
                @Override
                public Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("type", "translate");
                    // p_num comes from a string resource and is sent with every request.
                    params.put("p_num", getResources().getString(R.string.p_num));
                    params.put("word1", inputWord);
                    params.put("lang1", sourceLang);
                    params.put("lang2", targetLang);
                    params.put("category_code", categoryCode);
                    return params;
                }
            };
            // A new request queue is created for each call.
            Volley.newRequestQueue(this).add(jsonReq);

        } else {
            // When offline no request is made and the builder created above shows the notice,
            // which also keeps the rate and update dialogs suppressed.
            progressBar.setVisibility(View.GONE);
            alertBuilder.setMessage("Please check your internet connection.");
            alertBuilder.setPositiveButton("Ok", null);
            if (!isFinishing()) {
                alertBuilder.show();
            }
        }
    }

    /*
    * Called when user taps translate button
    * */
    public void translateWord(View v) {

        // Handler for the translate button. When offline the tap does nothing at all, and empty
        // input gets a notice without the animation. Otherwise the request goes through
        // launchPendingAction, whose Translate case calls requestTranslation, which runs both
        // checks again with its own builder.
        alertBuilder = new AlertDialog.Builder(this);
        alertBuilder.setCancelable(false);
        inputWord = inputText.getText().toString();

        if (connectionManager.isOnline()) {

            // If empty
            if (inputWord.equals("")) {
                alertBuilder.setMessage("Please write something here...");
                alertBuilder.setPositiveButton("Ok", null);
                if (!isFinishing()) {
                    alertBuilder.show();
                }
                return;
            }

            pendingAction = "Translate";
            fadeInAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fade_in);
            v.startAnimation(fadeInAnimation);
            ++clickCount;
            launchPendingAction();
        }
    }

    /**
     * Posts the input text to translate.php and writes the word2 field of a Success reply into
     * outputText. A progress dialog covers the request and is dismissed on every reply path. Any
     * other status shows the server message, and a parse or network failure shows a generic error.
     * alertBuilder is left non-null on every path, which keeps later rate and update dialogs from
     * showing.
     */
    public void requestTranslation() {

        alertBuilder = new AlertDialog.Builder(this);
        alertBuilder.setCancelable(false);
        inputWord = inputText.getText().toString();

        if (connectionManager.isOnline()) {

            // If empty
            if (inputWord.equals("")) {

                alertBuilder.setMessage("Please write something here...");
                alertBuilder.setPositiveButton("Ok", null);
                // Returning early skips only the show; the builder stays assigned either way.
                if (isFinishing()) {
                    return;
                }
                alertBuilder.show();
                return;
            }
            // ProgressDialog.show creates and shows the dialog at once. The reference is kept in
            // the shared field, so any later reply, including a daily one, can dismiss it.
            progressDialog = ProgressDialog.show(this, "", "Translating...");
            // If user taps outside of dialog box, it'll disappear
            progressDialog.setCanceledOnTouchOutside(true);
            String webUrl = getResources().getString(R.string.web_service_url);
            String requestUrl = webUrl + "translate.php";

            StringRequest jsonReq = new StringRequest(Request.Method.POST, requestUrl, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {

                    try {

                        JSONObject obj = new JSONObject(response);
                        String status = obj.getString("status");
                        String msg = obj.getString("message");

                        // Only the exact text Success counts; the comparison is case-sensitive.
                        if (status.equals("Success")) {

                            // The dialog is dismissed before word2 is read, so if that key is
                            // missing the catch still finds the dialog gone and shows the generic
                            // error.
                            if (progressDialog != null) {
                                progressDialog.dismiss();
                            }

                            // Store translated words
                            String word2 = obj.getString("word2");

                            // Display to the user
                            outputText.setText(word2);

                        } else {

                            if (progressDialog != null) {
                                progressDialog.dismiss();
                            }

                            // The server's message is shown as the dialog text.
                            alertBuilder.setMessage("" + msg);
                            alertBuilder.setPositiveButton("Ok", null);
                            if (isFinishing()) {
                                return;
                            }
                            alertBuilder.show();
                        }

                    } catch (JSONException e) {
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                        }
                        alertBuilder.setMessage("An error occurred while fetching data from the server.");
                        alertBuilder.setPositiveButton("Ok", null);
                        if (isFinishing()) {
                            return;
                        }
                        alertBuilder.show();
                    }
                }
            }, new Response.ErrorListener() {
                // Covers timeouts and HTTP errors that Volley reports.
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                    alertBuilder.setMessage("An error occurred while fetching data from the server.");
                    alertBuilder.setPositiveButton("Ok", null);
                    if (isFinishing()) {
                        return;
                    }
                    alertBuilder.show();
                }
            }) {
                @Override
                public Map<String, String> getParams() {
                    // lang1 and lang2 follow the direction chosen in the swap menu at the time the
                    // body is built.
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("type", "translate");
                    params.put("p_num", getResources().getString(R.string.p_num));
                    params.put("word1", inputWord);
                    params.put("lang1", sourceLang);
                    params.put("lang2", targetLang);
                    params.put("category_code", categoryCode);
                    return params;
                }
            };

            Volley.newRequestQueue(this).add(jsonReq);

        } else {
            // No progress indicator was shown on this path, so the notice is all that is needed.
            alertBuilder.setMessage("Please check your internet connection.");
            alertBuilder.setPositiveButton("Ok", null);
            if (isFinishing()) {
                return;
            }
            alertBuilder.show();
        }
    }

    // Get current version name
    public static String currentVersion(MainActivity mainActivity) {
        // Static wrapper that returns the installed versionName, or null when the package lookup
        // fails.
        return mainActivity.readVersionName();
    }

    // Compares dotted version names part by part as whole numbers; a missing part counts as 0. An
    // unknown installed version or a part that is not a number gives no update.
    public static boolean isNewerVersion(String installed, String listed) {
        // A null installed version never counts as older, so no update is offered.
        if (installed == null) {
            return false;
        }
        // Both strings are trimmed and then split on dots. listed must not be null, and
        // onPostExecute checks this before calling.
        String[] installedParts = installed.trim().split("\\.");
        String[] listedParts = listed.trim().split("\\.");
        try {
            // The loop walks the longer of the two part lists. For installed 2.0 against listed 2,
            // index 0 gives 2 and 2, and index 1 gives 0 against a missing part read as 0, so the
            // loop ends and false is returned.
            for (int i = 0; i < Math.max(installedParts.length, listedParts.length); i++) {
                int installedPart = i < installedParts.length ? Integer.parseInt(installedParts[i]) : 0;
                int listedPart = i < listedParts.length ? Integer.parseInt(listedParts[i]) : 0;
                if (installedPart != listedPart) {
                    // The first differing part decides and later parts are never compared, so
                    // installed 2.0.9 against listed 2.1 gives true because 0 is below 1.
                    return installedPart < listedPart;
                }
            }
        } catch (NumberFormatException e) {
            // Not a version number, such as "Varies with device".
        }
        // Equal versions and unparsable parts both end here.
        return false;
    }

    // Open Google Play Store
    public void openPlayStore(String appPackageName) {

        // Tries the market scheme, which an installed store app handles, first; the web details
        // page is the fallback when no app handles it.
        Uri link = Uri.parse("market://details?id=" + appPackageName);
        Intent goToPlayStore = new Intent(Intent.ACTION_VIEW, link);
        int intFlags;

        // FLAG_ACTIVITY_NEW_DOCUMENT exists only from Lollipop on, so older systems get just the
        // other two flags. NO_HISTORY keeps the store screen out of the back stack once the user
        // leaves it.
        if (sdkVersion >= Build.VERSION_CODES.LOLLIPOP) {
            intFlags = Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_MULTIPLE_TASK | Intent.FLAG_ACTIVITY_NEW_DOCUMENT;
            goToPlayStore.addFlags(intFlags);
        } else {
            intFlags = Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_MULTIPLE_TASK;
            goToPlayStore.addFlags(intFlags);
        }

        try {
            startActivity(goToPlayStore);
        } catch (ActivityNotFoundException e) {
            // The fallback web intent carries no extra flags.
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/details?id=" + appPackageName)));
        }
    }

    // When user taps navigation menu items
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();
        Intent intent;
        Resources resources;

        // Rate and update both open this app's own store page.
        if (id == R.id.nav_rate) {
            String appPackageName = getApplicationContext().getPackageName();
            openPlayStore(appPackageName);

        } else if (id == R.id.nav_share) {
            shareApp();

        } else if (id == R.id.nav_update) {
            String appPackageName = getApplicationContext().getPackageName();
            openPlayStore(appPackageName);

        } else if (id == R.id.nav_my_apps) {
            openDeveloperPage();

        } else if (id == R.id.nav_sub1) {
            // Each subject item's string resource is passed to openPlayStore as a package id.
            resources = getResources();
            String subjectLink = resources.getString(R.string.subject1_link);
            openPlayStore(subjectLink);

        } else if (id == R.id.nav_sub2) {
            resources = getResources();
            String subjectLink = resources.getString(R.string.subject2_link);
            openPlayStore(subjectLink);

        } else if (id == R.id.nav_sub3) {
            resources = getResources();
            String subjectLink = resources.getString(R.string.subject3_link);
            openPlayStore(subjectLink);

        } else if (id == R.id.nav_join_telegram) {
            // Group links open with a plain view intent and no fallback.
            String site = getResources().getString(R.string.join_group1_link);
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(site));
            startActivity(intent);

        } else if (id == R.id.nav_join_facebook) {
            String site = getResources().getString(R.string.join_group2_link);
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(site));
            startActivity(intent);

        } else if (id == R.id.nav_word) {
            // Uses the same extras as the Words case in launchPendingAction, but starts the screen
            // directly without touching pendingAction or clickCount.
            intent = new Intent(MainActivity.this, WordListActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("category_code", categoryCode);
            bundle.putString("word_type", "word");
            bundle.putString("title", "Word of the Day");
            intent.putExtras(bundle);
            startActivity(intent);

        } else if (id == R.id.nav_sentence) {
            intent = new Intent(MainActivity.this, WordListActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("category_code", categoryCode);
            bundle.putString("word_type", "sentence");
            bundle.putString("title", "Sentence of the Day");
            intent.putExtras(bundle);
            startActivity(intent);
        }

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        // Returning false leaves the tapped item unhighlighted in the navigation view.
        return false;
    }

    // Called when user clicks clear button
    public void clearWord(View v) {
        // Only the two text boxes are cleared; the daily views stay as they are.
        fadeInAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fade_in);
        v.startAnimation(fadeInAnimation);
        inputText.setText("");
        outputText.setText("");
    }

    // When user clicks daily sentence
    public void goDailySentence(View v) {

        // Unlike the button handlers, the daily item taps run no fade animation.
        pendingAction = "DailySentence";
        ++clickCount;
        launchPendingAction();
    }

    // When user clicks daily word
    public void goDailyWord(View v) {
        pendingAction = "DailyWord";
        ++clickCount;
        launchPendingAction();
    }

    // When user taps more sentences button
    public void moreSentences(View v) {
        pendingAction = "Sentences";
        fadeInAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fade_in);
        v.startAnimation(fadeInAnimation);
        ++clickCount;
        launchPendingAction();
    }

    // When user taps more words button
    public void moreWords(View v) {
        pendingAction = "Words";
        fadeInAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fade_in);
        v.startAnimation(fadeInAnimation);
        ++clickCount;
        launchPendingAction();
    }

    /**
     * Opens the same developer page as the drawer item.
     */
    public void myApps(View v) {
        openDeveloperPage();
    }


    // Receiving recorded voice
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        // Request code 100 matches startVoiceInput. A cancelled or failed recognition leaves the
        // input box unchanged.
        if (requestCode == 100 && resultCode == RESULT_OK && intent != null) {
            ArrayList<String> voiceResult = intent.getStringArrayListExtra(
                    RecognizerIntent.EXTRA_RESULTS);
            // Only the first recognised alternative is used and it replaces the input text;
            // nothing is translated until the user taps translate.
            inputText.setText(voiceResult.get(0));
        }
    }


    /**
     * Order matters here. The views must be found before requestDailyWord runs at the end, since
     * it reads inputText and writes the daily views. The intent must carry extras with title,
     * lang1, lang2 and category_code, because getExtras returns null when there are none and the
     * bundle reads would then fail. Dialog texts are loaded before anything that can show a
     * dialog.
     */
    @Override
    @SuppressWarnings("deprecation")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // Navigation bar
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // The toggle draws the drawer icon in the toolbar; syncState matches that icon to the
        // drawer's current open state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open,
                R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();

        // What happens when user taps menu items
        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

        // Hide initial keyboard
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        // Created before any of the online checks below.
        connectionManager = new ConnectivityChecker(getApplicationContext());

        wordEnglishView = (TextView) findViewById(R.id.textViewDailyWordEnglish);
        wordHindiView = (TextView) findViewById(R.id.textViewDailyWordHindi);
        wordDefinitionView = (TextView) findViewById(R.id.textViewDailyWordDefinition);
        sentenceEnglishView = (TextView) findViewById(R.id.textViewDailySentenceEnglish);
        sentenceHindiView = (TextView) findViewById(R.id.textViewDailySentenceHindi);
        wordLayout = (LinearLayout) findViewById(R.id.layoutWord);
        sentenceLayout = (LinearLayout) findViewById(R.id.layoutSentence);

        progressBar = (ProgressBar) findViewById(R.id.progressBar1);
        // The progress bar and both daily layouts start hidden until the daily reply arrives.
        progressBar.setVisibility(View.GONE);

        wordLayout.setVisibility(View.GONE);
        sentenceLayout.setVisibility(View.GONE);

        // Update dialogue box

        String updateTitle = getResources().getString(R.string.update_alert_title);
        // Update dialog texts, read later by VersionChecker; btn2 is the update action and btn1
        // only dismisses.
        updateAlertTexts.put("title", updateTitle);

        String updateMsg = getResources().getString(R.string.update_alert_message);
        updateAlertTexts.put("message", updateMsg);

        String btn1 = getResources().getString(R.string.update_alert_btn1);
        updateAlertTexts.put("btn1", btn1);

        String btn2 = getResources().getString(R.string.update_alert_btn2);
        updateAlertTexts.put("btn2", btn2);

        // Rate Dialogue box

        String rateTitle = getResources().getString(R.string.rate_alert_title);
        // Rate dialog texts: btn3 is rate now, btn1 is later and btn2 is never, matching the
        // buttons built in showRateDialog.
        rateAlertTexts.put("title", rateTitle);

        String rateMsg = getResources().getString(R.string.rate_alert_message);
        rateAlertTexts.put("message", rateMsg);

        String btnRate1 = getResources().getString(R.string.rate_alert_btn1);
        rateAlertTexts.put("btn1", btnRate1);

        String btnRate2 = getResources().getString(R.string.rate_alert_btn2);
        rateAlertTexts.put("btn2", btnRate2);

        String btnRate3 = getResources().getString(R.string.rate_alert_btn3);
        rateAlertTexts.put("btn3", btnRate3);

        // "type1" selects the toast-and-second-press exit in onBackPressed, so btn1 and btn2 are
        // left empty.
        dialogBoxTexts.put("type", "type1");

        String message = getResources().getString(R.string.dialog_box_message);
        dialogBoxTexts.put("message", message);

        dialogBoxTexts.put("btn1", "");
        dialogBoxTexts.put("btn2", "");

        // Text to speech
        tts = new TextToSpeech(getApplicationContext(), new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                if (status != TextToSpeech.ERROR) {
                    // Initialisation is asynchronous, and speech requested before onInit succeeds
                    // is not played. The UK locale set here is replaced by whichever language the
                    // speak buttons choose.
                    tts.setLanguage(Locale.UK);
                }
            }
        });

        // Show the rate dialog after a short delay
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Runs one second after creation on the main thread. showRateDialog returns early
                // while alertBuilder is set, and it stays set from requestDailyWord until the
                // daily reply succeeds.
                showRateDialog();
            }
        }, 1000);

        if (connectionManager.isOnline()) {
            // The version check runs only when the device is online at creation; its result is
            // handled on the main thread in onPostExecute.
            new VersionChecker().execute();
        }

        // Widgets
        inputText = (EditText) findViewById(R.id.editText1);
        outputText = (EditText) findViewById(R.id.editText2);

        // getExtras returns null if the launching intent carries no extras, so the reads below
        // depend on the caller supplying them.
        Bundle bundle = getIntent().getExtras();

        title = bundle.getString("title");
        sourceLang = bundle.getString("lang1");
        targetLang = bundle.getString("lang2");
        categoryCode = bundle.getString("category_code");

        // The title extra becomes the toolbar title; the swap menu later replaces it.
        setTitle(title);

        copyWordButton = (ImageView) findViewById(R.id.imageViewCopy);
        copyTranslationButton = (ImageView) findViewById(R.id.imageViewCopy1);
        pasteButton = (ImageView) findViewById(R.id.imageViewPaste);
        voiceInputButton = (ImageView) findViewById(R.id.imageViewVoice);
        speakWordButton = (ImageView) findViewById(R.id.imageViewSpeak);
        speakTranslationButton = (ImageView) findViewById(R.id.imageViewSpeak1);
        shareWordButton = (ImageView) findViewById(R.id.imageViewShare);
        shareTranslationButton = (ImageView) findViewById(R.id.imageViewShare1);


        // Copy text to clipboard from english box
        copyWordButton.setOnClickListener(new View.OnClickListener() {
            @SuppressWarnings("deprecation")
            public void onClick(View v) {

                fadeInAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fade_in);
                copyWordButton.startAnimation(fadeInAnimation);

                // An empty box copies nothing and shows no toast.
                if (!inputText.getText().toString().equals("")) {
                    Object clipboardService = getSystemService(CLIPBOARD_SERVICE);

                    ClipboardManager clipboard = (ClipboardManager) clipboardService;
                    ClipData clip = ClipData.newPlainText("label", inputText.getText().toString());
                    clipboard.setPrimaryClip(clip);

                    Toast.makeText(MainActivity.this, "Content Copied.", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Copy text to clipboard from hindi box
        copyTranslationButton.setOnClickListener(new View.OnClickListener() {
            @SuppressWarnings("deprecation")
            public void onClick(View v) {

                fadeInAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fade_in);
                copyTranslationButton.startAnimation(fadeInAnimation);

                if (!outputText.getText().toString().equals("")) {
                    Object clipboardService = getSystemService(CLIPBOARD_SERVICE);

                    ClipboardManager clipboard = (ClipboardManager) clipboardService;
                    ClipData clip = ClipData.newPlainText("label", outputText.getText().toString());
                    clipboard.setPrimaryClip(clip);
                    Toast.makeText(MainActivity.this, "Content Copied.", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Paste from clipboard to text box
        pasteButton.setOnClickListener(new View.OnClickListener() {
            @SuppressWarnings("deprecation")
            public void onClick(View v) {

                fadeInAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fade_in);
                pasteButton.startAnimation(fadeInAnimation);

                Object clipboardService = getSystemService(CLIPBOARD_SERVICE);
                CharSequence pasteData = "";

                // Before Honeycomb only the older text-only clipboard is available, so it is read
                // directly.
                if (sdkVersion < Build.VERSION_CODES.HONEYCOMB) {
                    // gets a reference to the clipboard service.
                    pasteData = ((android.text.ClipboardManager) clipboardService).getText();
                } else {
                    // gets a reference to the clipboard service.
                    ClipboardManager clipboard = (ClipboardManager) clipboardService;
                    // Checks to see if the clipboard contains pasteData.
                    if (!clipboard.hasPrimaryClip()) {
                        Toast.makeText(getApplicationContext(), "Nothing to Paste", Toast.LENGTH_SHORT).show();
                        return;
                    } else {
                        ClipData clipboardData = clipboard.getPrimaryClip();
                        // Only the first clip item is pasted; a link or intent is pasted as its text.
                        ClipData.Item item = clipboardData.getItemAt(0);
                        pasteData = item.coerceToText(getApplicationContext());
                    }
                }

                // The pasted text replaces the whole input box rather than being inserted at the
                // cursor.
                String text = pasteData.toString();
                inputText.setText(text);
            }
        });

        // Speak the text from english box
        speakWordButton.setOnClickListener(new View.OnClickListener() {
            @SuppressWarnings("deprecation")
            public void onClick(View v) {

                fadeInAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fade_in);
                speakWordButton.startAnimation(fadeInAnimation);

                if (!inputText.getText().toString().equals("")) {

                    // Only "en" and "hi" pick a voice; any other code keeps whatever language the
                    // engine last had.
                    if (sourceLang.equals("en")) {
                        tts.setLanguage(Locale.US);
                    } else if (sourceLang.equals("hi")) {
                        Locale hindi = new Locale("hi", "IN");
                        tts.setLanguage(hindi);
                    }
                    String phrase = inputText.getText().toString();
                    // QUEUE_FLUSH drops any speech still playing or queued, so repeated taps
                    // restart the phrase rather than stacking it.
                    tts.speak(phrase, TextToSpeech.QUEUE_FLUSH, null);
                }
            }
        });

        // Speak the text from hindi box
        speakTranslationButton.setOnClickListener(new View.OnClickListener() {
            @SuppressWarnings("deprecation")
            public void onClick(View v) {

                fadeInAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fade_in);
                speakTranslationButton.startAnimation(fadeInAnimation);

                // Picks the voice the same way as the source box, but from targetLang.
                if (!outputText.getText().toString().equals("")) {

                    if (targetLang.equals("en")) {
                        tts.setLanguage(Locale.US);
                    } else if (targetLang.equals("hi")) {
                        Locale hindi = new Locale("hi", "IN");
                        tts.setLanguage(hindi);
                    }
                    String phrase = outputText.getText().toString();
                    tts.speak(phrase, TextToSpeech.QUEUE_FLUSH, null);
                }
            }
        });

        // Voice input
        voiceInputButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                fadeInAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fade_in);
                voiceInputButton.startAnimation(fadeInAnimation);
                // The recognizer's result comes back in onActivityResult.
                startVoiceInput();
            }
        });

        // Share english word
        shareWordButton.setOnClickListener(new View.OnClickListener() {
            @SuppressWarnings("deprecation")
            public void onClick(View v) {

                fadeInAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fade_in);
                shareWordButton.startAnimation(fadeInAnimation);

                // The shared text is the box content, a newline, and then the share_app text with
                // the store link appended; an empty box still shares the link.
                String content = inputText.getText().toString();
                Resources resources = getResources();
                String appPackageName = getApplicationContext().getPackageName();

                String shareApp = resources.getString(R.string.share_app);
                String appLink = "http://play.google.com/store/apps/details?id=" + appPackageName;
                shareApp = shareApp + appLink;

                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, content + "\n" + shareApp);
                sendIntent.setType("text/plain");
                startActivity(sendIntent);
            }
        });

        // Share hindi word
        shareTranslationButton.setOnClickListener(new View.OnClickListener() {
            @SuppressWarnings("deprecation")
            public void onClick(View v) {

                fadeInAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fade_in);
                shareTranslationButton.startAnimation(fadeInAnimation);

                // Builds the same message layout as the source share, from the output box.
                String content = outputText.getText().toString();
                Resources resources = getResources();
                String appPackageName = getApplicationContext().getPackageName();

                String shareApp = resources.getString(R.string.share_app);
                String appLink = "http://play.google.com/store/apps/details?id=" + appPackageName;
                shareApp = shareApp + appLink;

                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, content + "\n" + shareApp);
                sendIntent.setType("text/plain");
                startActivity(sendIntent);
            }
        });

        // Request daily word
        requestDailyWord();
    }

    /*
    * Used to check if there is a new update and notify the user
    * */
    public class VersionChecker extends AsyncTask<Void, Void, String> {
        // Outer activity, used by RateDialogListener
        public final MainActivity activity = MainActivity.this;

        /**
         * Runs on a worker thread. It loads this app's public store page with a 30-second timeout
         * and a fixed user agent and referrer, and returns the own text of the first element whose
         * itemprop is softwareVersion. Any failure, including no matching element, returns null.
         */
        @Override
        public String doInBackground(Void... voids) {

            String newVersion;
            String appPackageName = getApplicationContext().getPackageName();

            try {

                Connection connection = Jsoup.connect("https://play.google.com/store/apps/details?id="
                        + appPackageName + "&hl=it");
                // The timeout is given in milliseconds.
                connection.timeout(30000);
                Validate.notNull("Mozilla/5.0 (Windows; U; WindowsNT 5.1; en-US; rv1.8.1.6) Gecko/20070725 Firefox/2.0.0.6",
                        "User agent must not be null");
                connection
                        .header("User-Agent",
                        "Mozilla/5.0 (Windows; U; WindowsNT 5.1; en-US; rv1.8.1.6) Gecko/20070725 Firefox/2.0.0.6");
                Validate.notNull("http://www.google.com", "Referrer must not be null");
                connection.header("Referer", "http://www.google.com");

                // If no element matches, first returns null and the next call throws, which the
                // catch turns into a null result.
                newVersion = connection.get().select("div[itemprop=softwareVersion]").first().ownText();

            } catch (Exception e) {
                e.printStackTrace();
                newVersion = null;
            }
            return newVersion;
        }

        @Override
        public void onPostExecute(String onlineVersion) {
            super.onPostExecute(onlineVersion);

            // Runs on the main thread after the fetch. An unreadable installed version makes
            // isNewerVersion return false.
            String currentVersion = currentVersion(MainActivity.this);

            if (onlineVersion != null && !onlineVersion.isEmpty()) {

                // For example, installed 1.9 against listed 1.10 prompts an update; an equal or
                // older listed version does not.
                if (isNewerVersion(currentVersion, onlineVersion)) {

                    // The update prompt is shown only while no other dialog builder is set, so a
                    // failed or pending daily load, a translation or an earlier rate prompt
                    // suppresses it. Once set, this builder blocks the rate prompt in turn.
                    if (alertBuilder == null) {

                        alertBuilder = new AlertDialog.Builder(MainActivity.this);
                        alertBuilder.setCancelable(false);
                        String title = updateAlertTexts.get("title");
                        alertBuilder.setTitle(title);
                        String msg = updateAlertTexts.get("message");
                        alertBuilder.setMessage(msg);
                        // btn2 is handled by RateDialogListener, which is given this task; btn1
                        // only closes the dialog.
                        String btn2 = updateAlertTexts.get("btn2");

                        // Update
                        alertBuilder.setPositiveButton(btn2, new RateDialogListener(this));

                        String btn1 = updateAlertTexts.get("btn1");
                        alertBuilder.setNegativeButton(btn1, null);
                        if (!isFinishing()) {
                            alertBuilder.show();
                        }
                    }
                }
            }
        }
    }

    /**
     * Opens the store search for the publisher name below, with the same flag choice and web
     * fallback as openPlayStore.
     */
    public void openDeveloperPage() {

        String devName = "sample_publisher";
        Uri link = Uri.parse("market://search?q=pub:" + devName);
        Intent goToPlayStore = new Intent(Intent.ACTION_VIEW, link);
        int intFlags;

        if (sdkVersion >= Build.VERSION_CODES.LOLLIPOP) {
            intFlags = Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_MULTIPLE_TASK | Intent.FLAG_ACTIVITY_NEW_DOCUMENT;
            goToPlayStore.addFlags(intFlags);
        } else {
            intFlags = Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_MULTIPLE_TASK;
            goToPlayStore.addFlags(intFlags);
        }

        try {

            startActivity(goToPlayStore);
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/developer?id=" + devName)));
        }
    }

    // Read current version
    public final String readVersionName() {
        String versionName;
        try {
            // Looks up this package's own info; NameNotFoundException yields null, which callers
            // treat as an unknown version.
            versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            versionName = null;
        }
        return versionName;
    }

    /*
    * Used to invite user to rate this app
    * */
    public void showRateDialog() {

        // date_first_launch in rate_us holds the earliest time, in epoch milliseconds, at which
        // the prompt may appear; 0 means no value has been stored yet.
        SharedPreferences prefs = getSharedPreferences("rate_us", MODE_PRIVATE);
        final SharedPreferences.Editor editor = prefs.edit();
        long dateFirstLaunch = prefs.getLong("date_first_launch", 0);

        // On first run the local value becomes now, so the check below passes at once. The
        // now-plus-ten-seconds value is only placed in the editor. It reaches storage with the
        // apply in a button handler, where that handler's own put for the same key replaces it.
        if (dateFirstLaunch == 0) {
            dateFirstLaunch = System.currentTimeMillis();
            editor.putLong("date_first_launch", dateFirstLaunch + (10 * 1000));
        }

        // Returns while the stored time is still ahead or while another dialog builder is set, for
        // example while the daily request has not yet succeeded.
        if (System.currentTimeMillis() < dateFirstLaunch ||
                alertBuilder != null) {
            return;
        }

        // Waits two more seconds and then checks alertBuilder again, since the daily request or
        // the version check may have claimed it in the meantime.
        new Handler().postDelayed(new Runnable() {
            public void run() {

                if (alertBuilder == null) {

                    String title = rateAlertTexts.get("title");
                    String msg = rateAlertTexts.get("message");
                    String btnRate = rateAlertTexts.get("btn3");
                    String btnLater = rateAlertTexts.get("btn1");
                    String btnNever = rateAlertTexts.get("btn2");

                    alertBuilder = new AlertDialog.Builder(MainActivity.this);
                    alertBuilder.setCancelable(false);
                    alertBuilder.setTitle(title);
                    alertBuilder.setMessage(msg);

                    // Rate now
                    alertBuilder.setPositiveButton(btnRate, new DialogInterface.OnClickListener() {
                        @SuppressWarnings("deprecation")
                        public void onClick(DialogInterface dialog, int id) {

                            String appPackageName = getApplicationContext().getPackageName();

                            // 48 * 60 * 60 * 1000 is 172,800,000 ms, or two days; it fits in an
                            // int before being added to the long time.
                            long twoDaysLaterLong = System.currentTimeMillis() + (48 * 60 * 60 * 1000);

                            if (editor != null) {
                                editor.putLong("date_first_launch", twoDaysLaterLong);
                                editor.apply();
                            }

                            openPlayStore(appPackageName);
                        }
                    });

                    // Never
                    alertBuilder.setNegativeButton(btnNever, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {

                            long now = System.currentTimeMillis();
                            // Never stores now plus 10,000 ms, so the stored time passes after ten
                            // seconds and the prompt can appear again on a later launch.
                            long tenSecondsLater = now + (10 * 1000);

                            if (editor != null) {
                                editor.putLong("date_first_launch", tenSecondsLater);
                                editor.apply();
                            }
                        }
                    });

                    // Later
                    alertBuilder.setNeutralButton(btnLater, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {

                            long now = System.currentTimeMillis();
                            // Later stores now plus 86,400,000 ms, which is one day.
                            long oneDayLater = now + (24 * 60 * 60 * 1000);

                            if (editor != null) {
                                editor.putLong("date_first_launch", oneDayLater);
                                editor.apply();
                            }
                        }
                    });

                    if (!isFinishing()) {
                        alertBuilder.show();
                    }
                }
            }
        }, 2000);
    }

    // To share this app
    public void shareApp() {

        Resources resources = getResources();
        String appPackageName = getApplicationContext().getPackageName();

        // Shares only the share_app text followed by this app's web store link, to any app that
        // accepts text/plain.
        String shareApp = resources.getString(R.string.share_app);
        String appLink = "http://play.google.com/store/apps/details?id=" + appPackageName;
        String content = shareApp + appLink;

        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.putExtra(Intent.EXTRA_TEXT, content);
        sendIntent.setType("text/plain");
        startActivity(sendIntent);
    }

    // To perform voice input
    public final void startVoiceInput() {
        // Asks for free-form recognition in the device's default locale; the result arrives in
        // onActivityResult under request code 100.
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL,
                RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, Locale.getDefault());
        intent.putExtra(RecognizerIntent.EXTRA_PROMPT, "Say something....");

        try {
            // A device with no speech recognizer raises ActivityNotFoundException, which is caught
            // and ignored, so the tap has no visible effect.
            startActivityForResult(intent, 100);
        } catch (ActivityNotFoundException e) {
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        // Returning true makes the inflated menu visible.
        return true;
    }

    /**
     * The language item swaps sourceLang and targetLang and retitles the screen. Both boxes keep
     * their text, so the next translation sends the old input in the new direction. A source code
     * other than "en" or "hi" leaves everything as it is but still consumes the tap.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        // Swap english and hindi
        if (id == R.id.action_language) {

            String title;
            if (sourceLang.equals("en")) {
                title = "Hindi to English";
                sourceLang = "hi";
                targetLang = "en";
            } else if (sourceLang.equals("hi")) {
                title = "English to Hindi";
                sourceLang = "en";
                targetLang = "hi";
            } else {
                return true;
            }

            setTitle(title);

            return true;
        }

        // Other items fall back to the default handling.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        // Stops speech in progress when the activity leaves the foreground; the engine is kept for
        // when it comes back and released in onDestroy.
        if (tts != null) {
            tts.stop();
        }
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // Releases the engine created in onCreate.
        if (tts != null) {
            tts.shutdown();
        }
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resets the double-press exit, so a back press after returning to this screen shows the
        // toast again.
        exitPending = false;
    }

    // Open respective pages
    public final void launchPendingAction() {

        Intent intent;
        Bundle bundle;

        // pendingAction must be set before this call, since a null value would throw on equals.
        // Words and Sentences open the list screen for categoryCode, and the two daily cases open
        // the detail screen with the last loaded daily values. Translate starts a request instead
        // of an activity.
        if (pendingAction.equals("Words")) {
            intent = new Intent(MainActivity.this, WordListActivity.class);
            bundle = new Bundle();
            bundle.putString("category_code", categoryCode);
            bundle.putString("word_type", "word");
            bundle.putString("title", "Word of the Day");
            intent.putExtras(bundle);

        } else if (pendingAction.equals("Sentences")) {
            intent = new Intent(MainActivity.this, WordListActivity.class);
            bundle = new Bundle();
            bundle.putString("category_code", categoryCode);
            bundle.putString("word_type", "sentence");
            bundle.putString("title", "Sentence of the Day");
            intent.putExtras(bundle);

        } else if (pendingAction.equals("DailyWord")) {
            intent = new Intent(MainActivity.this, WordDetailActivity.class);
            bundle = new Bundle();
            // Both daily cases send dailyWordDate. The values sent are null if no daily reply has
            // succeeded yet.
            bundle.putString("word_date", dailyWordDate);
            bundle.putString("word_english", dailyWordEnglish);
            bundle.putString("word_hindi", dailyWordHindi);
            bundle.putString("word_definition", dailyWordDefinition);
            bundle.putString("word_type", "word");
            bundle.putString("title", "Word of the Day");
            intent.putExtras(bundle);

        } else if (pendingAction.equals("DailySentence")) {
            intent = new Intent(MainActivity.this, WordDetailActivity.class);
            bundle = new Bundle();
            bundle.putString("word_date", dailyWordDate);
            bundle.putString("word_english", dailySentenceEnglish);
            bundle.putString("word_hindi", dailySentenceHindi);
            // The daily reply carries no sentence definition, so the detail screen hides it.
            bundle.putString("word_definition", "");
            bundle.putString("word_type", "sentence");
            bundle.putString("title", "Sentence of the Day");
            intent.putExtras(bundle);

        } else if (pendingAction.equals("Translate")) {
            requestTranslation();
            return;

        } else {
            // Any other value does nothing.
            return;
        }
        startActivity(intent);
    }
}
