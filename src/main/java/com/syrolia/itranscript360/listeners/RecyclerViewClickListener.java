package com.syrolia.itranscript360.listeners;

import android.view.View;

/**
 * Click callback for recycler rows: the row's position and item, and a number whose meaning
 * depends on the adapter (the list size, or which of the row's buttons was clicked).
 */
public interface RecyclerViewClickListener {
    void onClick(View v, int position, Object item, int extra);

}
