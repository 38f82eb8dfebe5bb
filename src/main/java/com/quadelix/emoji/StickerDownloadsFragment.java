/*
 * Lists downloaded stickers in a two-column grid framed by an edit-toggle row at the start and a
 * "more" row at the end, or shows an empty view with a tip when no stickers remain. The base
 * class's items list is shared with the adapter, so a deletion edits the list and then notifies
 * the adapter by position. Edit mode is one flag copied into every item's editable field. Both the
 * "more" row and the tip lead to the main screen in place of this activity.
 */
package com.quadelix.emoji;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class StickerDownloadsFragment extends StickerListFragmentBase {

    private TextView tipText;
    private ViewGroup emptyView;
    /**
     * Matched by equals in onStickerClicked to route taps on the two fixed rows.
     */
    private StickerItem moreItem = new StickerItem();
    private StickerItem editToggleItem = new StickerItem();
    private boolean editMode;

    private void openStickerStore() {
        Activity activity = getActivity();
        if (activity != null && !activity.isFinishing()) {
            Intent intent = new Intent(activity, MainActivity.class);
            startActivity(intent);
            // The current activity is finished after starting the main screen, and the
            // store-opened setting is stored only when an activity is available.
            activity.finish();
            SettingsHelper.markStoreOpened(true);
        }
    }

    private void exitEditMode() {
        editMode = false;
        // Clearing edit mode rewrites every item and redraws the whole list.
        setItemsEditable(editMode);
    }

    private void updateEmptyState(int removedIndex) {
        // Only the edit toggle and the "more" entry left: show the empty view
        if (items.size() <= 2) {
            recyclerView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
            // -1 means nothing was removed, as on first setup, so no row is notified; after a
            // removal the last row, the "more" entry, is rebound as well.
            if (removedIndex >= 0) {
                adapter.notifyItemRemoved(removedIndex);
                adapter.notifyItemChanged(items.size() - 1);
            }
        }
    }

    private void setItemsEditable(boolean canDelete) {
        for (StickerItem item : items) {
            item.editable = canDelete;
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public final void onPause() {
        super.onPause();
        exitEditMode();
    }

    @Override
    public final void onBackPressed() {
        if (editMode) {
            exitEditMode();
        } else {
            Activity activity = getActivity();
            if (activity != null && !activity.isFinishing()) {
                getActivity().onBackPressed();
            }
        }
    }

    @Override
    public final void setupStickerList() {
        final GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 2);
        // Items are built before the adapter, which receives the same list right after.
        buildStickerItems();
        this.adapter = new StickerAdapter(this);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public final int getSpanSize(int position) {
                return StickerDownloadsFragment.this.adapter.getSpanSize(position);
            }
        });
        this.adapter.items = this.items;
        int spacing = (int) getResources().getDimension(R.dimen.w7);
        recyclerView.addItemDecoration(new ItemSpacingDecoration(spacing));
        recyclerView.setAdapter(this.adapter);
        recyclerView.setLayoutManager(layoutManager);
        tipText.setBackgroundDrawable(DrawableHelper.createBackground(this.getResources().getColor(R.color.e4), ThemeColors.getCurrent()));
        tipText.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                StickerDownloadsFragment.this.openStickerStore();
                Analytics.track("mydownloads_stickers_tips_clicked");
            }
        });
        // Sets the initial list or empty-view visibility without notifying any row.
        updateEmptyState(-1);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Views are looked up before setupStickerList, which uses the recycler, the empty view and
        // the tip text.
        View view = inflater.inflate(R.layout.f1, container, false);
        this.recyclerView = view.findViewById(R.id.a1d);
        this.emptyView = view.findViewById(R.id.x0);
        this.tipText = view.findViewById(R.id.x2);
        setupStickerList();
        return view;
    }

    @Override
    public final void onStickerClicked(StickerItem stickerItem) {
        if (this.moreItem.equals(stickerItem)) {
            openStickerStore();
            Analytics.track("mydownloads_themestickers_more_clicked", "position", "stickers_downloaded");
        } else if (this.editToggleItem.equals(stickerItem)) {
            // Each tap flips edit mode and applies it to all items, the two fixed rows included.
            if (!editMode) {
                this.editMode = true;
                setItemsEditable(true);
            } else {
                this.editMode = false;
                setItemsEditable(false);
            }
        } else {
            Intent intent = new Intent(getActivity(), StickerDetailActivity.class);
            intent.putExtra("sticker", stickerItem.data);
            startActivity(intent);
        }
    }

    @Override
    public final void buildStickerItems() {
        this.editToggleItem.isToggle = true;
        this.editToggleItem.title = getString(R.string.a3c);
        // Toggle first, then whatever the base adds, then "more", so a list with no stickers has
        // size 2.
        this.items.add(this.editToggleItem);
        super.buildStickerItems();
        this.moreItem.isMore = true;
        this.items.add(this.moreItem);
    }

    @Override
    public final void onStickerDeleted(StickerItem stickerItem) {
        if (stickerItem != null && stickerItem.data != null) {
            StickerManager.init();
            StickerManager.recordRemoval("download_sticker_name_join", stickerItem.data.name);
            // The index is taken before removal so updateEmptyState can notify that position; a
            // sticker not in the list gives -1 and no row is notified.
            int index = items.indexOf(stickerItem);
            items.remove(stickerItem);
            StickerManager.init();
            StickerManager.deleteSticker(stickerItem.data);
            updateEmptyState(index);
            // Down to the two fixed rows, so the tip is now the visible view.
            if (items.size() <= 2)
                Analytics.track("mydownloads_stickers_tips_showed");
        }
        Analytics.track("mydownloads_manage_delete_clicked", "category", "stickers_downloaded");
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Reports whichever is showing: the list with its "more" entry, or the tip.
        if (items.size() > 2) {
            Analytics.track("mydownloads_themestickers_more_showed", "position", "stickers_downloaded");
        } else {
            Analytics.track("mydownloads_stickers_tips_showed");
        }
    }
}
