/*
 * Application subclass that only runs the default startup.
 */
package com.cytario.elpasocitizenesd;

import android.app.Application;

public class ESDApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
    }
}
