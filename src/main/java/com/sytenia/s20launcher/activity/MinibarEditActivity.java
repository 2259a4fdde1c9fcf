package com.sytenia.s20launcher.activity;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.launcher.galaxys20.ultra.R;
import com.mikepenz.fastadapter.commons.adapters.FastItemAdapter;

import java.util.ArrayList;

import app.home.callbacks.MinibarBackClick;
import app.launcher.ui.EditMinibarItem;
import app.launcher.ui2.MinibarItems;

/**
 * Lists every minibar entry with a checkbox; the ticked ones are what the home screen's minibar
 * shows. The choice is saved whenever the screen is left, and HomeActivity rebuilds the minibar
 * when request 13 comes back.
 */
public class MinibarEditActivity extends ColorActivity {
    public FastItemAdapter<EditMinibarItem> adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_minibar_edit);
        findViewById(R.id.iv_back).setOnClickListener(new MinibarBackClick(this));

        ArrayList<String> shown = new ArrayList<>();
        for (MinibarItems.MinibarItem item : prefs.getMinibarItems()) {
            shown.add(item.action);
        }
        adapter = new FastItemAdapter<>();
        for (MinibarItems.MinibarItem item : MinibarItems.getAll(this)) {
            adapter.add(new EditMinibarItem(item, shown.contains(item.action)));
        }
        RecyclerView recycler = findViewById(R.id.recycler);
        recycler.setLayoutManager(new LinearLayoutManager(this));
        recycler.setAdapter(adapter);
    }

    @Override
    public void onPause() {
        super.onPause();
        ArrayList<String> actions = new ArrayList<>();
        for (EditMinibarItem item : adapter.getAdapterItems()) {
            if (item.checked) {
                actions.add(item.data.action);
            }
        }
        prefs.setStringList(R.string.pref_key__minibar_items, actions);
    }
}
