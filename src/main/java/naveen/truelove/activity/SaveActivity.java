/*
 * Shows an album of the images this app saved under DCIM/<app name> in a two-column grid, with a
 * banner ad below it. onCreate wires the views and starts LoadImagesTask, which checks permissions
 * and gathers the images off the main thread. It then builds a fresh ImageAdapter back on the main
 * thread. On Android 10 and above the list comes from a MediaStore query, and below that it comes
 * from listing the folder. If permission has to be requested, onRequestPermissionsResult starts
 * the task again once the needed grants arrive.
 */
package naveen.truelove.activity;

import android.app.ProgressDialog;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;

import naveen.truelove.MyApplication;
import naveen.truelove.R;
import naveen.truelove.adapter.ImageAdapter;
import naveen.truelove.ads.banner.BannerAdHelper;
import naveen.truelove.model.ImageItem;
import naveen.truelove.util.ImageUtils;

public class SaveActivity extends AppCompatActivity {


    /**
     * Items handed to ImageAdapter. The list is replaced with a new one at the start of each
     * permitted load.
     */
    ArrayList<ImageItem> images = new ArrayList<>();
    /**
     * Folder listing, filled only on the path for versions below Android 10.
     */
    File[] files;
    RecyclerView recyclerView;
    ImageAdapter imageAdapter;
    AppCompatTextView toolbarTitle;
    ImageView backButton;

    private void initViews() {
        this.recyclerView = findViewById(R.id.recyclerview);
        this.toolbarTitle = findViewById(R.id.toolbar);
        this.backButton = findViewById(R.id.imgBack);
    }


