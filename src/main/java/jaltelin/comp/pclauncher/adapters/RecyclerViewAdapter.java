/*
 * Binds a list of themes or apps to cards, each inflated from theme_item, showing the name and an
 * image that Picasso loads from the item's image value. Each bind sets a click listener that opens
 * that item's store page through Util.openStorePage. The list is held by reference, so changes to
 * it show after notifyDataSetChanged.
 */
package jaltelin.comp.pclauncher.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import jaltelin.comp.pclauncher.R;
import jaltelin.comp.pclauncher.model.AppThemeOrLockScreen;
import jaltelin.comp.pclauncher.util.Util;

import java.util.ArrayList;

/**
 * A card per theme or app, its image and name; a tap opens its store page. Both screens,
 * whichever activityName names, show their items alike.
 */
public class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerViewAdapter.ViewHolder> {

    private final Context context;
    private final ArrayList<AppThemeOrLockScreen> items;

    public RecyclerViewAdapter(Context context, ArrayList<AppThemeOrLockScreen> items, String activityName) {
        this.context = context;
        this.items = items;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Cards are inflated only when the RecyclerView needs a new holder. After that they are
        // recycled through onBindViewHolder.
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.theme_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final AppThemeOrLockScreen item = items.get(position);
        holder.tv_name.setText(item.name);
        // Picasso loads the image asynchronously into the card's ImageView, so a card can briefly
        // show its old picture while the new one loads.
        Picasso.with(context).load(item.image).into(holder.iv_image);
        // The listener is replaced on every bind, so a recycled card opens the store page of the
        // item it now shows, not the one it showed before.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Util.openStorePage(context, item.pkg);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Looks up the two child views once per card, so binding does not search the layout again.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {

        private final ImageView iv_image;
        private final TextView tv_name;

        ViewHolder(View view) {
            super(view);
            iv_image = view.findViewById(R.id.iv_image);
            tv_name = view.findViewById(R.id.tv_name);
        }
    }
}
