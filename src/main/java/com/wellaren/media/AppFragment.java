package com.wellaren.media;

import android.support.v4.app.Fragment;

// The base of the app's module screens.
public abstract class AppFragment extends Fragment {
}
