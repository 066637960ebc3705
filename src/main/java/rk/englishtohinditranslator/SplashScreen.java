/*
 * Shows a splash layout with one progress bar visible, then after a delay opens the main screen
 * with fixed English-to-Hindi arguments and closes itself. The category code sent along comes from
 * a native method whose library is loaded when the class initializes. The pending start is posted
 * to a handler so that leaving the splash early cancels it in onDestroy.
 */
package rk.englishtohinditranslator;

import androidx.appcompat.app.AppCompatActivity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.util.ConnectivityChecker;

public class SplashScreen extends AppCompatActivity {

    //Progress bars
    public ProgressBar progressBar1;
    public ProgressBar progressBar2;
    public TextView messageView, messageView1, messageView2;

    /**
     * With 1000 the main screen starts one second after onCreate.
     */
    public int splashDelay = 1000; //Delay in milliseconds

    //String data
    public String categoryCode;

    // Runs the delayed start of MainActivity; onDestroy cancels it when the user leaves first.
    public Handler handler = new Handler();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_screen);

        //Set Status Bar Color
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();

            // add FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS flag to the window
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

            // finally change the color
            window.setStatusBarColor(getResources().getColor(R.color.colorPrimary));
        }

        //Initialize instances
        ConnectivityChecker connectivityChecker = new ConnectivityChecker(getApplicationContext());
        progressBar1 = (ProgressBar) this.findViewById(R.id.progressBar1);
        progressBar2 = (ProgressBar) this.findViewById(R.id.progressBar2);
        messageView = (TextView) this.findViewById(R.id.textViewMessage);
        messageView1 = (TextView) this.findViewById(R.id.textViewMessage1);
        messageView2 = (TextView) this.findViewById(R.id.textViewMessage2);

        //Other Items
        categoryCode = "" + stringFromJNI2();

        //Hide progress bars
        progressBar1.setVisibility(View.GONE);
        progressBar2.setVisibility(View.GONE);

        //Hide messages
        messageView.setVisibility(View.GONE);
        messageView1.setVisibility(View.GONE);
        messageView2.setVisibility(View.GONE);

        progressBar1.setVisibility(View.VISIBLE);

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                    /* Create an intent that will start the main activity. */
                Intent mainIntent = new Intent(SplashScreen.this, MainActivity.class);

                Bundle bundle = new Bundle();
                //Arguments
                bundle.putString("title", getResources().getString(R.string.home_english_into_hindi));
                bundle.putString("lang1", "en");
                bundle.putString("lang2", "hi");
                // These extras are what the main screen receives; category_code carries the native
                // value read in onCreate.
                bundle.putString("category_code", categoryCode);

                mainIntent.putExtras(bundle);
                // Finishing removes the splash from the back stack, so Back from the main screen
                // does not return here.
                SplashScreen.this.finish();
                SplashScreen.this.startActivity(mainIntent);


            }
        }, splashDelay);
    }

    @Override
    public void onDestroy() {
        // A null token removes every pending callback and message on this handler, including the
        // delayed start.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * Implemented natively in the library loaded by the static block, which runs when the class is
     * initialized.
     */
    public native String stringFromJNI2();
    static {
        System.loadLibrary("native-lib");
    }
}
