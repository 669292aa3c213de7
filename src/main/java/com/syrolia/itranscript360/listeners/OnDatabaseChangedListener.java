/*
 * Callbacks for new or renamed database entries, plus a Filter accessor.
 */
package com.syrolia.itranscript360.listeners;

import android.widget.Filter;

public interface OnDatabaseChangedListener {

    void onNewDatabaseEntryAdded();
    void onDatabaseEntryRenamed();
    Filter getFilter();
}
