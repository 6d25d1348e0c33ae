/*
 * Builds the About dialog from the app name and the package's version name, read through the
 * package manager.
 */
package brarerix.devteam;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.pm.PackageManager;

// Builds the pages' dialogs
public final class DialogFactory {

    private DialogFactory() {}

    // The About dialog: the app's name and its version name
    public static Dialog createDialog(Activity activity)
    {
        String version;
        try {
            version = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName;
        }
        catch(PackageManager.NameNotFoundException e) {
            // A failed lookup leaves the message with an empty version instead of stopping the
            // dialog from being built.
            version = "";
        }
        // The null listener means OK only closes the dialog.
        return new AlertDialog.Builder(activity)
            .setTitle(R.string.app_name)
            .setMessage(activity.getString(R.string.about_version, version))
            .setPositiveButton(R.string.ok, null)
            .create();
    }
}
