/*
 * Binds the themes grid from ThemeItems: header rows with edit toggles, create and more entries,
 * section titles, a footer and theme rows. Both headers' toggle state lives in headerState, and
 * each toggle press is reported through onItemAction with the row's current position. A theme row
 * counts as created when the fragment's createdThemes holds its item. Created themes open the
 * editor for a result, and others become the current theme. Delete goes to CustomThemeManager or
 * ThemeManager accordingly.
 */
package com.quadelix.emoji;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class ThemeAdapter extends RecyclerView.Adapter<RowHolder> {

    /** The headers' edit toggles: editable for the created header's, toggleOn for the downloaded's. */
    public static class HeaderState {
        public boolean editable;
        public boolean toggleOn;
    }

    /**
     * Null until the host sets it, and getItemCount reports 0 then.
     */
    public List<ThemeItem> items;
    /**
     * A single instance kept by the adapter, so the toggle state survives header rows being
     * rebound or recycled.
     */
    public final HeaderState headerState = new HeaderState();
    private final Context context;
    private final ThemeItemListener listener;
    private final ThemeListFragmentBase fragment;

    public ThemeAdapter(Context context, ThemeItemListener listener, ThemeListFragmentBase fragment) {
        this.context = context;
        this.listener = listener;
        this.fragment = fragment;
    }

    /** Headers, the system title and the footer take the whole row of the two-column grid. */
    public int getSpanSize(int position) {
        ThemeItem item = items.get(position);
        // Any of these flags gives the full two-column width. For example, a section title returns
        // 2 and a theme row returns 1.
        return item.hasToggle || item.showTitle || item.isSection || item.isFooter ? 2 : 1;
    }

    /** After the editor saved a theme, the sections are loaded again. */
    public void handleEditorResult(boolean saved) {
        // An unsaved result, such as a cancelled editor, changes nothing.
        if (saved) {
            // Both lists are reloaded in the fragment before the listener rebuilds sections. Only
            // then is every row rebound, so no row draws stale items.
            fragment.loadCreatedThemes();
            fragment.loadDownloadedThemes();
            listener.refreshAllSections();
            notifyDataSetChanged();
        }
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
    public void onBindViewHolder(final RowHolder holder, int position) {
        final ThemeItem item = items.get(position);
        // Recycled holders are reset first, so a theme row does not keep a header's button or a
        // header its click handler.
        holder.action.setVisibility(View.GONE);
        holder.itemView.setOnClickListener(null);
        // The checks run in this order, so an item with several flags set is drawn as the first
        // match.
        if (item.hasToggle || item.showTitle) {
            // hasToggle marks the created header, which shows label and reads editable. The other
            // header shows title and reads toggleOn.
            final boolean created = item.hasToggle;
            holder.label.setText(created ? item.label : item.title);
            if (item.editable) {
                holder.action.setVisibility(View.VISIBLE);
                boolean on = created ? headerState.editable : headerState.toggleOn;
                holder.action.setText(on ? R.string.edit_done : R.string.edit);
                holder.action.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (created) {
                            headerState.editable = !headerState.editable;
                        } else {
                            headerState.toggleOn = !headerState.toggleOn;
                        }
                        // The position is read at click time, because the bound position may have
                        // shifted since binding.
                        listener.onItemAction(holder.getAdapterPosition());
                    }
                });
            }
        } else if (item.showMore || item.isMore) {
            holder.label.setText(item.showMore ? R.string.create_theme : R.string.more);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 1 is passed for the create entry and 2 for more.
                    listener.onCreateOrMoreClicked(item.showMore ? 1 : 2);
                }
            });
        } else if (item.isSection) {
            holder.label.setText(item.sectionTitle);
        } else if (item.isFooter) {
            // The footer has no text, and null clears any text left on a recycled label.
            holder.label.setText(null);
        } else {
            bindTheme(holder, item);
        }
    }

    private void bindTheme(RowHolder holder, ThemeItem item) {
        final ThemeModel theme = item.theme;
        // contains compares ThemeItems, so this relies on the bound item being in the fragment's
        // createdThemes list.
        final boolean created = fragment.createdThemes.contains(item);
        holder.label.setText(item.isCurrent ? context.getString(R.string.selected_mark, theme.name) : theme.name);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (created) {
                    Intent intent = new Intent(context, ThemeEditorActivity.getEditorClass());
                    intent.putExtra("theme", theme.name);
                    // Started from the fragment, so the result with request code 10 reaches the
                    // fragment's onActivityResult.
                    fragment.startActivityForResult(intent, 10);
                } else {
                    ThemeSettings.setCurrentTheme(theme);
                }
            }
        });
        // Delete appears from item.editable alone; headerState is not read for theme rows.
        if (item.editable) {
            holder.action.setVisibility(View.VISIBLE);
            holder.action.setText(R.string.delete);
            holder.action.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (created) {
                        CustomThemeManager.getInstance().deleteTheme(theme);
                    } else {
                        ThemeManager.deleteDownloadedTheme(theme);
                    }
                }
            });
        }
    }
}
