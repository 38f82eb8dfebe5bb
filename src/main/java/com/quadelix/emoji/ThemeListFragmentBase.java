/*
 * Common ground for the themes screen: onCreateView inflates the layout, finds the grid and hands
 * off to the subclass's setupThemeList. The subclass then fills the row lists kept here.
 */
package com.quadelix.emoji;

import android.app.Fragment;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public abstract class ThemeListFragmentBase extends Fragment {
    /**
     * The flat list of rows the grid shows; the two lists below hold only the rows of the created
     * and downloaded sections.
     */
    protected List<ThemeItem> items = new ArrayList<>();
    protected List<ThemeItem> createdThemes = new ArrayList<>();
    protected List<ThemeItem> downloadedThemes = new ArrayList<>();
    protected ThemeItem createdHeaderItem = new ThemeItem();
    protected ThemeItem createdMoreItem = new ThemeItem();
    protected boolean createdHeaderShown;
    protected boolean editActive;
    protected RecyclerView recyclerView;

    public abstract void onBackPressed();

    public abstract void setupThemeList();

    public abstract void replaceThemeItems(List<ThemeItem> oldList, List<ThemeModel> newList, int from, boolean force);

    public abstract void loadCreatedThemes();

    public abstract void loadDownloadedThemes();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.f1, container, false);
        recyclerView = view.findViewById(R.id.a1d);
        // Must stay after the grid lookup, so a subclass already has recyclerView set when
        // setupThemeList runs.
        setupThemeList();
        return view;
    }
}
