/*
 * Builds one shared row list for the theme grid in fixed order: an optional created section
 * (header, created themes, trailing entry), an optional downloaded section (header, themes, "more"
 * entry), a system title, the full theme list and a footer. Each section's start is computed from
 * the sizes of the sections above it, a non-empty created or downloaded section taking its theme
 * count plus 2 rows, so the loads must run created, downloaded, then all. replaceThemeItems swaps
 * a section's rows in place and sends the adapter matching range notifications, and a
 * theme-changed broadcast reruns every load. The created and downloaded sections each have an edit
 * toggle, and turning one on through its header turns the other off.
 */
package com.quadelix.emoji;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class ThemeDownloadsFragment extends ThemeListFragmentBase implements ThemeItemListener {
    /**
     * Which section the next replaceThemeItems call fills: 1 created, 2 downloaded, 3 full list;
     * only 1 and 2 affect editable flags.
     */
    private int loadMode;
    ThemeItem downloadedHeaderItem;
    private ThemeItem downloadedMoreItem;
    /**
     * Rows of the full theme list, replaced on each loadAllThemes.
     */
    protected List<ThemeItem> allThemeItems;
    /**
     * Edit toggles of the created and downloaded sections; onItemAction never leaves both on.
     */
    protected boolean createEditOn;
    private boolean downloadEditOn;
    private ThemeAdapter themeAdapter;
    private LocalBroadcastReceiver themeChangedReceiver;

    public ThemeDownloadsFragment() {
        this.downloadedMoreItem = new ThemeItem();
        this.downloadedHeaderItem = new ThemeItem();
        this.allThemeItems = new ArrayList<>();
        this.createEditOn = false;
        this.downloadEditOn = false;
        this.themeChangedReceiver = new LocalBroadcastReceiver() {
            @Override
            public final void onReceive(String eventId, BroadcastData data) {
                // The changed range covers the created and downloaded sections, each counted as
                // its themes plus header and trailing entry; e.g. 3 created and 2 downloaded
                // themes give 5 + 4 = 9 rows from row 0.
                int itemCount = 0;
                if ("hs.inputmethod.theme.api.THEME_CHANGED".equals(eventId)) {
                    // Same order as setup, since each load places its rows from the sizes of the
                    // sections above.
                    ThemeDownloadsFragment.this.loadCreatedThemes();
                    ThemeDownloadsFragment.this.loadDownloadedThemes();
                    ThemeDownloadsFragment.this.loadAllThemes();
                    ThemeDownloadsFragment.this.updateCreatedHeader();
                    ThemeDownloadsFragment.this.updateDownloadedHeader();
                    if (ThemeDownloadsFragment.this.createdThemes.size() > 0) {
                        itemCount = 2 + ThemeDownloadsFragment.this.createdThemes.size();
                    }
                    if (ThemeDownloadsFragment.this.downloadedThemes.size() > 0) {
                        itemCount += 2 + ThemeDownloadsFragment.this.downloadedThemes.size();
                    }
                    ThemeDownloadsFragment.this.themeAdapter.notifyItemRangeChanged(0, itemCount);
                    Analytics.track("mydownloads_theme_changed");
                }
            }
        };
    }

    private void loadAllThemes() {
        loadMode = 3;
        List<ThemeModel> allThemes = new ArrayList<>(ThemeManager.getAllThemes());
        // The full list starts after the created and downloaded sections and the system title
        int from = 0;
        // e.g. 3 created themes and no downloads give from = 5, plus 1 for the system title, so 6.
        if (createdThemes.size() > 0) {
            from += 2 + createdThemes.size();
        }
        if (downloadedThemes.size() > 0) {
            from += 2 + downloadedThemes.size();
        }
        from++;
        // force is false, so these rows get no editable flags.
        replaceThemeItems(allThemeItems, allThemes, from, false);
    }

    private void updateCreatedHeader() {
        // The header is editable with two or more themes, or with one that is not the current
        // theme; with none the flag keeps its last value.
        if (createdThemes.size() > 1) {
            this.createdHeaderItem.editable = true;
        } else {
            if (this.createdThemes.size() == 1) {
                this.createdHeaderItem.editable = !this.createdThemes.get(0).isCurrent;
            }
        }
        themeAdapter.notifyItemChanged(0);
    }

    private void updateDownloadedHeader() {
        if (this.downloadedThemes.size() > 1) {
            this.downloadedHeaderItem.editable = true;
        } else {
            if (this.downloadedThemes.size() == 1) {
                this.downloadedHeaderItem.editable = !this.downloadedThemes.get(0).isCurrent;
            }
        }
        // The downloaded header is at row 0, or right after the created section (its themes plus
        // 2).
        int notifyIndex = 0;
        if (createdThemes.size() > 0) {
            notifyIndex = 2 + createdThemes.size();
        }
        themeAdapter.notifyItemChanged(notifyIndex);
    }

    private void exitAllEditModes() {
        createEditOn = false;
        downloadEditOn = false;
        for (ThemeItem createdThemeItem: createdThemes) {
            createdThemeItem.editable = false;
        }
        for (ThemeItem downloadedThemeItem: downloadedThemes) {
            downloadedThemeItem.editable = false;
        }
        // The adapter's header state is reset too, then the whole list redraws.
        themeAdapter.headerState.editable = false;
        themeAdapter.headerState.toggleOn = false;
        themeAdapter.notifyDataSetChanged();
    }
    @Override
    public final void onPause() {
        super.onPause();
        exitAllEditModes();
    }

    @Override
    public final void onBackPressed() {
        // Back first leaves any edit mode; only then is it passed on to a non-finishing activity.
        if (this.downloadEditOn || this.createEditOn) {
            exitAllEditModes();
        } else {
            Activity activity = getActivity();
            if (activity != null && !activity.isFinishing()) {
                getActivity().onBackPressed();
            }
        }
    }

    @Override
    public final void setupThemeList() {
        this.downloadedMoreItem.isMore = true;
        this.themeAdapter = new ThemeAdapter(getActivity(), this, this);
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 2);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public final int getSpanSize(int position) {
                return themeAdapter.getSpanSize(position);
            }
        });
        this.recyclerView.setLayoutManager(layoutManager);
        this.createdHeaderItem.hasToggle = true;
        this.createdHeaderItem.hasMore = false;
        // The label is one of two strings chosen by a boolean resource; onItemAction later
        // recognises this header by comparing labels.
        this.createdHeaderItem.label = getString(getResources().getBoolean(
                R.bool.as) ? R.string.a3b : R.string.a3a);
        this.createdHeaderItem.clickListener = this;
        this.createdMoreItem.showMore = true;
        // Sections load in row order: created first, then the downloaded header is appended before
        // its themes, then the system title before the full list, so each computed offset lands on
        // the right row.
        loadCreatedThemes();
        this.downloadedHeaderItem.showTitle = true;
        this.downloadedHeaderItem.title = getString(R.string.a3c);
        items.add(this.downloadedHeaderItem);
        loadDownloadedThemes();
        final ThemeItem systemTitle = new ThemeItem();
        systemTitle.isSection = true;
        systemTitle.sectionTitle = getString(R.string.akj);
        items.add(systemTitle);
        loadAllThemes();
        final ThemeItem footerItem = new ThemeItem();
        footerItem.isFooter = true;
        items.add(footerItem);
        // The adapter gets the list only once it is built, and the header flags are set before the
        // adapter is attached.
        this.themeAdapter.items = items;
        this.updateCreatedHeader();
        this.updateDownloadedHeader();
        this.recyclerView.setAdapter(this.themeAdapter);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        NotificationCenter.registerReceiver("hs.inputmethod.theme.api.THEME_CHANGED", this.themeChangedReceiver);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 10 is forwarded, as a success flag.
        if (requestCode == 10) {
            themeAdapter.handleEditorResult(resultCode == Activity.RESULT_OK);
        }
    }

    @Override
    public final void replaceThemeItems(List<ThemeItem> oldList, List<ThemeModel> newList, int from, boolean force) {
        // The old size and first position are read before removal, so the notifications below can
        // describe the change.
        final int size = oldList.size();
        int startedIndex = 0;
        if (size > 0) {
            // Old rows are removed by equality and the new ones inserted at from, which callers
            // compute from the sections above.
            startedIndex = items.indexOf(oldList.get(0));
        }
        items.removeAll(oldList);
        oldList.clear();
        for (final ThemeModel item : newList) {
            final ThemeItem themeItem = new ThemeItem();
            themeItem.theme = item;
            // With force, rows of the section being edited become editable unless they show the
            // current theme or have no theme.
            if (force) {
                if (loadMode == 1) {
                    themeItem.editable = (createEditOn && !ThemeSettings
                            .getCurrentTheme().equals(themeItem.theme)
                            && themeItem.theme != null);
                }
                if (loadMode == 2) {
                    themeItem.editable = (downloadEditOn && !ThemeSettings
                            .getCurrentTheme().equals(themeItem.theme)
                            && themeItem.theme != null);
                }
            }
            themeItem.isCurrent = ThemeSettings.getCurrentTheme()
                    .equals(item);
            oldList.add(themeItem);
        }
        items.addAll(from, oldList);
        // Notifications are sent only when the old rows were found above row 0, so an empty old
        // list sends none; e.g. 5 old rows at 4 replaced by 3 remove rows 7 to 8 and change rows 4
        // to 6.
        if (startedIndex > 0) {
            final int newListSize = newList.size();
            if (size > newListSize) {
                themeAdapter.notifyItemRangeRemoved(startedIndex + newListSize, size - newListSize);
            } else if (size < newListSize) {
                themeAdapter.notifyItemRangeInserted(startedIndex + size, newListSize - size);
            }
            if (Math.min(newListSize, size) > 0) {
                themeAdapter.notifyItemRangeChanged(startedIndex, Math.min(newListSize, size));
            }
        }
    }

    @Override
    public final void loadCreatedThemes() {
        // Header at row 0, created themes from row 1, then the trailing entry right after them.
        loadMode = 1;
        if (CustomThemeManager.getInstance().getThemes().size() > 0) {
            if (!this.createdHeaderShown) {
                items.add(0, this.createdHeaderItem);
                // The insert is not notified when the header is the only row.
                if (items.size() > 1) {
                    themeAdapter.notifyItemInserted(0);
                }
            }
            this.createdHeaderShown = true;
            final List<ThemeModel> newList = CustomThemeManager.getInstance().getThemes();
            this.replaceThemeItems(this.createdThemes, newList, 1, true);
            items.remove(this.createdMoreItem);
            items.add(this.createdThemes.size() + 1, this.createdMoreItem);
        } else if (this.createdHeaderShown) {
            // When no created themes remain, the header, trailing entry and theme rows leave in
            // that order: with n themes, the entry is at row n once the header is gone, and the
            // themes occupy rows 0 to n-1.
            this.createdHeaderShown = false;
            this.editActive = false;
            items.remove(this.createdHeaderItem);
            themeAdapter.notifyItemRemoved(0);
            items.remove(this.createdMoreItem);
            themeAdapter.notifyItemRangeRemoved(this.createdThemes.size(), 1);
            if (this.createdThemes.size() > 0) {
                items.removeAll(this.createdThemes);
                themeAdapter.notifyItemRangeRemoved(0, this.createdThemes.size());
                this.createdThemes.clear();
            }
        }
    }

    @Override
    public final void loadDownloadedThemes() {
        this.loadMode = 2;
        // Downloaded themes start at row 1 below their header, or at 3 + created count when a
        // created section (count + 2 rows) and the downloaded header come first.
        final List<ThemeModel> newList = new ArrayList<>(ThemeManager.getDownloadedThemes());
        if (newList.size() > 0) {
            if (this.createdThemes.size() > 0) {
                this.replaceThemeItems(this.downloadedThemes, newList, 3 + this.createdThemes.size(), true);
                items.remove(this.downloadedMoreItem);
                items.add(3 + this.createdThemes.size() + this.downloadedThemes.size(), this.downloadedMoreItem);
            } else {
                this.replaceThemeItems(this.downloadedThemes, newList, 1, true);
                items.remove(this.downloadedMoreItem);
                items.add(1 + this.downloadedThemes.size(), this.downloadedMoreItem);
            }
        } else {
            // With no downloads the whole section leaves, header included; the range is sent
            // before the clear so the old count is used, e.g. 2 old themes after 3 created remove
            // 4 rows from row 5.
            items.remove(this.downloadedMoreItem);
            items.remove(this.downloadedHeaderItem);
            items.removeAll(this.downloadedThemes);
            if (this.createdThemes.size() > 0) {
                themeAdapter.notifyItemRangeRemoved(2 + this.createdThemes.size(), 2 + this.downloadedThemes.size());
            } else {
                themeAdapter.notifyItemRangeRemoved(0, 2 + this.downloadedThemes.size());
            }
            this.downloadedThemes.clear();
        }
    }

    @Override
    public final void refreshAllSections() {
        // Only the full list and both headers are refreshed; created and downloaded rows are kept.
        this.loadAllThemes();
        this.updateCreatedHeader();
        this.updateDownloadedHeader();
    }

    @Override
    public final void onItemAction(int position) {
        // Headers are recognised by label or title equality rather than by position.
        final ThemeItem item = items.get(position);
        if (this.createdHeaderItem.label.equals(item.label)) {
            // Toggling created edit first clears downloaded edit, so the two never stay on
            // together.
            if (this.downloadEditOn) {
                this.downloadEditOn = false;
                this.editActive = false;
                for (final ThemeItem downloadedTheme : this.downloadedThemes) {
                    downloadedTheme.editable = false;
                }
            }
            this.createEditOn = !this.createEditOn;
            this.editActive = this.createEditOn;
            for (final ThemeItem createdTheme : this.createdThemes) {
                // A created row is editable only while the toggle is on, for a non-null theme
                // other than the current one.
                createdTheme.editable = (this.createEditOn && !ThemeSettings.getCurrentTheme().equals(createdTheme.theme) && createdTheme.theme != null);
            }
            this.themeAdapter.headerState.toggleOn = false;
            this.themeAdapter.notifyDataSetChanged();
        } else if (this.downloadedHeaderItem.title.equals(item.title)) {
            if (this.createEditOn) {
                this.createEditOn = false;
                this.editActive = false;
                for (final ThemeItem createdTheme : this.createdThemes) {
                    createdTheme.editable = false;
                }
            }
            this.downloadEditOn = !this.downloadEditOn;
            this.editActive = this.downloadEditOn;
            for (final ThemeItem downloadedTheme : this.downloadedThemes) {
                // Same rule for downloaded rows.
                downloadedTheme.editable = (this.downloadEditOn && !ThemeSettings.getCurrentTheme().equals(downloadedTheme.theme) && downloadedTheme.theme != null);
            }
            this.themeAdapter.headerState.editable = false;
            this.themeAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        if (this.createdThemes.size() > 0) {
            Analytics.track("mydownloads_theme_create_showed");
        }
        if (this.downloadedThemes.size() > 0) {
            Analytics.track("mydownloads_themestickers_more_showed", "position", "theme_downloaded");
        }
    }

    @Override
    public final void onCreateOrMoreClicked(int action) {
        final Activity activity = getActivity();
        if (activity != null && !activity.isFinishing()) {
            Intent intent;
            // Action 1 opens the theme editor through the activity with request code 2; action 2
            // opens the main screen on its themes tab and finishes this activity; any other value
            // does nothing.
            if (action == 1) {
                final Bundle bundle = new Bundle();
                bundle.putString("customize_entry", "my_download");
                intent = new Intent(activity, ThemeEditorActivity.getEditorClass());
                intent.putExtras(bundle);
                activity.startActivityForResult(intent, 2);
                Analytics.track("mydownloads_theme_create_clicked");
            } else if (action == 2) {
                intent = new Intent(activity, MainActivity.class);
                intent.putExtra("kbd_jump", 1);
                final Bundle bundle = new Bundle();
                bundle.putBoolean("home_main_show_themes_tab", true);
                intent.putExtras(bundle);
                activity.startActivity(intent);
                activity.finish();
                Analytics.track("mydownloads_themestickers_more_clicked", "position", "theme_downloaded");
            }
        }
    }

    @Override
    public final void setEditMode(boolean enabled) {
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Paired with the registration in onCreateView.
        NotificationCenter.unregisterReceiver(this.themeChangedReceiver);
    }
}
