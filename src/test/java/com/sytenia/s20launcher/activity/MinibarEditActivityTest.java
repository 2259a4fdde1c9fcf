/*
 * Checks the minibar in two ways: editing its entries through MinibarEditActivity, and tapping an
 * entry to start that entry's activity. Robolectric only records activities that home starts, so
 * the edit activity is built by hand from the recorded intent. Its lifecycle is then run to the
 * end before a result is handed back to home.
 */
package com.sytenia.s20launcher.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.launcher.galaxys20.ultra.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import app.launcher.ui.MinibarAdapter;
import app.launcher.ui2.MinibarItems;

@RunWith(RobolectricTestRunner.class)
public class MinibarEditActivityTest {

    @Test
    public void anUntickedEntryIsSavedAndLeavesTheMinibarOnReturn() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.runPendingAction("open_minibar_activity");
        // The intent was recorded as started for a result, which is why home later gets it back
        // through receiveResult.
        Intent intent = shadowOf(home).getNextStartedActivityForResult().intent;
        assertEquals(MinibarEditActivity.class.getName(), intent.getComponent().getClassName());

        ActivityController<MinibarEditActivity> edit = Robolectric.buildActivity(MinibarEditActivity.class, intent).setup();
        RecyclerView list = edit.get().findViewById(R.id.recycler);
        // Every entry starts ticked; the third one (wallpapers) is unticked.
        list.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.cb).performClick();
        // Running pause, stop and destroy finishes the edit activity the way leaving it would, so
        // whatever it saves on the way out is written before home sees the result.
        edit.pause().stop().destroy();
        // The result is RESULT_CANCELED with null data, so home can only learn of the change from
        // what the edit activity saved, not from the result itself.
        shadowOf(home).receiveResult(intent, Activity.RESULT_CANCELED, null);

        MinibarAdapter shown = (MinibarAdapter) home.binding.minibar.getAdapter();
        // Four entries remain once the unticked one is gone, and the loop below confirms the
        // wallpapers action is not among them.
        assertEquals(4, shown.getCount());
        for (Object item : shown.items) {
            assertFalse("open_wallpapers_activity".equals(((MinibarItems.MinibarItem) item).action));
        }
    }

    @Test
    public void tappingAMinibarItemRunsItsAction() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // The minibar is set up with the rest of the home screen after the splash has begun.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        ListView minibar = home.binding.minibar;
        MinibarAdapter shown = (MinibarAdapter) minibar.getAdapter();
        for (int i = 0; i < shown.getCount(); i++) {
            if ("open_wallpapers_activity".equals(((MinibarItems.MinibarItem) shown.items.get(i)).action)) {
                // The position is passed as the item id as well, and a null view is allowed
                // because the list's item-click handling receives it as is.
                minibar.performItemClick(null, i, i);
            }
        }
        Intent started = shadowOf(home).getNextStartedActivity();
        assertEquals(WallpapersActivity.class.getName(), started.getComponent().getClassName());
    }
}
