/*
 * Toggles an app's hidden state when its row in the hide-apps list is tapped, editing the
 * fragment's shared hiddenApps list that SaveHiddenAppsThread later stores.
 */
package app.settings;

import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ViewSwitcher;

import androidx.appcompat.R;

import model.AppInfo;

public final class HideAppItemClickListener implements AdapterView.OnItemClickListener {
    public final HideAppsFragment fragment;

    public HideAppItemClickListener(HideAppsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        AppInfo app = (AppInfo) parent.getItemAtPosition(position);
        CheckBox checkBox = view.findViewById(R.id.checkbox);
        ViewSwitcher checkSwitcher = view.findViewById(com.launcher.galaxys20.ultra.R.id.viewSwitcherChecked);
        // The checkbox is toggled first, and its new state decides both the list change and the
        // ViewSwitcher child: child 1 marks a checked row, child 0 an unchecked one.
        checkBox.toggle();
        if (checkBox.isChecked()) {
            fragment.hiddenApps.add(app.getIdentifier());
            if (checkSwitcher.getDisplayedChild() == 0)
                checkSwitcher.showNext();
        } else {
            fragment.hiddenApps.remove(app.getIdentifier());
            if (checkSwitcher.getDisplayedChild() == 1)
                checkSwitcher.showPrevious();
        }
    }
}
