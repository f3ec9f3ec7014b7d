/*
 * Wraps runtime permission requests so that each caller gets a PermissionCallback instead of
 * handling request codes. requestPermissions checks the grant state first. Only when something is
 * missing does it store the callback under a new request code and ask the system.
 * onRequestPermissionsResult, fed by the activity, looks up that code, removes it and answers
 * once. The codes and callbacks are static state shared by all activities. openSettings and the
 * denial dialog give a route to the settings page after a refusal.
 */
package permission;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.util.SparseArray;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.lm.rolls.gp.R;
import com.lm.rolls.gp.dialog.CommonDialog;
import com.lm.rolls.gp.utils.ToastUtils;

/**
 * Runtime permission requests with a callback. BaseActivity hands every result to
 * onRequestPermissionsResult, which calls the callback of that request once.
 */
public class PermissionHelper {

    public interface PermissionCallback {
        void onGranted();

        void onDenied();
    }

    private static final int REQUEST_CODE_BASE = 0x100;

    /**
     * Pending callbacks keyed by request code, held statically; an entry stays until its result
     * arrives.
     */
    private static final SparseArray<PermissionCallback> sCallbacks = new SparseArray<>();

    private static int sRequestCount;

    /**
     * Calls onGranted at once when everything is already granted; otherwise asks the user and
     * answers when the result arrives.
     */
    public static void requestPermissions(Activity activity, PermissionCallback callback, String... permissions) {
        if (hasPermissions(activity, permissions)) {
            // Runs synchronously, before requestPermissions returns, and no request code is used.
            callback.onGranted();
            return;
        }
        // sRequestCount++ % 0x100 cycles through 0 to 255, so codes run from 0x100 to 0x1FF; the
        // 257th request reuses 0x100 and replaces any callback still pending there.
        int requestCode = REQUEST_CODE_BASE + sRequestCount++ % REQUEST_CODE_BASE;
        sCallbacks.put(requestCode, callback);
        // The callback is stored first because the answer reaches the activity later and is looked
        // up by this code.
        ActivityCompat.requestPermissions(activity, permissions, requestCode);
    }

    public static boolean hasPermissions(Context context, String... permissions) {
        // An empty permissions array skips the loop and counts as granted.
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * onGranted when every permission was granted, onDenied otherwise, including a request that
     * was cancelled with no results. Codes this class did not hand out are ignored.
     */
    public static void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions,
                                                  int[] grantResults) {
        PermissionCallback callback = sCallbacks.get(requestCode);
        if (callback == null) {
            return;
        }
        // Removed before the callback runs, so each code is answered once even if the callback
        // throws.
        sCallbacks.remove(requestCode);
        // An empty result array, as when the request is interrupted, starts at false; each result
        // is then ANDed in.
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            granted &= result == PackageManager.PERMISSION_GRANTED;
        }
        if (granted) {
            callback.onGranted();
        } else {
            callback.onDenied();
        }
    }

    /**
     * The system settings page of this app, where permissions can be granted by hand.
     */
    public static void openSettings(Activity activity) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", activity.getPackageName(), null));
        activity.startActivity(intent);
    }

    public static void showDeniedTip(Activity activity) {
        ToastUtils.showToastResource(R.string.permission_denied_tip);
    }

    /**
     * Explains that the camera permission is missing and offers the settings page.
     */
    public static void showPermissionDeniedDialog(Activity activity) {
        CommonDialog dialog = new CommonDialog(activity);
        dialog.show();
        dialog.setTitleRes(R.string.permission_denied_dialog_title);
        dialog.setConfirmText(R.string.permission_go_to_settings);
        // Opening settings reports nothing back to any PermissionCallback, so a grant made there
        // shows only in a later hasPermissions check.
        dialog.setConfirmListener(() -> openSettings(activity));
    }
}
