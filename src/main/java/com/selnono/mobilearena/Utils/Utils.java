package com.selnono.mobilearena.Utils;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import com.selnono.mobilearena.Ui.Home;

/**
 * Helpers shared by Home, the fragments and StoresRepository.
 */
public class Utils {

    /**
     * Sets the action bar's title and subtitle through Home.setActionBarTitle.
     */
    public static void setTitle(String title, String subtitle, Activity activity) {
        ((Home) activity).setActionBarTitle(title, subtitle);
    }

    public static void showToast(Context context, String message, int duration) {
        Toast.makeText(context, message, duration).show();
    }

    public static void showToast(Context context, int stringRes, int duration) {
        Toast.makeText(context, stringRes, duration).show();
    }
}
