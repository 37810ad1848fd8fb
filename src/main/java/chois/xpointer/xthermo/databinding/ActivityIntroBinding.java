/*
 * Binds the activity_intro layout, whose root is a RelativeLayout, to three child views: a Button,
 * an ImageButton and a nested RelativeLayout. Inflate produces the tree and bind looks up each
 * view, so construction only succeeds once all three are found.
 */
package chois.xpointer.xthermo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import chois.xpointer.xthermo.R;

public final class ActivityIntroBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final Button btnHelp;

    @NonNull
    public final ImageButton imgHelp;

    @NonNull
    public final RelativeLayout layoutHelp;

    private ActivityIntroBinding(@NonNull RelativeLayout rootView, @NonNull Button btnHelp,
            @NonNull ImageButton imgHelp, @NonNull RelativeLayout layoutHelp) {
        this.rootView = rootView;
        this.btnHelp = btnHelp;
        this.imgHelp = imgHelp;
        this.layoutHelp = layoutHelp;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityIntroBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityIntroBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false keeps the inflater from attaching; the view joins parent only through the
        // addView call, and a true flag with a null parent fails there.
        View root = inflater.inflate(R.layout.activity_intro, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityIntroBinding bind(@NonNull View rootView) {
        int id;
        // Lookups run btn_help, img_help, layout_help; the first one missing ends the block and is
        // the only id named in the NullPointerException.
        missingId: {
            Button btnHelp = rootView.findViewById(R.id.btn_help);
            if (btnHelp == null) {
                id = R.id.btn_help;
                break missingId;
            }

            ImageButton imgHelp = rootView.findViewById(R.id.img_help);
            if (imgHelp == null) {
                id = R.id.img_help;
                break missingId;
            }

            RelativeLayout layoutHelp = rootView.findViewById(R.id.layout_help);
            if (layoutHelp == null) {
                id = R.id.layout_help;
                break missingId;
            }

            // Unlike the LinearLayout-rooted bindings, the root is cast to RelativeLayout, so the
            // layout's top element must be one.
            return new ActivityIntroBinding((RelativeLayout) rootView, btnHelp, imgHelp,
                    layoutHelp);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
