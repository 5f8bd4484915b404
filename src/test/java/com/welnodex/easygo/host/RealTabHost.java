package com.welnodex.easygo.host;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/** Lets the real TabHost run (Robolectric's own shadow fakes addTab and starts no tab activity). */
@Implements(TabHost.class)
public class RealTabHost extends ShadowViewGroup {
}
