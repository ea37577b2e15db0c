/*
 * Shared launch helper for the Robolectric tests, plus a runnable test that prints the loaded
 * page. launch looks up the activity the manifest exposes for MAIN/LAUNCHER in this package. It
 * builds that activity through setup, which runs its lifecycle to a resumed, visible state, so the
 * WebView has already loaded its URL.
 */
package com.cytario.elpasocitizenesd;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app in Robolectric, its host, the way the launcher does, and prints what the main
 * screen shows. Run it with: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    /** Resolves the manifest's launcher intent and starts the activity it names. */
    static Activity launch() throws Exception {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(launch, 0);
        // The class is loaded by the resolved name, so a change of launcher activity in the
        // manifest is followed here too. The intent gets that component set before delivery.
        return Robolectric.buildActivity(Class.forName(info.activityInfo.name).asSubclass(Activity.class),
                launch.setClassName(info.activityInfo.packageName, info.activityInfo.name)).setup().get();
    }

    @Test
    public void start() throws Exception {
        Activity activity = launch();
        WebView webView = activity.findViewById(R.id.webView);
        // Prints rather than asserts, because ESDWebActivityTest holds the checks.
        System.out.println(activity.getClass().getSimpleName() + " shows the page "
                + shadowOf(webView).getLastLoadedUrl());
    }
}
