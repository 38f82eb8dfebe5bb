/*
 * Binds FontItems into RowHolders as title rows, a more row and font rows, and sends taps to a
 * FontItemListener. A single editMode flag belongs to the adapter. The download title's button
 * flips it, reports it to the listener and rebinds every row, so all deletable fonts show or hide
 * Delete together. exitEditMode lets the host turn the flag off, for example on back.
 */
package com.quadelix.emoji;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class FontAdapter extends RecyclerView.Adapter<RowHolder> {

    public interface FontItemListener {
        void onFontSelected(FontItem fontItem);

        void onFontDeleted(FontItem fontItem);

        void openMoreFonts();

        void setEditMode(boolean enabled);
    }

    public final List<FontItem> items;
    private final FontItemListener listener;
    /**
     * Shared by all rows. While it is on, the download title shows the done text and deletable
     * font rows show Delete.
     */
    private boolean editMode;

    public FontAdapter(List<FontItem> items, FontItemListener listener) {
        this.items = items;
        this.listener = listener;
    }

    public void exitEditMode() {
        editMode = false;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public RowHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RowHolder(parent);
    }

    @Override
    public void onBindViewHolder(RowHolder holder, int position) {
        final FontItem item = items.get(position);
        // Holders are recycled, so the button is hidden and the row listener cleared first.
        // Otherwise a font row could keep a title's button or an old font's handler.
        holder.action.setVisibility(View.GONE);
        holder.itemView.setOnClickListener(null);
        // The flags are tested in this order, so an item with several flags set is drawn as the
        // first one that matches.
        if (item.isDownloadTitle) {
            holder.label.setText(item.title);
            holder.action.setVisibility(View.VISIBLE);
            holder.action.setText(editMode ? R.string.edit_done : R.string.edit);
            holder.action.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Flips the flag, tells the listener, then rebinds every row so each row's
                    // Delete button matches the new mode.
                    editMode = !editMode;
                    listener.setEditMode(editMode);
                    notifyDataSetChanged();
                }
            });
        } else if (item.isSystemTitle) {
            holder.label.setText(item.title);
        } else if (item.isMore) {
            // The more row takes its text from a string resource, not from item.title.
            holder.label.setText(R.string.more);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.openMoreFonts();
                }
            });
        } else {
            String name = item.data.name;
            // The selected font shows its name through the selected_mark format. Other fonts show
            // the bare name.
            holder.label.setText(item.selected ? holder.label.getContext().getString(R.string.selected_mark, name) : name);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onFontSelected(item);
                }
            });
            // Delete needs both edit mode and the item's deletable flag. The selected flag is not
            // checked here.
            if (editMode && item.deletable) {
                holder.action.setVisibility(View.VISIBLE);
                holder.action.setText(R.string.delete);
                holder.action.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onFontDeleted(item);
                    }
                });
            }
        }
    }
}
