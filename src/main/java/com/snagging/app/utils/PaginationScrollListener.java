package com.snagging.app.utils;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Scroll listener of a paged list; a screen that loads further pages overrides onScrolled.
 */
public class PaginationScrollListener extends RecyclerView.OnScrollListener {
}
