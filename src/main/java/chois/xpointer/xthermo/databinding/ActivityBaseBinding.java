/*
 * Holds the inflated activity_base view tree and its two named child views so callers skip their
 * own lookups. The inflate overloads build the tree and pass it to bind, which finds each view,
 * checks it for null and only then calls the private constructor, so a returned binding never
 * holds a null view.
 */
package chois.xpointer.xthermo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import chois.xpointer.xthermo.R;

public final class ActivityBaseBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final LinearLayout baseLayout;

    @NonNull
    public final TextView txtVersion;

    private ActivityBaseBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout baseLayout,
            @NonNull TextView txtVersion) {
        this.rootView = rootView;
        this.baseLayout = baseLayout;
        this.txtVersion = txtVersion;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityBaseBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The inflater is always told not to attach, so parent only supplies layout params; addView
     * attaches afterward, which needs a non-null parent when attachToParent is true.
     */
    @NonNull
    public static ActivityBaseBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_base, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityBaseBinding bind(@NonNull View rootView) {
        int id;
        // The first lookup that returns null sets id and breaks out of this block, skipping the
        // constructor and reaching the throw with that one id.
        missingId: {
            LinearLayout baseLayout = rootView.findViewById(R.id.base_layout);
            if (baseLayout == null) {
                id = R.id.base_layout;
                break missingId;
            }

            TextView txtVersion = rootView.findViewById(R.id.txt_version);
            if (txtVersion == null) {
                id = R.id.txt_version;
                break missingId;
            }

            return new ActivityBaseBinding((LinearLayout) rootView, baseLayout, txtVersion);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
