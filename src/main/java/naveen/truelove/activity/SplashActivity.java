/*
 * Shows the splash layout, drawn without window layout limits, then after the delay opens
 * StartActivity with a slide animation and finishes. The package_name, browser_link and youtube_id
 * extras from the launching intent are copied onto the new intent, and a missing extra is
 * forwarded as null.
 */
package naveen.truelove.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import naveen.truelove.R;

public class SplashActivity extends AppCompatActivity {

    /**
     * Time to wait before leaving the splash, in milliseconds.
     */
    int delay = 3000;
    Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splashscreen_activty);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        goToStart();
    }


    private void goToStart() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(SplashActivity.this, StartActivity.class);
                String packageName = getIntent().getStringExtra("package_name");
                intent.putExtra("package_name", packageName);
                String browserLink = getIntent().getStringExtra("browser_link");
                intent.putExtra("browser_link", browserLink);
                String youtubeID = getIntent().getStringExtra("youtube_id");
                intent.putExtra("youtube_id", youtubeID);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_in, R.anim.side_out);
                // Finishing removes the splash from the back stack, so pressing back in
                // StartActivity does not return here.
                finish();

            }
        }, delay);
    }

    @Override
    protected void onDestroy() {
        // A splash left before the delay ends opens nothing.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

}
