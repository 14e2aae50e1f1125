/*
 * Prints the test server's base URL, builds and sets up IndexActivity through Robolectric, then
 * prints the texts found under its window's decor view. Nothing is asserted, so it only shows what
 * the first screen displays.
 */
package com.yc.zc.fx.location;

import android.app.Activity;

import com.yc.zc.fx.location.module.index.IndexActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * The README's start command: the app starts as its manifest says (AppApplication, then the
 * launcher IndexActivity) against the stand-in server, and the texts on the screen are printed.
 */
public class StartExample extends AppTestBase {
    @Test
    public void start() {
        System.out.println("stand-in server: " + server.baseUrl());
        Activity index = Robolectric.buildActivity(IndexActivity.class).setup().get();
        await(() -> true);
        System.out.println("IndexActivity shows: " + texts(index.getWindow().getDecorView()));
    }
}
