package com.selnono.mobilearena.Ui;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ProgressBar;

import com.selnono.mobilearena.R;

/**
 * Splash screen shown over Home while the stores download. Home reaches the running one through
 * fl and pgsBar, and finishes it once the stores are in.
 */
public class FlashScreen extends AppCompatActivity {

    public static FlashScreen fl;
    public static ProgressBar pgsBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_flash_screen);
        fl = this;
        pgsBar = (ProgressBar) findViewById(R.id.pgsBar);
    }
}
