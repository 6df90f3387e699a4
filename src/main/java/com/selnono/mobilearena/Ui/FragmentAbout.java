/*
 * Shows the about screen by inflating its layout; the view is not attached here, because the
 * fragment manager adds it to the container.
 */
package com.selnono.mobilearena.Ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selnono.mobilearena.R;

/**
 * Shows the app's about text.
 */
public class FragmentAbout extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_about, container, false);
    }
}
