/*
 * Opens the picture database once at process start, before any screen can query it.
 */
package com.calbetix.picpro;

import android.app.Application;

import com.calbetix.picpro.bean.FileDao;

public class App extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        FileDao.init(this);
    }
}
