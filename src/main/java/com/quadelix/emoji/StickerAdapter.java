/*
 * Binds StickerItems into RowHolders as the edit toggle row, a more row and sticker rows, and
 * sends taps to a StickerItemListener. It keeps no edit state of its own. Each item's editable
 * flag decides the toggle's text and whether a sticker row shows Delete, so the host must update
 * those flags and rebind.
 */
package com.quadelix.emoji;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class StickerAdapter extends RecyclerView.Adapter<RowHolder> {

    public interface StickerItemListener {
        void onStickerClicked(StickerItem stickerItem);

        void onStickerDeleted(StickerItem stickerItem);
    }

    /**
     * Null until the host sets it. getItemCount reports 0 then, but getSpanSize needs the list to
     * be set.
     */
    public List<StickerItem> items;
    private final StickerItemListener listener;

    public StickerAdapter(StickerItemListener listener) {
        this.listener = listener;
    }

    /** The edit toggle takes the whole row of the two-column grid. */
    public int getSpanSize(int position) {
        // A toggle item returns 2, and every other item returns 1.
        return items.get(position).isToggle ? 2 : 1;
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public RowHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RowHolder(parent);
    }

    @Override
    public void onBindViewHolder(RowHolder holder, int position) {
        final StickerItem item = items.get(position);
        // Recycled holders are reset so a sticker row does not keep a toggle's button.
        holder.action.setVisibility(View.GONE);
        holder.action.setOnClickListener(null);
        // An item marked both toggle and more is drawn as the toggle.
        if (item.isToggle) {
            holder.label.setText(item.title);
            holder.action.setVisibility(View.VISIBLE);
            holder.action.setText(item.editable ? R.string.edit_done : R.string.edit);
            holder.action.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The toggle's button reports the same onStickerClicked as tapping the row,
                    // and the listener tells the two apart by isToggle.
                    listener.onStickerClicked(item);
                }
            });
        } else if (item.isMore) {
            holder.label.setText(R.string.more);
        } else {
            // Sticker rows need data set, and the title field is not used for them.
            holder.label.setText(item.data.name);
            if (item.editable) {
                holder.action.setVisibility(View.VISIBLE);
                holder.action.setText(R.string.delete);
                holder.action.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onStickerDeleted(item);
                    }
                });
            }
        }
        // Every row, including the toggle and more rows, reports taps as onStickerClicked with its
        // own item.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onStickerClicked(item);
            }
        });
    }
}
