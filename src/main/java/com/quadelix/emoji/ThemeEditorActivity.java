/*
 * Builds a screen in code for editing one theme by name: a label and a save button. The name comes
 * from the "theme" extra, or, for a new theme, is the first numbered default name that no created
 * theme uses yet. Pressing save gives the theme to CustomThemeManager and makes it current through
 * ThemeSettings, which broadcasts THEME_CHANGED. It then returns RESULT_OK to the caller.
 */
package com.quadelix.emoji;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

/**
 * The plainest theme editor: it shows the theme that it was given as "theme", or a new name, and
 * its save button stores the theme among the created ones, makes it current and finishes with
 * RESULT_OK.
 */
public class ThemeEditorActivity extends Activity {

    public static Class<?> getEditorClass() {
        return ThemeEditorActivity.class;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String name = getIntent().getStringExtra("theme");
        if (name == null) {
            // Counting starts at one past the number of created themes and rises until no created
            // theme has that name; contains() matches by name through ThemeModel.equals. With
            // Mine1 and Mine2 stored, the first try is 3.
            List<ThemeModel> created = CustomThemeManager.getInstance().getThemes();
            int number = created.size() + 1;
            while (created.contains(new ThemeModel(getString(R.string.new_theme_name, number)))) {
                number++;
            }
            name = getString(R.string.new_theme_name, number);
        }
        final ThemeModel theme = new ThemeModel(name);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        TextView nameView = new TextView(this);
        nameView.setText(name);
        layout.addView(nameView);
        Button save = new Button(this);
        // The fixed id lets callers and tests find the button from outside.
        save.setId(R.id.save);
        save.setText(R.string.save);
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CustomThemeManager.getInstance().saveTheme(theme);
                ThemeSettings.setCurrentTheme(theme);
                setResult(RESULT_OK);
                finish();
            }
        });
        layout.addView(save);
        setContentView(layout);
    }
}
