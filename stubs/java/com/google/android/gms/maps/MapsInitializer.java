// Stand-in for the map library's start-up call (the map renderer is not rebuilt here): nothing to
// start.
package com.google.android.gms.maps;

import android.content.Context;

public class MapsInitializer {

    public static void initialize(Context context) {
    }
}
