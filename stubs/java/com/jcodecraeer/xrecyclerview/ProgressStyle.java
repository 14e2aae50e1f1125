// Stand-in for XRecyclerView's ProgressStyle: the refresh spinner styles (only kept as a number here).
package com.jcodecraeer.xrecyclerview;

public class ProgressStyle {

    public static final int BallSpinFadeLoader = 22;
}
