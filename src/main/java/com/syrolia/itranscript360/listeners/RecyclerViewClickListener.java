package com.syrolia.itranscript360.listeners;

import android.view.View;

/**
 * Click callback for recycler rows. The meaning of i and o depends on the caller.
 */
public interface RecyclerViewClickListener {
    void onClick(View v, int i, Object o, int position);

}
