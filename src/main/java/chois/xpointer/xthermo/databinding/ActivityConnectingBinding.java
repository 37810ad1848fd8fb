/*
 * Binds the activity_connecting layout: one object that holds its root LinearLayout and eight
 * child views, among them two buttons, a device ListView, a ProgressBar and two layouts. Callers
 * get it from either inflate overload or from bind on a tree they already have; inflate always
 * ends in bind, and bind is the only path to the private constructor, so every field is non-null
 * and set once. The ids checked here are the same ones FragmentConnectBinding checks, though the
 * layout inflated differs.
 */
package chois.xpointer.xthermo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import chois.xpointer.xthermo.R;

public final class ActivityConnectingBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView a1234;

    @NonNull
    public final Button btnHome;

    @NonNull
    public final Button btnScanConnecting;

    @NonNull
    public final LinearLayout layoutDevicelist;

    @NonNull
    public final LinearLayout layoutNullDevice;

    @NonNull
    public final ListView listDevice;

    @NonNull
    public final ProgressBar progress;

    @NonNull
    public final TextView txtConnected;

    /**
     * Only bind calls this, after each argument has passed its null check; arguments follow the
     * order of the lookups.
     */
    private ActivityConnectingBinding(@NonNull LinearLayout rootView, @NonNull TextView a1234,
            @NonNull Button btnHome, @NonNull Button btnScanConnecting,
            @NonNull LinearLayout layoutDevicelist, @NonNull LinearLayout layoutNullDevice,
            @NonNull ListView listDevice, @NonNull ProgressBar progress,
            @NonNull TextView txtConnected) {
        this.rootView = rootView;
        this.a1234 = a1234;
        this.btnHome = btnHome;
        this.btnScanConnecting = btnScanConnecting;
        this.layoutDevicelist = layoutDevicelist;
        this.layoutNullDevice = layoutNullDevice;
        this.listDevice = listDevice;
        this.progress = progress;
        this.txtConnected = txtConnected;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Shortcut for a binding with no parent: the root gets no parent layout params and is left for
     * the caller to attach.
     */
    @NonNull
    public static ActivityConnectingBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityConnectingBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToParent is not passed to the inflater; false here lets parent lend its layout
        // params without adding the view, so the addView below is the single point of attachment.
        View root = inflater.inflate(R.layout.activity_connecting, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityConnectingBinding bind(@NonNull View rootView) {
        int id;
        // Each lookup in order tests one id; the first null sets id and breaks out, so if, say,
        // btn_home and progress are both absent only btn_home is reported.
        missingId: {
            TextView a1234 = rootView.findViewById(R.id.a1234);
            if (a1234 == null) {
                id = R.id.a1234;
                break missingId;
            }

            Button btnHome = rootView.findViewById(R.id.btn_home);
            if (btnHome == null) {
                id = R.id.btn_home;
                break missingId;
            }

            Button btnScanConnecting = rootView.findViewById(R.id.btn_scan_connecting);
            if (btnScanConnecting == null) {
                id = R.id.btn_scan_connecting;
                break missingId;
            }

            LinearLayout layoutDevicelist = rootView.findViewById(R.id.layout_devicelist);
            if (layoutDevicelist == null) {
                id = R.id.layout_devicelist;
                break missingId;
            }

            LinearLayout layoutNullDevice = rootView.findViewById(R.id.layout_null_device);
            if (layoutNullDevice == null) {
                id = R.id.layout_null_device;
                break missingId;
            }

            ListView listDevice = rootView.findViewById(R.id.list_device);
            if (listDevice == null) {
                id = R.id.list_device;
                break missingId;
            }

            ProgressBar progress = rootView.findViewById(R.id.progress);
            if (progress == null) {
                id = R.id.progress;
                break missingId;
            }

            TextView txtConnected = rootView.findViewById(R.id.txt_connected);
            if (txtConnected == null) {
                id = R.id.txt_connected;
                break missingId;
            }

            // The cast assumes the layout's root is a LinearLayout; any other root type throws
            // ClassCastException here.
            return new ActivityConnectingBinding((LinearLayout) rootView, a1234, btnHome,
                    btnScanConnecting, layoutDevicelist, layoutNullDevice, listDevice, progress,
                    txtConnected);
        }
        // getResourceName turns the numeric id back into its package:type/name form for the
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
