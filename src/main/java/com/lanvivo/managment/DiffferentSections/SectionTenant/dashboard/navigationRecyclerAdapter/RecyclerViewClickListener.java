package com.lanvivo.managment.DiffferentSections.SectionTenant.dashboard.navigationRecyclerAdapter;

import android.view.View;

/**
 * Listener interface for recycler view
 */
public interface RecyclerViewClickListener {

    /**
     * Receives the clicked view and its adapter position as resolved at click time.
     */
    void onClick(View view, int position);
}
