/*
 * Builds the app's single Room database at startup and exposes it through a static application
 * instance, so other classes reach it via get().getDb() without holding their own reference.
 */
package com.selnono.mobilearena.Service.Repository;

import android.arch.persistence.room.Room;
import android.content.Context;
import android.support.multidex.MultiDexApplication;

import com.facebook.stetho.Stetho;

public class App extends MultiDexApplication {

    private static final String DATABASE_NAME = "MaDatabase";
    public static App INSTANCE;
    Context context;
    private MaDatabase db;

    @Override
    public void onCreate() {
        super.onCreate();
        Stetho.initializeWithDefaults(context);
        // Main-thread queries are allowed, so DAO calls need no background thread; on a version
        // change with no migration, Room drops and recreates the tables and loses the stored rows.
        db = Room.databaseBuilder(context, MaDatabase.class, DATABASE_NAME)
                .allowMainThreadQueries()
                .fallbackToDestructiveMigration()
                .build();
        INSTANCE = this;
    }

    public static App get() {
        return INSTANCE;
    }

    public MaDatabase getDb() {
        return db;
    }

    public void setContext(Context context) {
        this.context = context;
    }
}
