/*
 * Shows a screen with an exit button and a settings button and hands every click on either one to
 * the hosting activity. The activity is captured in onAttach only when it is a StartupActivity. A
 * click then goes through onClick, optionally runs the click hook, and reaches handleClick.
 * handleClick forwards the view only if that activity also implements GrantAccessCallback.
 */
package com.garbetor.startup.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garbetor.R;
import com.garbetor.core.fragments.AbstractFragment;
import com.garbetor.startup.activities.StartupActivity;

import io.embrace.android.embracesdk.ViewSwazzledHooks;

public class CriticalPermissionFragment extends AbstractFragment implements View.OnClickListener {
    static long classId = 4015688035L;

    private static final String TAG = "CriticalPermissionFragment";

    private View layout;
    private StartupActivity ctx;

    private TextView tvExit;
    private TextView tvSettings;

    public static CriticalPermissionFragment newInstance() {
        return new CriticalPermissionFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // For any other host, ctx stays null and every button click is silently dropped.
        if (context instanceof StartupActivity) {
            this.ctx = (StartupActivity) context;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        layout = inflater.inflate(R.layout.fragment_critical_permission, container, false);

        tvExit = layout.findViewById(R.id.critical_permission_bt_exit);
        tvSettings = layout.findViewById(R.id.critical_permission_bt_settings);

        tvExit.setOnClickListener(this);
        tvSettings.setOnClickListener(this);

        return layout;
    }

    private void handleClick(View v) {
        // Both buttons arrive here with their own view, so the receiver must tell exit from
        // settings by v.getId().
        if (ctx != null && ctx instanceof GrantAccessCallback) {

            ((GrantAccessCallback) ctx).grantAccessClick(v);
        }
    }

    /**
     * Returns the static value; a subclass that overrides this with a different number makes
     * onClick bypass the hook.
     */
    public long getClassId() {
        return classId;
    }

    @Override
    public void onClick(View view) {
        // Subclasses skip the click hook
        if (getClassId() != classId) {
            handleClick(view);
            return;
        }
        // The hook runs before the click is handled, and only for this exact class.
        ViewSwazzledHooks.OnClickListener._preOnClick(this, view);
        handleClick(view);
    }

    /**
     * Implemented by the host activity to receive the button view clicked on this screen.
     */
    public interface GrantAccessCallback {

        void grantAccessClick(View v);

    }
}
