package com.selnono.mobilearena;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.selnono.mobilearena.Ui.Home;

import java.util.ArrayList;
import java.util.List;

/** Reads what Home's screen shows: the cards of a menu grid and the drawer's store list. */
public class Screen {

    /** The names on the cards of a grid, each followed by "(logo)" where its logo shows. */
    public static List<String> grid(View menu, int gridId) {
        RecyclerView grid = (RecyclerView) menu.findViewById(gridId);
        List<String> cards = new ArrayList<>();
        for (int i = 0; i < grid.getChildCount(); i++) {
            View card = grid.getChildAt(i);
            String name = ((TextView) card.findViewById(R.id.storeName)).getText().toString();
            boolean logo = ((ImageView) card.findViewById(R.id.store_imgView)).getDrawable() != null;
            cards.add(logo ? name + " (logo)" : name);
        }
        return cards;
    }

    /** Each drawer group as "Header: name, name". */
    public static List<String> drawer(Home home) {
        ExpandableListAdapter list = ((ExpandableListView) home.findViewById(R.id.expandableListView)).getExpandableListAdapter();
        List<String> groups = new ArrayList<>();
        for (int g = 0; g < list.getGroupCount(); g++) {
            StringBuilder group = new StringBuilder(list.getGroup(g) + ":");
            for (int c = 0; c < list.getChildrenCount(g); c++) {
                group.append(c == 0 ? " " : ", ").append(list.getChild(g, c));
            }
            groups.add(group.toString());
        }
        return groups;
    }
}
