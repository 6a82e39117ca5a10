// Stand-in for the sectioned RecyclerView adapter library (not served here): a small working replacement.
package io.github.luizgrp.sectionedrecyclerviewadapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows its sections one after the other, each as its header and then its items. An adapter
 * position maps to a section and to its header or one of its items; the view type tells the
 * section and whether the view is its header.
 */
public class SectionedRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final List<StatelessSection> sections = new ArrayList<>();

    public void addSection(StatelessSection section) {
        sections.add(section);
    }

    public void removeAllSections() {
        sections.clear();
    }

    public boolean isHeader(int position) {
        return locate(position)[1] == -1;
    }

    /** Returns the section's index and the item's index in it, -1 for the header. */
    private int[] locate(int position) {
        for (int i = 0; i < sections.size(); i++) {
            int size = 1 + sections.get(i).getContentItemsTotal();
            if (position < size) {
                return new int[]{i, position - 1};
            }
            position -= size;
        }
        throw new IndexOutOfBoundsException("No section holds this position");
    }

    @Override
    public int getItemCount() {
        int count = 0;
        for (StatelessSection section : sections) {
            count += 1 + section.getContentItemsTotal();
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        int[] place = locate(position);
        return place[0] * 2 + (place[1] == -1 ? 0 : 1);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        StatelessSection section = sections.get(viewType / 2);
        boolean header = viewType % 2 == 0;
        View view = LayoutInflater.from(parent.getContext()).inflate(
                header ? section.parameters.headerResourceId : section.parameters.itemResourceId, parent, false);
        return header ? section.getHeaderViewHolder(view) : section.getItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int[] place = locate(position);
        if (place[1] == -1) {
            sections.get(place[0]).onBindHeaderViewHolder(holder);
        } else {
            sections.get(place[0]).onBindItemViewHolder(holder, place[1]);
        }
    }
}
