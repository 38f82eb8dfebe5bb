/*
 * Base for the font screens. It inflates the list layout and hands the RecyclerView to the
 * subclass's setupFontList. When the permission screen reports success, it applies the pending
 * selectedIndex through FontManager and shows an applied dialog. Subclasses are expected to set
 * selectedIndex before that result arrives.
 */
package com.quadelix.emoji;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public abstract class FontListFragmentBase extends Fragment {
    protected List<FontItem> items = new ArrayList<>();
    protected RecyclerView recyclerView;
    protected DialogHelper.AppliedDialog dialog;
    /** The font chosen while FontPickerActivity asks for the permission. */
    protected int selectedIndex;

    public abstract void onBackPressed();

    public abstract void setupFontList();

    public abstract void buildFontItems();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Layout f1 is expected to contain the a1d RecyclerView.
        View view = inflater.inflate(R.layout.f1, container, false);
        recyclerView = view.findViewById(R.id.a1d);
        // Runs after recyclerView is assigned, so setupFontList can attach its adapter and layout
        // manager.
        setupFontList();
        return view;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1 with RESULT_OK applies the font. Any other result leaves the stored
        // selection unchanged.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            FontManager.getInstance().setSelectedIndex(selectedIndex);
            // The dialog is built once per fragment and shown again on later results.
            if (dialog == null) {
                DialogHelper.DialogBuilder dialogBuilder = new DialogHelper.DialogBuilder(getActivity());
                dialogBuilder.type = "font";
                dialog = dialogBuilder.build();
            }
            dialog.show(true);
        }
    }
}
