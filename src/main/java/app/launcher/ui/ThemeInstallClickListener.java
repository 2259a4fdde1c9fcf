package app.launcher.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.launcher.galaxys20.ultra.R;

import installer.AppInstaller;
import model.ThemeItem;

/**
 * Controlador de click del botón instalar o abrir un tema.
 * Esta clase redirige al usuario a otra aplicación para instalarla o abrirla,
 * y el texto del botón cambia a "Instalar" o "Abrir" según el estado de la aplicación.
 */
public final class ThemeInstallClickListener implements View.OnClickListener {

    public final ThemeAdapter adapter;
    public final ThemeItem info;
    public final ThemeAdapter.ThemeViewHolder holder;

    public ThemeInstallClickListener(ThemeAdapter adapter, ThemeItem info, ThemeAdapter.ThemeViewHolder holder) {
        this.adapter = adapter;
        this.info = info;
        this.holder = holder;
    }

    @Override
    public final void onClick(View view) {
        Activity activity = this.adapter.context;
        String packageName = this.info.packageName;
        boolean installed;
        try {
            // getApplicationInfo throws when the package is not installed. Any exception is
            // treated as not installed.
            activity.getPackageManager().getApplicationInfo(packageName, 0);
            installed = true;
        } catch (Exception ignored) {
            installed = false;
        }
        if (!installed) {
            // The button text is updated to the state found at click time, before acting on it.
            holder.installButton.setText(activity.getString(R.string.install));
            // A missing theme goes to AppInstaller with its package name and 0.
            new AppInstaller(activity, packageName, 0).install();
        } else {
            holder.installButton.setText(activity.getString(R.string.open));
            // A package with no launcher activity has no launch intent, and then nothing opens.
            Intent intent = activity.getPackageManager().getLaunchIntentForPackage(packageName);
            if (intent != null) {
                activity.startActivity(intent);
            }
        }
    }
}
