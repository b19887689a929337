/*
 * Start screen with two buttons, one that opens the picture grid and one that opens the album. On
 * creation it also opens each page named in its intent extras, in a fixed order: store page, then
 * link, then video. An extra that is missing is skipped, and an intent with all three extras
 * starts three views, with the video started last.
 */
package naveen.truelove.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import naveen.truelove.R;

/**
 * Start screen: opens the picture grid or the album. Each page that the splash handed on
 * (an app's store page, a link, a video) is opened with ACTION_VIEW.
 */
public class StartActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.start_activity);

        // The anonymous listeners capture StartActivity.this, so each button starts its screen
        // from this activity's context.
        findViewById(R.id.btnPictures).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(StartActivity.this, MainActivityNameArt.class));
            }
        });
        findViewById(R.id.btnAlbum).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(StartActivity.this, SaveActivity.class));
            }
        });

        // The store extra holds only a package name, so it is appended to the store's details
        // address as the id parameter. For example, org.example.app becomes the store page whose
        // id is org.example.app.
        String packageName = getIntent().getStringExtra("package_name");
        if (packageName != null) {
            openPage("https://play.google.com/store/apps/details?id=" + packageName);
        }
        // The link is opened exactly as it was given, with no change to the text.
        String browserLink = getIntent().getStringExtra("browser_link");
        if (browserLink != null) {
            openPage(browserLink);
        }
        // The video id is appended to the watch address as its v parameter, so abc123 gives the
        // watch page for abc123.
        String youtubeID = getIntent().getStringExtra("youtube_id");
        if (youtubeID != null) {
            openPage("https://www.youtube.com/watch?v=" + youtubeID);
        }
    }

    /**
     * Parses the text into a Uri and starts whatever activity handles ACTION_VIEW for it.
     */
    private void openPage(String url) {
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }
}
