/*
 * Shows a 72-cell grid of share cards, each drawn from a drawable resource or an app asset, and
 * shares whichever card the user taps. getView and the click listener set up in onCreate use the
 * same position-to-image mapping, so a tap shares the picture the cell shows. Sharing goes through
 * shareImage, which first tries shareBitmap (a MediaStore insert plus an ACTION_SEND chooser). If
 * that throws, shareImage instead writes a JPEG into the public Pictures folder. A TextToSpeech
 * engine is created in onCreate and shut down in onDestroy, and ads are paused in onPause.
 */
package naveen.truelove.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.speech.tts.TextToSpeech;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Calendar;
import java.util.Locale;

import naveen.truelove.R;

public class MainActivityNameArt extends Activity {
   /**
    * Set to the tapped grid position on each click. Because it is static, it is shared by every
    * instance of this activity and keeps its value after the activity finishes.
    */
   public static int selectedIndex = 0;
    public Integer[] previewImages = new Integer[] { R.drawable.sc1, R.drawable.sc2
    };
    private String[] animalNames = {
            "alligator","baboon","bear","bear polar","bob cat","buffalo","bull","camel",
            "capuchin monkey","cat","cheetah","chimpanzee","chipmonk","cobra",
            "cougar","cow","coyote","crocodile","deer","dinosaur","dog",
            "dolphin","donkey","elephant","elk","fox","frogs","giraffe",
            "goat","golden lion tamarin","gorilla","guineapig","hippopotamus",
            "hoggrunts","horse","hyena","jaguar","kangaroo","koala","kitten",
            "komodo dragon","lamb","lemur","leopard","lion","lioness",
            "long hern","lynx","monkey","monkey colobus","monkey howler",
            "mountain lion","otter","panda","panther","penguin", "pig",
            "pony","prairiedog","puma","raccoon","rat","rattlesnake",
            "rhinoceros","rottweiler dog","seal","sheep","spider monkey",
            "squirrel","squirrel monkey","tiger","warthog","whale",
            "wildebeest","wolf","zebra","","","","otter","panda","panther","penguin", "pig",
            "pony","prairiedog","puma","raccoon","rat","rattlesnake",
            "rhinoceros","rottweiler dog","seal","sheep","spider monkey",
            "squirrel","squirrel monkey","tiger","warthog","whale",
            "wildebeest","wolf","zebra","","","",""
    };
    TextToSpeech tts;
        private com.google.android.gms.ads.interstitial.InterstitialAd interstitialAd = null;
    int exitCode = 0;
    int tapCount = 0;

