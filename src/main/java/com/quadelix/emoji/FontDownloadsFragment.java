/*
 * Shows the user's fonts in a two-column grid: an optional downloaded section (a title row, the
 * downloaded fonts and a "more" entry), followed by a system section, both built from the font
 * manager's list. buildFontItems fills topItems, systemItems and allFonts, and setupFontList hands
 * the shared items list to the adapter, so every later change edits items and then notifies the
 * adapter with matching positions. headerCount tracks the size of the downloaded section and is
 * used to locate its font rows; a saved-font broadcast adds rows to that section and deletion
 * removes them. Selecting a font either sets the manager's selection and shows a dialog, or first
 * opens a picker screen when permission is missing.
 */
package com.quadelix.emoji;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class FontDownloadsFragment extends FontListFragmentBase implements FontAdapter.FontItemListener {

    /**
     * Title row, downloaded fonts, then the "more" entry; the title and "more" stay in this list
     * even while the section is hidden, so they can be put back into items.
     */
    private List<FontItem> topItems = new ArrayList<>();
    /**
     * System title followed by each font flagged as system; a font that is both system and
     * downloaded is the same object here and in topItems.
     */
    private List<FontItem> systemItems = new ArrayList<>();
    private FontAdapter fontAdapter;
    /**
     * The item drawn as selected; null until buildFontItems finds the manager's selection or the
     * user picks a font.
     */
    private FontItem currentFont;
    private List<FontItem> allFonts = new ArrayList<>();
    /**
     * Starts as topItems.size() and is raised or lowered as downloaded fonts are added or deleted;
     * with the section shown, rows 1 to headerCount-2 are downloaded fonts and row headerCount-1
     * is the "more" entry, and 2 means the section holds no fonts.
     */
    private int headerCount;
    private boolean editMode;
    private LocalBroadcastReceiver fontSavedReceiver = new LocalBroadcastReceiver() {
        @Override
        public final void onReceive(String eventId, BroadcastData data) {
            // The saved font becomes the newest downloaded entry, placed at row 1 directly under
            // the title, and takes over the selection.
            if ("font_name_save_to_json_success".equals(eventId)) {
                FontData fontData = (FontData) data.get("HSSpecialCharacter");
                if (fontData != null) {
                    FontItem item = new FontItem(fontData);
                    if (item.data == null) {
                        AppLogger.log("font model index = -1, font model: " + item);
                        return;
                    }
                    // The old selection's row must be found in items, otherwise nothing is added.
                    int oldSelectedIndex = items.indexOf(currentFont);
                    if (oldSelectedIndex < 0)
                        return;
                    // Without a downloaded section, its title and "more" entry go back in above
                    // the current font.
                    if (topItems.size() == 2) {
                        items.addAll(0, topItems);
                        fontAdapter.notifyItemRangeInserted(0, 2);
                        // The two inserted rows push the old selection down by two.
                        oldSelectedIndex += 2;
                    }
                    headerCount++;
                    currentFont.selected = false;
                    // Only a previous selection inside the downloaded section becomes deletable
                    // again; e.g. with title, one font and "more" (headerCount 3, now 4), an old
                    // selection at row 1 passes 1 < 3, while a system font further down does not.
                    if (oldSelectedIndex < headerCount - 1)
                        currentFont.deletable = true;
                    // Notified before the insert at row 1, so the position is still the old one
                    // and the adapter shifts the row itself.
                    fontAdapter.notifyItemChanged(oldSelectedIndex);
                    currentFont = item;
                    currentFont.selected = true;
                    currentFont.deletable = false;
                    // Added to topItems as well, so a later deletion and the hidden-section check
                    // see it.
                    topItems.add(1, currentFont);
                    items.add(1, currentFont);
                    allFonts.add(currentFont);
                    fontAdapter.notifyItemInserted(1);
                    // Rebinds the title row.
                    fontAdapter.notifyItemChanged(0);
                }
            }
        }
    };

    /**
     * Marks each downloaded font deletable except the one whose name matches the manager's current
     * selection; returns early when the manager has no selection. With no downloaded section
     * headerCount is 2 and the loop does not run.
     */
    private void refreshSelectedFont() {
        int selectedIndex = FontManager.getInstance().selectedIndex;
        if (selectedIndex < 0) {
            return;
        }
        FontData selectedFont = FontManager.getInstance().fonts.get(selectedIndex);
        for (int i = 1; i < headerCount - 1; i++) {
            FontItem item = items.get(i);
            item.deletable = !selectedFont.name.equals(item.data.name);
        }
        fontAdapter.notifyDataSetChanged();
    }

    private void exitEditMode() {
        fontAdapter.exitEditMode();
        editMode = false;
    }

    @Override
    public final void onPause() {
        super.onPause();
        // Edit mode does not survive a pause.
        exitEditMode();
    }

    @Override
    public final void onBackPressed() {
        // Back first leaves edit mode; only outside edit mode is it passed on to the activity, and
        // not while the activity is finishing.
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
    public final void setupFontList() {
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 2);
        // Items are built before the adapter, which is given the same list.
        buildFontItems();
        this.fontAdapter = new FontAdapter(items, this);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public final int getSpanSize(int position) {
                FontAdapter adapter = FontDownloadsFragment.this.fontAdapter;
                // Title rows take the full width of the grid
                if (adapter.items.get(position).isDownloadTitle) {
                    return 2;
                }
                // A row flagged as "more" gets one column even if it is also flagged as a system
                // title.
                if (!adapter.items.get(position).isMore && adapter.items.get(position).isSystemTitle) {
                    return 2;
                }
                return 1;
            }
        });
        this.recyclerView.setAdapter(this.fontAdapter);
        this.recyclerView.setLayoutManager(layoutManager);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Paired with the unregister in onDestroy.
        NotificationCenter.registerReceiver("font_name_save_to_json_success", fontSavedReceiver);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public final void onFontSelected(FontItem fontItem) {
        if (currentFont != null) {
            currentFont.selected = false;
            // Notified by position before currentFont changes, so the old row redraws without its
            // selection.
            fontAdapter.notifyItemChanged(items.indexOf(currentFont));
        }
        fontItem.selected = true;
        currentFont = fontItem;
        fontAdapter.notifyItemChanged(items.indexOf(currentFont));
        // allFonts was built with one item per manager font, in the manager's order, and a saved
        // font joins its end as it joins the manager's, so its index serves as the manager index.
        // Items not in allFonts give -1 and leave the manager selection alone.
        int selectedIndex = allFonts.indexOf(currentFont);
        if (selectedIndex >= 0) {
            this.selectedIndex = selectedIndex;
            // With permission the manager selection is set at once and a single lazily built
            // "font" dialog is shown; without it the picker screen opens with request code 1 and
            // the manager selection is left unchanged.
            if (PermissionUtils.isGranted()) {
                FontManager.getInstance().setSelectedIndex(selectedIndex);
                if (this.dialog == null) {
                    DialogHelper.DialogBuilder dialogBuilder = new DialogHelper.DialogBuilder(getActivity());
                    dialogBuilder.type = "font";
                    this.dialog = dialogBuilder.build();
                }
                this.dialog.show(true);
            } else {
                Intent intent = new Intent(getActivity(), FontPickerActivity.class);
                intent.putExtra("from", 3);
                startActivityForResult(intent, 1);
            }
        }
        // Runs whether or not a manager index was set, so deletable flags follow the manager's
        // selection, which may still be the previous font.
        refreshSelectedFont();
        Analytics.track("mydownloads_fonts_changed");
    }

    @Override
    public final void buildFontItems() {
        List<FontData> fonts = FontManager.getInstance().fonts;
        int selectedFontIndex = FontManager.getInstance().selectedIndex;
        // The title, system title and "more" rows are FontItems with placeholder names so they sit
        // in the same list as real fonts.
        FontData downloadTitleData = new FontData();
        downloadTitleData.name = "downloadTitle";
        FontItem downloadItem = new FontItem(downloadTitleData);
        downloadItem.editable = false;
        downloadItem.isDownloadTitle = true;
        downloadItem.title = getString(R.string.a3c);
        topItems.add(downloadItem);
        FontData systemTitleData = new FontData();
        systemTitleData.name = "systemTitle";
        FontItem systemItem = new FontItem(systemTitleData);
        systemItem.editable = false;
        systemItem.isSystemTitle = true;
        systemItem.title = getString(R.string.akj);
        systemItems.add(systemItem);
        for (FontData fontData : fonts) {
            FontItem fontItem = new FontItem(fontData);
            fontItem.editable = false;
            if (fontData.isSystem) {
                fontItem.system = true;
                systemItems.add(fontItem);
            }
            if (fontData.isDownloaded) {
                fontItem.system = false;
                // The downloaded font that is the manager's selection cannot be deleted; with no
                // selection every downloaded font is deletable.
                fontItem.deletable = selectedFontIndex < 0 || !fontData.name.equals(fonts.get(selectedFontIndex).name);
                topItems.add(fontItem);
            }
            if (selectedFontIndex >= 0 && fontData.name.equals(fonts.get(selectedFontIndex).name)) {
                fontItem.selected = true;
                currentFont = fontItem;
            }
            // Each manager font is added here, system or not, keeping one item per manager index.
            allFonts.add(fontItem);
        }
        FontData moreData = new FontData();
        moreData.name = "moreTitle";
        FontItem moreItem = new FontItem(moreData);
        moreItem.isMore = true;
        moreItem.editable = false;
        topItems.add(moreItem);
        // The downloaded section is shown only when it holds at least one font besides its title
        // and "more" entry, yet headerCount is set to 2 even when it is hidden.
        if (topItems.size() > 2)
            items.addAll(topItems);
        items.addAll(systemItems);
        headerCount = topItems.size();
    }

    @Override
    public final void openMoreFonts() {
        Activity activity = getActivity();
        if (activity != null && !activity.isFinishing()) {
            startActivity(new Intent(activity, ThemeStoreActivity.class));
        }
        Analytics.track("mydownloads_themestickers_more_clicked", "position", "font_downloaded");
    }

    @Override
    public final void onFontDeleted(FontItem fontItem) {
        // Items without a name, or not in the list, are ignored, though the delete click is still
        // tracked.
        if (fontItem != null && fontItem.data.name != null) {
            int index = items.indexOf(fontItem);
            if (index < 0)return;
            allFonts.remove(fontItem);
            items.remove(fontItem);
            topItems.remove(fontItem);
            fontAdapter.notifyItemRemoved(index);
            FontFileHelper.init();
            String path = FontFileHelper.getFontPath(fontItem.data.name);
            File file = new File(path);
            // The file is deleted only when it exists and is non-empty; the manager then records
            // the removal with the font's data.
            if (file.exists() && file.length() > 0)
                file.delete();
            FontManager.getInstance().recordRemoval("download_font_name_join", fontItem.data);
            headerCount--;
            // Reaching 2 means only the title and "more" remain, so both rows leave items; the
            // second remove(0) takes what was row 1. topItems keeps them for a later saved font.
            if (headerCount == 2) {
                items.remove(0);
                items.remove(0);
                fontAdapter.notifyItemRangeRemoved(0, 2);
            }
            refreshSelectedFont();
        }
        Analytics.track("mydownloads_manage_delete_clicked", "category", "fonts_downloaded");
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Tracked only while the downloaded section is shown.
        if (topItems.size() > 2)
            Analytics.track("mydownloads_themestickers_more_showed", "position", "font_downloaded");
    }

    @Override
    public final void setEditMode(boolean enabled) {
        // Flags are refreshed before edit mode changes, so the currently selected font is not
        // offered for deletion.
        refreshSelectedFont();
        this.editMode = enabled;
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        NotificationCenter.unregisterReceiver(this.fontSavedReceiver);
    }
}
