/*
 * Binds the fragment_connect layout to its root LinearLayout and eight child views: a1234, two
 * buttons, two inner layouts, a device ListView, a ProgressBar and txtConnected. Its field set and
 * bind order match ActivityConnectingBinding, but it inflates a different layout resource, so each
 * layout must carry every one of these ids. Construction goes through bind only, after every
 * lookup has returned a view.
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

public final class FragmentConnectBinding implements ViewBinding {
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
     * Private so that a binding exists only after bind has checked each view; each argument is
     * stored as is.
     */
    private FragmentConnectBinding(@NonNull LinearLayout rootView, @NonNull TextView a1234,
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
     * No-parent form of inflate; the root is left detached and built without parent layout params.
     */
    @NonNull
    public static FragmentConnectBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentConnectBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater never attaches here; a non-null parent only shapes layout params, and
        // addView below joins the tree when attachToParent is true. A true flag with a null parent
        // fails at addView.
        View root = inflater.inflate(R.layout.fragment_connect, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentConnectBinding bind(@NonNull View rootView) {
        int id;
        // Eight lookups in field order; the first null stores its id and breaks out, so the
        // exception names only the first absent view even when several are absent.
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

            // progress must resolve to a ProgressBar; findViewById's result is cast on assignment,
            // so a view of another type there throws ClassCastException, not the missing-view
            // error.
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

            // Casting the root to LinearLayout means the layout's top element must be that type.
            return new FragmentConnectBinding((LinearLayout) rootView, a1234, btnHome,
                    btnScanConnecting, layoutDevicelist, layoutNullDevice, listDevice, progress,
                    txtConnected);
        }
        // Only reached after a break; getResourceName gives the id's full package:type/name for
        // the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
