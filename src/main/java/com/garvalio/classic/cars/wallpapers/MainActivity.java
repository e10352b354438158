/*
 * Shows the launcher list from a string array and maps each tapped position to the class at that
 * index of ENTRIES. Activity classes are started with an explicit intent. Any other class is built
 * with its no-argument constructor, and its runIntent(Context) is called reflectively. ENTRIES and
 * the titles array must match in length, since a position past the array throws
 * ArrayIndexOutOfBoundsException.
 */
package com.garvalio.classic.cars.wallpapers;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

/**
 * The launcher: lists the gallery, the website and the store links, and opens each on a tap.
 */
public class MainActivity extends AndromoActivity implements AdapterView.OnItemClickListener {
    /**
     * In the order of R.array.launcher_titles.
     */
    private static final Class<?>[] ENTRIES = {
        Gallery78952.class, Website645977.class, Market86703.class, Market136763.class,
        Market136765.class, Market136766.class, Market136767.class, Market136768.class,
        Market136769.class, Market136770.class, Market136771.class, Market136772.class,
        Market136773.class, Market136774.class, Market136775.class
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The superclass's onCreate calls setContentView, so R.id.list exists by the next line.
        super.onCreate(savedInstanceState);
        ListView list = findViewById(R.id.list);
        list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1,
                getResources().getStringArray(R.array.launcher_titles)));
        list.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes ENTRIES directly: 0 is Gallery78952 and 1 is Website645977, as
        // LauncherTest checks.
        Class<?> entry = ENTRIES[position];
        if (Activity.class.isAssignableFrom(entry)) {
            ActivityNavigator.navigate(this, new Intent(this, entry));
            return;
        }
        // The store links are no screens: each opens its link through its runIntent.
        try {
            // A missing constructor or method, or an exception thrown inside runIntent, arrives as
            // a ReflectiveOperationException. It is rethrown unchecked, so the tap fails loudly
            // instead of doing nothing.
            entry.getMethod("runIntent", Context.class).invoke(entry.getDeclaredConstructor().newInstance(), this);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Launcher";
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.main);
    }
}
