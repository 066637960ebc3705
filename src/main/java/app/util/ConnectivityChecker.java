/*
 * Answers whether the device has a connected active network, looking up the connectivity service
 * through the context given at construction.
 */
package app.util;

import androidx.appcompat.app.AppCompatActivity;

import android.content.Context;
import android.net.ConnectivityManager;

public class ConnectivityChecker extends AppCompatActivity {
    public Context context;
    public ConnectivityChecker(Context cntxt){
        context = cntxt;
    }

    public boolean isOnline(){
        ConnectivityManager connectivityManager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the && stops early and returns false instead of dereferencing
        // null.
        return connectivityManager.getActiveNetworkInfo() != null &&
                connectivityManager.getActiveNetworkInfo().isConnected();
    }
}
