/*
 * Shows a two-button MaterialInfoDialog built from the title and message extras of its launching
 * intent, then ends with a result. A click position of 1 sets RESULT_OK and any other sets
 * RESULT_CANCELED. Either way the dialog is dismissed and the activity finishes, so a caller that
 * started it for a result learns the choice.
 */
package com.garbetor.toolbox.foundation.utilities;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import com.garbetor.R;
import com.garbetor.core.fragments.dialogs.MaterialInfoDialog;
import com.garbetor.core.utils.logging.AppLogger;
import com.garbetor.toolbox.controller.ToolboxBaseActivity;

/**
 * class displays Alert message to the user.
 */
public class AlertDialogActivity extends ToolboxBaseActivity {
    String title = "";
    String message = "";
    Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Called before super.onCreate, since window features must be requested before content is
        // added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        // Portrait is locked on every version except Android 8.0 (API 26).
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        context = this;
        // Leaves the screen behind the dialog undimmed.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        Bundle dialogBundle = new Bundle();
        // The launching intent must carry extras, because getExtras() is dereferenced directly.
        dialogBundle.putString("DIALOG TITLE", getIntent().getExtras().getString("title"));
        dialogBundle.putString("DIALOG_TEXT", getIntent().getExtras().getString("message"));
        dialogBundle.putString("POSITIVE_BUTTON_TEXT",getString(R.string.ok));
        dialogBundle.putString("NEGATIVE_BUTTON_TEXT", getString(R.string.cancel));
        // 16 serves as both the dialog identifier and its fragment tag.
        dialogBundle.putInt("DIALOG_IDENTIFIER", 16);
        dialogBundle.putBoolean("IS_CANCELABLE", false);
        dialogBundle.putBoolean("DIALOG_STACKABLE", false);
        final MaterialInfoDialog dialog = MaterialInfoDialog.newInstance(dialogBundle);
        dialog.show(getSupportFragmentManager(), String.valueOf(16));
        AppLogger.d(getClass().getSimpleName(), getClass().getSimpleName() + " showDialog");
        dialog.setDialogClickListener(new MaterialInfoDialog.DialogClickedCallBack() {
            @Override
            public void onDialogClicked(int positionClicked, Bundle bundle) {
                Intent returnIntent = new Intent();
                if (positionClicked == 1) {
                    setResult(RESULT_OK, returnIntent);
                } else {
                    setResult(RESULT_CANCELED, returnIntent);
                }
                dialog.dismiss();
                finish();
            }
        });
    }

    @Override
    public boolean isNavigationDrawerRequired() {
        return false;
    }

}
