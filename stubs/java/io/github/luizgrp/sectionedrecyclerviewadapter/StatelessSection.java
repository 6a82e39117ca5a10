// Stand-in for the sectioned RecyclerView adapter library (not served here): a small working replacement.
package io.github.luizgrp.sectionedrecyclerviewadapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/** A header followed by getContentItemsTotal() items, in a SectionedRecyclerViewAdapter. */
public abstract class StatelessSection {

    final SectionParameters parameters;

    public StatelessSection(SectionParameters parameters) {
        this.parameters = parameters;
    }

    public abstract int getContentItemsTotal();

    public abstract RecyclerView.ViewHolder getItemViewHolder(View view);

    public abstract void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position);

    public abstract RecyclerView.ViewHolder getHeaderViewHolder(View view);

    public abstract void onBindHeaderViewHolder(RecyclerView.ViewHolder holder);
}
