package com.zenvetia.diibear.module.base;

import android.app.Application;
import android.graphics.Typeface;

import com.google.firebase.FirebaseApp;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.zenvetia.diibear.GlobalState;

/**
 * The application: keeps the one instance that code without a context of its own reaches through
 * App.getInstance() (AppDirs, DAOManager, PrefsUtil ...), and sets up the process-wide state the
 * views read from GlobalState.
 */
public class App extends Application {

    private static App instance;

    /**
     * Null until onCreate has run. Content providers are created before Application.onCreate, so
     * code run from them cannot rely on it.
     */
    public static App getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before the setup below, so anything it triggers can already call getInstance().
        instance = this;
        // dp -> px scale used by DateAppUtils.dpToPx
        GlobalState.fontScale = getResources().getDisplayMetrics().density;
        // the Customer* text views pick one of these by their style index (0 regular, 1 bold, 2 italic)
        GlobalState.regularTypeface = Typeface.DEFAULT;
        GlobalState.boldTypeface = Typeface.DEFAULT_BOLD;
        // Built with Typeface.create, since there is no ready DEFAULT_ITALIC constant.
        GlobalState.italicTypeface = Typeface.create(Typeface.DEFAULT, Typeface.ITALIC);
        // Push (FirebaseMessaging) needs the default FirebaseApp. This reads its options from the
        // google-services resources and does nothing when they are absent.
        FirebaseApp.initializeApp(this);
        // the e-store's HTML texts load their pictures through Universal-Image-Loader (HtmlImageGetter)
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
    }
}
