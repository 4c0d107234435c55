// Stand-in for com.google.android.material.navigation.NavigationView, written from the app's calls.
package com.google.android.material.navigation;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.ScrollView;
import android.widget.TextView;

/**
 * Vertical drawer panel: the layout named by the XML attribute headerLayout on top, then one
 * clickable row per visible item of the menu named by the XML attribute menu.
 */
public class NavigationView extends LinearLayout {

    /** Item-selected listener. */
    public interface OnNavigationItemSelectedListener {
        /** An item row was clicked. */
        boolean onNavigationItemSelected(MenuItem item);
    }

    /** Holds the header container. */
    public static class Presenter {
        /** Vertical container the header layout is inflated into. */
        public LinearLayout headerLayout;
    }

    public final Presenter presenter = new Presenter();

    private final Menu menu;
    private OnNavigationItemSelectedListener listener;

    public NavigationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);

        int headerRes = 0;
        int menuRes = 0;
        if (attrs != null) {
            for (int i = 0; i < attrs.getAttributeCount(); i++) {
                String name = attrs.getAttributeName(i);
                if ("headerLayout".equals(name)) {
                    headerRes = attrs.getAttributeResourceValue(i, 0);
                } else if ("menu".equals(name)) {
                    menuRes = attrs.getAttributeResourceValue(i, 0);
                }
            }
        }

        presenter.headerLayout = new LinearLayout(context);
        presenter.headerLayout.setOrientation(VERTICAL);
        addView(presenter.headerLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        if (headerRes != 0) {
            LayoutInflater.from(context).inflate(headerRes, presenter.headerLayout, true);
        }

        menu = new PopupMenu(context, this).getMenu();
        if (menuRes != 0) {
            new MenuInflater(context).inflate(menuRes, menu);
        }

        ScrollView scroll = new ScrollView(context);
        LinearLayout rows = new LinearLayout(context);
        rows.setOrientation(VERTICAL);
        scroll.addView(rows, new ScrollView.LayoutParams(
                ScrollView.LayoutParams.MATCH_PARENT, ScrollView.LayoutParams.WRAP_CONTENT));
        addView(scroll, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));

        for (int i = 0; i < menu.size(); i++) {
            final MenuItem item = menu.getItem(i);
            if (!item.isVisible()) {
                continue;
            }
            // Rows are plain titles built once at construction; the library's NavigationView also
            // shows item icons and checked state.
            rows.addView(makeRow(context, item), new LayoutParams(
                    LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }

    private TextView makeRow(Context context, final MenuItem item) {
        TextView row = new TextView(context);
        row.setText(item.getTitle());
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    // The return value is ignored here; the library's NavigationView marks the
                    // item as checked when the listener returns true.
                    listener.onNavigationItemSelected(item);
                }
            }
        });
        return row;
    }

    public void setNavigationItemSelectedListener(OnNavigationItemSelectedListener listener) {
        this.listener = listener;
    }
}
