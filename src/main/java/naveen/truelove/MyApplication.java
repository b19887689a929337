package naveen.truelove;

import android.app.Application;

import java.util.ArrayList;

/**
 * The app's Application; it keeps the album's picture paths, in the order that the album lists them.
 */
public class MyApplication extends Application {

    private static MyApplication instance;
    public ArrayList<String> imagePaths = new ArrayList<>();

    public static MyApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }
}
