package com.valrevik.lockscreen.adapter;

import android.support.v4.widget.DrawerLayout;

/**
 * A drawer listener whose callbacks do nothing until overridden.
 */
public class DrawerListenerAdapter extends DrawerLayout.SimpleDrawerListener {
}
