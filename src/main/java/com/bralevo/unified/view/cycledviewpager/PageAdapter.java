package com.bralevo.unified.view.cycledviewpager;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * The pages of a cycled pager: how many there are and the view of each.
 */
public interface PageAdapter {

    int getPageCount();

    View createPage(Context context, ViewGroup parent, int index);

    /** The page at index came into view. */
    void pageShowed(int index);
}