    /**
     * getItem and getItemId return placeholders, so the click listener in onCreate works from the
     * position alone.
     */
    private BaseAdapter gridAdapter = new BaseAdapter() {

        @Override
        public int getCount() {
            // Fixed cell count, so positions run from 0 to 71 and the last sticker cell reads
            // sticker_125.png.
            return 72;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View grid = LayoutInflater.from(parent.getContext()).inflate(R.layout.flowergridview_item, null);

            ImageView imageView = grid.findViewById(R.id.image);
            ImageView imageView2 = grid.findViewById(R.id.image2);
            // Every cell shows the same send icon in image2 beside its preview.
            imageView2.setImageResource(R.drawable.sendc);

            // Position mapping, matched branch by branch in onItemClick: 0 and 1 use drawables sc1
            // and sc2, and 41 to 46 use sc41 to sc46. Positions 47 and above load asset stickers,
            // and the rest (2 to 40) load Background/b<position>.jpg, so position 5 reads
            // Background/b5.jpg.
            if(position==0) {
                imageView.setImageResource(R.drawable.sc1);
            } else if(position==1) {
                imageView.setImageResource(R.drawable.sc2);
            } else if(position==121) {
                Bitmap bitmap = loadAssetBitmap(MainActivityNameArt.this, "Background/b0.png");
                imageView.setImageBitmap(bitmap);
                imageView.setId(position);
            } else if(position==122) {
                Bitmap bitmap = loadAssetBitmap(MainActivityNameArt.this, "Background/b1.jpg");
                imageView.setImageBitmap(bitmap);
                imageView.setId(position);
            } else if(position==41) {
                imageView.setImageResource(R.drawable.sc41);
            } else if(position==42) {
                imageView.setImageResource(R.drawable.sc42);
            } else if(position==43) {
                imageView.setImageResource(R.drawable.sc43);
            } else if(position==44) {
                imageView.setImageResource(R.drawable.sc44);
            } else if(position==45) {
                imageView.setImageResource(R.drawable.sc45);
            } else if(position==46) {
                imageView.setImageResource(R.drawable.sc46);
            } else if(position>=47) {
                // Sticker file numbers are the position plus 54, so position 47 loads
                // sticker_101.png and position 71 loads sticker_125.png.
                Bitmap bitmap = loadAssetBitmap(MainActivityNameArt.this, "Sticker/sticker_"+(position+54)+".png");
                imageView.setImageBitmap(bitmap);
                imageView.setId(position);
            }else {
                Bitmap bitmap = loadAssetBitmap(MainActivityNameArt.this, "Background/b" + position + ".jpg");
                imageView.setImageBitmap(bitmap);
                imageView.setId(position);
            }
            return grid;
        }

    };
    /**
     * Returns null when the asset cannot be opened (the IOException is swallowed) or when
     * BitmapFactory cannot decode it. Callers pass that null straight on to shareImage.
     */
    public static Bitmap loadAssetBitmap(Context context, String filePath) {
        Bitmap bitmap = null;
        InputStream stream = null;
        try {
            stream = context.getAssets().open(filePath);
            bitmap = BitmapFactory.decodeStream(stream);
            stream.close();
        } catch (IOException e) {
        }
        return bitmap;
    }
    /**
     * The title and description carry the current time in milliseconds, so repeated shares create
     * distinct MediaStore entries.
     */
    public void shareBitmap(Bitmap bitmap){
        long timestmp = Calendar.getInstance().getTimeInMillis();
        String curTime = String.valueOf(timestmp);
        // The copy is a mutable ARGB_8888 bitmap so a Canvas can draw on it. A null bitmap makes
        // this call throw, and shareImage catches the exception.
        Bitmap btmp=bitmap.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas=new Canvas(btmp);
        // Filling with white and then drawing the original back on top flattens any transparent
        // pixels onto white.
        canvas.drawColor(Color.WHITE);
        canvas.drawBitmap(bitmap, 0, 0, null);
        // insertImage returns null when the insert fails, so Uri.parse then throws and control
        // passes to shareImage's catch block.
        Uri uri= Uri.parse(MediaStore.Images.Media.insertImage(getContentResolver(), btmp,
                "Image Description"+curTime, "nameart"+curTime));
        Intent sendIntent = new Intent(Intent.ACTION_SEND);
        sendIntent.setType("image/jpg");
        // The store search link is built from this app's package name and is sent under
        // EXTRA_EMAIL as well as inside the body text.
        sendIntent.putExtra(Intent.EXTRA_EMAIL, "https://play.google.com/store/search?q="+getPackageName());
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Photo Background Changer, Frames, Greetings & More apps by Example Studio");
        sendIntent.putExtra(Intent.EXTRA_TEXT, "Find Love DP Maker,Love Theme Photo Background Changer, Themes, Posters" +
                " https://play.google.com/store/search?q="+getPackageName());
        // On every API level the attachment is the MediaStore entry inserted just above.
        if(android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.M){
            sendIntent.putExtra(Intent.EXTRA_STREAM, uri);
        }
        else {
            sendIntent.putExtra(Intent.EXTRA_STREAM, uri);
        }
        // The chooser lists any app that accepts an image/jpg send.
        startActivity(Intent.createChooser(sendIntent, "Send Email"));
    }
    /**
     * Any exception from shareBitmap, including one caused by a null bitmap, leads to a fallback
     * that only saves the image to disk and starts no share.
     */
    public void shareImage(Bitmap bitmap) {
        try {
            shareBitmap(bitmap);
        }
        catch (Exception e){
            long timstp=Calendar.getInstance().getTimeInMillis();
            String curTime=String.valueOf(timstp);
            // The file is named LatestShare followed by the current time in milliseconds, placed
            // in the public Pictures directory.
            String imgPath= Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) +"/LatestShare" + curTime + ".jpg";
            File previewImg = new File(imgPath);
            try {
                OutputStream fOut = new FileOutputStream(previewImg);
                Bitmap btmp=bitmap.copy(Bitmap.Config.ARGB_8888, true);
                Canvas canvas=new Canvas(btmp);
                canvas.drawColor(Color.WHITE);
                canvas.drawBitmap(bitmap, 0, 0, null);
                // JPEG has no alpha channel, so the same white flattening used in shareBitmap is
                // applied before compressing at the highest quality setting, 100.
                btmp.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
                fOut.flush();
                fOut.close();
                // The path is handed to MediaScanner.scanFile only after the stream is flushed and
                // closed, so the file is fully written first.
                MediaScanner.scanFile(MainActivityNameArt.this, imgPath);
            } catch (Exception e1) {
                // A second failure here, for example from a null bitmap, is only printed, and the
                // user sees nothing.
                e1.printStackTrace();
            }
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // requestWindowFeature must run before setContentView, or Android throws.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.gridlayout);


        // The engine starts asynchronously, and English is set only once onInit reports a status
        // other than ERROR.
        tts = new TextToSpeech(getApplicationContext(),
                new TextToSpeech.OnInitListener() {
                    @Override
                    public void onInit(int status) {
                        if (status != TextToSpeech.ERROR) {
                            tts.setLanguage(Locale.ENGLISH);
                        }
                    }
                });
        GridView gridview = findViewById(R.id.gridview);
        gridview.setAdapter(gridAdapter);

        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View v,
                                    int position, long id) {
                // Recorded before sharing starts, so selectedIndex holds the last tapped cell even
                // if sharing fails.
                selectedIndex = position;

                // Same mapping as getView. Drawable cells are decoded from resources here, while
                // asset cells reuse loadAssetBitmap.
                if(position==0) {
                    Bitmap icon3 = BitmapFactory.decodeResource(MainActivityNameArt.this.getResources(),
                            R.drawable.sc1);
                    shareImage(icon3);
                } else if(position==1) {
                    Bitmap icon3 = BitmapFactory.decodeResource(MainActivityNameArt.this.getResources(),
                            R.drawable.sc2);
                    shareImage(icon3);
                }else if(position==121) {
                    Bitmap bitmap = loadAssetBitmap(MainActivityNameArt.this, "Background/b0.png");
                    shareImage(bitmap);
                }else if(position==122) {
                    Bitmap bitmap = loadAssetBitmap(MainActivityNameArt.this, "Background/b1.jpg");
                    shareImage(bitmap);
                }else if(position==41) {
                    Bitmap icon3 = BitmapFactory.decodeResource(MainActivityNameArt.this.getResources(),
                            R.drawable.sc41);
                    shareImage(icon3);
                } else if(position==42) {
                    Bitmap icon3 = BitmapFactory.decodeResource(MainActivityNameArt.this.getResources(),
                            R.drawable.sc42);
                    shareImage(icon3);
                } else if(position==43) {
                    Bitmap icon3 = BitmapFactory.decodeResource(MainActivityNameArt.this.getResources(),
                            R.drawable.sc43);
                    shareImage(icon3);
                } else if(position==44) {
                    Bitmap icon3 = BitmapFactory.decodeResource(MainActivityNameArt.this.getResources(),
                            R.drawable.sc44);
                    shareImage(icon3);
                } else if(position==45) {
                    Bitmap icon3 = BitmapFactory.decodeResource(MainActivityNameArt.this.getResources(),
                            R.drawable.sc45);
                    shareImage(icon3);
                } else if(position==46) {
                    Bitmap icon3 = BitmapFactory.decodeResource(MainActivityNameArt.this.getResources(),
                            R.drawable.sc46);
                    shareImage(icon3);
                } else if(position>=47) {
                    Bitmap bitmap = loadAssetBitmap(MainActivityNameArt.this, "Sticker/sticker_"+(position+54)+".png");
                    shareImage(bitmap);
                }else {
                    Bitmap bitmap = loadAssetBitmap(MainActivityNameArt.this, "Background/b" + position + ".jpg");
                    shareImage(bitmap);
                }
            }
        });

    }


    @Override
    public void onDestroy() {
        // The speech engine is released before the framework tears the activity down.
        tts.shutdown();
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back sets exitCode to 11 and closes the activity. Every key, back included, is then
        // reported as unhandled by returning false.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exitCode = 11;
            finish();
        }
        return false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Ads are paused each time the activity leaves the foreground, after the framework's own
        // onPause has run.
        AdHelper.pauseAds(MainActivityNameArt.this);
    }
}
