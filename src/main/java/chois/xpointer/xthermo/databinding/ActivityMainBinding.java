/*
 * Binds the activity_main layout to its root LinearLayout and the single child base_layout. With
 * only one view to check, bind tests it directly and throws instead of using a labelled block.
 */
package chois.xpointer.xthermo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import chois.xpointer.xthermo.R;

public final class ActivityMainBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final LinearLayout baseLayout;

    private ActivityMainBinding(@NonNull LinearLayout rootView,
            @NonNull LinearLayout baseLayout) {
        this.rootView = rootView;
        this.baseLayout = baseLayout;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * parent, if given, supplies layout params only; attaching happens through addView when
     * attachToParent is true, which needs parent to be non-null.
     */
    @NonNull
    public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_main, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityMainBinding bind(@NonNull View rootView) {
        LinearLayout baseLayout = rootView.findViewById(R.id.base_layout);
        // A missing base_layout throws NullPointerException naming the id via getResourceName, and
        // no binding is built.
        if (baseLayout == null) {
            throw new NullPointerException(
                    "Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.base_layout)));
        }
        // The cast fails with ClassCastException if the root isn't a LinearLayout.
        return new ActivityMainBinding((LinearLayout) rootView, baseLayout);
    }
}
