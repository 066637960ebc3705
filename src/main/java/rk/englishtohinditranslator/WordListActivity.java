/*
 * Fetches a list of daily words from a web service and shows them in a one-column RecyclerView,
 * where tapping a row opens the word detail screen. The first load runs one second after creation;
 * swipe-to-refresh and a menu item run it again. loadWords checks connectivity, posts the category
 * and word type with Volley, and on success rebuilds five parallel lists indexed by row position,
 * then replaces the adapter. Every failure path stops the refresh spinner and shows a
 * non-cancelable dialog whose Try Again button calls loadWords again.
 */
package rk.englishtohinditranslator;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import com.android.volley.toolbox.Volley;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.util.ConnectivityChecker;
import app.util.ErrorRetryClickListener;
import app.util.RetryClickListener;
import app.util.WordItemClickListener;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WordListActivity extends AppCompatActivity implements SwipeRefreshLayout.OnRefreshListener{

    //RecyclerView
    public RecyclerView recyclerView;
    public WordListAdapter adapter;

    //Lists
    public List<String> wordIds;
    /**
     * Parallel lists: index i in each describes the same word, in server order; they are created
     * only after a successful response, so they are null until then.
     */
    public List<String> englishWords;
    public List<String> dates;
    public List<String> hindiWords;
    public List<String> definitions;

    //Other Items
    public SwipeRefreshLayout swipeRefresh;
    public ConnectivityChecker connectivityChecker;

    //Our Progress Dialog
    public Dialog progressDialog;

    //Animation
    public int lastAnimatedPosition = -1;

    //Other variable
    public int questionCount = 20;
    /**
     * Counts row taps; the item click listener increments it before each detail screen opens.
     */
    public int clickCount = 0;
    /**
     * Row index of the last tapped word, set by the click listener and read by openWordDetail to
     * pick entries from the lists.
     */
    public int currentPosition;

    //String data
    public String categoryCode;
    public String title;
    public String wordType;

    //Booleans
    public boolean loadRequested;

    /**
     * Replaced at the start of every loadWords call; the network callbacks use whichever builder
     * the field holds when they run.
     */
    public AlertDialog.Builder dialogBuilder;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_word_list);
        Toolbar myToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(myToolbar);

        //Enable action bar back action
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        //Get Data passed to this activity
        Bundle bundle = getIntent().getExtras();
        // Requires extras; category_code and word_type are later posted to the server, and title
        // is passed on to the detail screen.
        categoryCode = bundle.getString("category_code");
        title = bundle.getString("title");
        wordType = bundle.getString("word_type");

        //Set title
        setTitle(title);

        //Initialize instances
        recyclerView = (RecyclerView) this.findViewById(R.id.recycler_view);

        connectivityChecker = new ConnectivityChecker(getApplicationContext());
        swipeRefresh = (SwipeRefreshLayout) this.findViewById(R.id.swipe_view);


        //SwipeRefreshLayout
        swipeRefresh.setOnRefreshListener(this);

        swipeRefresh.setColorSchemeColors(Color.GREEN, Color.MAGENTA,
                Color.BLUE, Color.RED, Color.MAGENTA);
        swipeRefresh.setDistanceToTriggerSync(20);// in dips
        swipeRefresh.setSize(SwipeRefreshLayout.DEFAULT);
        // The spinner is shown at once so the one-second wait before the first load looks like
        // loading.
        swipeRefresh.setRefreshing(true);

        int delay = 1000; // delay for 1 sec.

        // Nothing cancels this post; if the screen finishes within the second, loadWords still
        // runs and its isFinishing checks keep dialogs from showing.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                loadWords();
            }
        }, delay);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_daily_word, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_share) {
            // The item with the action_share id reloads the list here rather than sharing.
            refreshWords();
            return true;
        } else if (id == android.R.id.home) {
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    // Called when the list is pulled down to refresh
    @Override
    public void onRefresh() {
        int delay = 500; // delay for 0.5 sec.
        // The SwipeRefreshLayout spinner is already showing when this runs; each fetch path in
        // loadWords turns it off.
        swipeRefresh.postDelayed(new Runnable() {
            @Override
            public void run() {
                loadRequested = true;
                loadWords();
            }
        }, delay);
    }

    /**
     * Sends the tapped word's fields to the detail screen. currentPosition must be a valid index
     * into the lists; for example, tapping the third row sets it to 2 and every extra comes from
     * index 2.
     */
    public final void openWordDetail() {
        Intent intent = new Intent(this, WordDetailActivity.class);
        Bundle bundle = new Bundle();
        //Arguments
        bundle.putString("mockTestName", englishWords.get(currentPosition));
        // Integer.valueOf throws NumberFormatException if the server id is not a decimal integer.
        bundle.putInt("mockTestId", Integer.valueOf(wordIds.get(currentPosition)));

        bundle.putString("word_date", dates.get(currentPosition));
        bundle.putString("word_english", englishWords.get(currentPosition));
        bundle.putString("word_hindi", hindiWords.get(currentPosition));
        bundle.putString("word_definition", definitions.get(currentPosition));
        bundle.putInt("totalQuestions", questionCount);
        bundle.putString("word_type", wordType);
        bundle.putString("title", title);

        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * Each call builds a fresh non-cancelable dialog builder, then either shows an offline dialog
     * at once or posts a request whose callbacks fill the list or show an error dialog. Retry
     * buttons call back into this method, so repeated failures repeat the cycle.
     */
    public void loadWords() {
        dialogBuilder = new AlertDialog.Builder(this);

        dialogBuilder.setCancelable(false);

        // Offline: no request is sent; the spinner stops and the retry dialog appears.
        if (!(connectivityChecker.isOnline())) {
            swipeRefresh.setRefreshing(false);
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            dialogBuilder.setMessage("Please check your internet connection.");
            dialogBuilder.setPositiveButton("Try Again", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    loadWords();
                }
            });
            // A null listener on No just dismisses the dialog, leaving the list as it was.
            dialogBuilder.setNegativeButton("No", null);

            // Skipped while finishing, since the dialog's window belongs to this activity.
            if (!isFinishing()) {
                dialogBuilder.show();
            }
        } else {
            // The endpoint is the configured base URL resource with the list script name appended.
            String url = getResources().getString(R.string.web_service_url) + "daily_word_list.php";
            StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            try {
                                // The response must be a JSON object with status and message
                                // strings; a missing key or malformed text throws JSONException
                                // and lands in the catch below.
                                JSONObject result = new JSONObject(response);

                                String status = result.getString("status");
                                String message = result.getString("message");

                                swipeRefresh.setRefreshing(false);
                                // Only the exact, case-sensitive status Success is treated as a
                                // result; anything else shows the server's message.
                                if (status.equals("Success")) {

                                    if (progressDialog != null) {
                                        progressDialog.dismiss();
                                    }
                                    // New lists replace the old ones rather than appending, so a
                                    // refresh shows only the latest results.
                                    englishWords = new ArrayList<String>();
                                    wordIds = new ArrayList<String>();
                                    dates = new ArrayList<String>();
                                    hindiWords = new ArrayList<String>();
                                    definitions = new ArrayList<String>();

                                    JSONArray jsonArray = result.getJSONArray("results");
                                    // Each result object must have id, word_english, word_date,
                                    // word_hindi and word_definition; one missing key stops
                                    // parsing and shows the error dialog.
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                                        wordIds.add(jsonObject.getString("id"));
                                        englishWords.add(jsonObject.getString("word_english"));
                                        dates.add(jsonObject.getString("word_date"));
                                        hindiWords.add(jsonObject.getString("word_hindi"));
                                        definitions.add(jsonObject.getString("word_definition"));
                                    }
                                    //Set adapter to the RecyclerView
                                    adapter = new WordListAdapter();
                                    // A span count of 1 makes the grid a single column.
                                    GridLayoutManager layoutManager = new GridLayoutManager(WordListActivity.this, 1);
                                    recyclerView.setLayoutManager(layoutManager);
                                    recyclerView.setAdapter(adapter);

                                } else {
                                    if (progressDialog != null) {
                                        progressDialog.dismiss();
                                    }
                                    dialogBuilder.setMessage("" + message);
                                    // Retry here uses ErrorRetryClickListener, which calls
                                    // loadWords just like the inline listeners.
                                    dialogBuilder.setPositiveButton("Try Again", new ErrorRetryClickListener(WordListActivity.this));
                                    dialogBuilder.setNegativeButton("No", null);
                                    if (!isFinishing()) {
                                        dialogBuilder.show();
                                    }

                                }

                            } catch (JSONException e) {
                                if (progressDialog != null) {
                                    progressDialog.dismiss();
                                }
                                swipeRefresh.setRefreshing(false);
                                dialogBuilder.setMessage("An error occurred while fetching data from the server.");
                                dialogBuilder.setPositiveButton("Try Again", new RetryClickListener(WordListActivity.this));
                                dialogBuilder.setNegativeButton("No", null);
                                if (!isFinishing()) {
                                    dialogBuilder.show();
                                }

                            }
                        }
                    },
                    new Response.ErrorListener(){
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            if (progressDialog != null) {
                                progressDialog.dismiss();
                            }
                            swipeRefresh.setRefreshing(false);
                            dialogBuilder.setMessage("An error occurred while fetching data from the server.");
                            dialogBuilder.setPositiveButton("Try Again", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    loadWords();
                                }
                            });
                            dialogBuilder.setNegativeButton("No", null);
                            if (!isFinishing()) {
                                dialogBuilder.show();
                            }
                        }
                    }) {

                @Override
                public Map<String, String> getParams() {
                    // Posting parameters
                    Map<String, String> params = new HashMap<String, String>();

                    // The type value is fixed; p_num comes from a string resource, and the other
                    // two come from the launching intent.
                    params.put("type", "daily_quiz");
                    params.put("p_num", getResources().getString(R.string.p_num));
                    params.put("word_type", wordType);
                    params.put("category_code", categoryCode);

                    return params;
                }

            };

            // Adding request to request queue
            Volley.newRequestQueue(WordListActivity.this).add(stringRequest);

        }
    }

    /**
     * Shows the spinner, then reloads after one second, like the first load in onCreate.
     */
    public void refreshWords() {
        swipeRefresh.setRefreshing(true);
        int delay = 1000; // delay for 1 sec.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                loadWords();
            }
        }, delay);
    }

    /**
     * Adapter over the activity's parallel lists; its item count is the size of englishWords, so
     * every other list must hold at least that many entries.
     */
    public class WordListAdapter extends RecyclerView.Adapter<WordListAdapter.WordViewHolder> {
        // Outer activity, used by the item click listener
        public final WordListActivity activity = WordListActivity.this;

        // Creates the row view holder
        @Override
        public WordViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.daily_word_list_view, parent, false);
            return new WordViewHolder(view);
        }

        // Binds a word to a row
        @Override
        public void onBindViewHolder(WordViewHolder holder, int position) {

            holder.englishText.setText(englishWords.get(position));
            holder.hindiText.setText(hindiWords.get(position));
            holder.dateText.setText(dates.get(position));

            // A new listener per bind captures this holder, so the click reads the holder's
            // position at tap time instead of the bind-time position.
            holder.itemView.setOnClickListener(new WordItemClickListener(this,holder));

            //Animation
            if (position > lastAnimatedPosition) {
                // Rows grow from nothing to full size around their center over one second, only
                // the first time their position is bound. lastAnimatedPosition is only ever
                // raised, so after binding rows 0 to 5 it is 5, and later binds of rows 0 to 5,
                // including after a refresh, skip the animation.
                Animation scale = new ScaleAnimation(0, 1f, 0, 1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                scale.setDuration(1000);
                holder.itemView.startAnimation(scale);
                lastAnimatedPosition = position;
            }
        }

        // Number of words
        @Override
        public int getItemCount() {
            // The adapter is only attached after a successful parse, when englishWords has been
            // created.
            return englishWords.size();
        }

        /**
         * Caches the row's three text views once per inflated row, so binding does not look them
         * up again.
         */
        public class WordViewHolder extends RecyclerView.ViewHolder {
            public TextView englishText;
            public TextView hindiText;
            public TextView dateText;

            public WordViewHolder(View v)
            {
                super(v);
                englishText = (TextView) v.findViewById(R.id.textViewCategory);
                hindiText = (TextView) v.findViewById(R.id.textViewQuizStatus);
                dateText = (TextView) v.findViewById(R.id.textViewCategoryQuestions);
            }
        }

    }
}