    /**
     * Returns true when images can be read now. Otherwise it starts a request with code 1 and
     * returns false, and onRequestPermissionsResult handles the answer.
     */
    public boolean checkPermissions() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        // On Android 13 and above, both READ_MEDIA_IMAGES and CAMERA must already be granted.
        // Below that only READ_EXTERNAL_STORAGE is checked, although the request also asks for
        // write and camera access.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (checkSelfPermission("android.permission.READ_MEDIA_IMAGES") == PackageManager.PERMISSION_GRANTED && checkSelfPermission("android.permission.CAMERA") == PackageManager.PERMISSION_GRANTED) {
                return true;
            }
            ActivityCompat.requestPermissions(this, new String[]{"android.permission.READ_MEDIA_IMAGES", "android.permission.CAMERA"}, 1);
            return false;
        } else if (checkSelfPermission("android.permission.READ_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED) {
            return true;
        } else {
            ActivityCompat.requestPermissions(this, new String[]{"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.CAMERA"}, 1);
            return false;
        }
    }

    /**
     * Loads the album off the main thread while a non-cancelable progress dialog covers the
     * screen. onPostExecute dismisses the dialog.
     */
    public class LoadImagesTask extends AsyncTask<Void, Void, Void> {
        ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            this.progressDialog = new ProgressDialog(SaveActivity.this);
            this.progressDialog.setMessage("Please Wait...");
            this.progressDialog.setCancelable(false);
            this.progressDialog.show();
        }

        @Override
        protected Void doInBackground(Void... params) {
            // If permission is missing, images is left as it was, which is empty on the first load,
            // and onPostExecute still passes it to ImageAdapter.
            if (SaveActivity.this.checkPermissions()) {
                SaveActivity.this.images = new ArrayList<>();
                // imagePaths is rebuilt alongside images, so index i in each list refers to the
                // same picture.
                MyApplication.getInstance().imagePaths = new ArrayList<>();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    Uri contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                    String[] projection = {"_id", "datetaken", "title", "mime_type", "relative_path"};
                    String albumPath = Environment.DIRECTORY_DCIM + File.separator + SaveActivity.this.getResources().getString(R.string.app_name);
                    // The percent signs on both sides let any relative path containing DCIM/<app
                    // name> match, including folders nested below it.
                    String[] selectionArgs = {"%" + albumPath + "%"};
                    Cursor cursor = SaveActivity.this.getContentResolver()
                            .query(contentUri, projection, "relative_path like ? ", selectionArgs, "datetaken");
                    int columnIndex = cursor.getColumnIndex("_id");
                    // The results are discarded; each call only throws if that column is missing
                    // from the cursor.
                    cursor.getColumnIndexOrThrow("title");
                    cursor.getColumnIndexOrThrow("relative_path");
                    while (cursor.moveToNext()) {
                        // Each row's content URI is the images collection URI with the _id
                        // appended. The URI string goes to imagePaths, and the file path from
                        // ImageUtils.getPathFromUri goes to the ImageItem.
                        Uri imageUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, cursor.getString(columnIndex));
                        MyApplication.getInstance().imagePaths.add(String.valueOf(imageUri));
                        ImageItem imageItem = new ImageItem(ImageUtils.getPathFromUri(SaveActivity.this, imageUri));
                        SaveActivity.this.images.add(imageItem);
                    }
                    cursor.close();
                } else {
                    // Below Android 10 the folder is read directly. If the path is not a
                    // directory, both lists stay empty.
                    File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM) + File.separator + SaveActivity.this.getString(R.string.app_name));
                    if (file.isDirectory()) {
                        SaveActivity.this.files = file.listFiles();
                        // newest files first
                        Arrays.sort(SaveActivity.this.files, new Comparator<File>() {
                            @Override
                            public int compare(File file1, File file2) {
                                // Files with equal modification times return 0, and the stable
                                // object sort in Arrays.sort keeps them in listing order.
                                long lastModified = file1.lastModified();
                                if (lastModified > file2.lastModified()) {
                                    return -1;
                                }
                                if (file1.lastModified() < file2.lastModified()) {
                                    return 1;
                                }
                                return 0;
                            }
                        });
                        for (int i = 0; i < SaveActivity.this.files.length; i++) {
                            ImageItem imageItem2 = new ImageItem(SaveActivity.this.files[i].getAbsolutePath());
                            MyApplication.getInstance().imagePaths.add(SaveActivity.this.files[i].getAbsolutePath());
                            SaveActivity.this.images.add(imageItem2);
                        }
                    }
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            this.progressDialog.dismiss();
            // A new layout manager and adapter are created on every load, so a reload after a
            // permission grant replaces the grid shown earlier.
            SaveActivity.this.recyclerView.setLayoutManager(new GridLayoutManager(SaveActivity.this, 2));
            SaveActivity.this.imageAdapter = new ImageAdapter(SaveActivity.this, SaveActivity.this.images);
            SaveActivity.this.recyclerView.setAdapter(SaveActivity.this.imageAdapter);
            SaveActivity.this.imageAdapter.notifyDataSetChanged();
            SaveActivity.this.images.size();
        }
    }

    public void loadImages() {
        new LoadImagesTask().execute();
    }

    @Override
    public void onBackPressed() {

        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.save_activity);
        initViews();
        // Home and up indicators are hidden; the toolbar's own back image closes the screen
        // instead.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
            getSupportActionBar().setDisplayShowHomeEnabled(false);
        }
        this.backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SaveActivity.this.finish();
            }
        });
        this.toolbarTitle.setText("Album");
        loadImages();
        LinearLayout linearLayout = findViewById(R.id.admob_banner_container);
        // The banner's listener ignores both success and failure. The ad unit id comes from string
        // resources.
        new BannerAdHelper(this, linearLayout, new BannerAdHelper.BannerAdListener() {
            @Override
            public void onAdFailed(String error) {
            }

            @Override
            public void onAdLoaded() {
            }
        }, getString(R.string.admob_banner));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // The home item calls onBackPressed and still falls through to the default handling.
        if (menuItem.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Request code 1 matches the one used in checkPermissions.
        if (requestCode == 1) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                // On Android 13 and above, the first two results (READ_MEDIA_IMAGES and CAMERA)
                // must both be granted. Below that only the first result, READ_EXTERNAL_STORAGE,
                // decides. A grant starts a fresh LoadImagesTask.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                    loadImages();
                }
            } else if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                loadImages();
            }
        }
    }
}
