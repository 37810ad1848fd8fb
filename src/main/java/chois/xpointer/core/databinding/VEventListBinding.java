/*
 * Binds the v_event_list layout: a LinearLayout root holding an ImageView and a TextView. Either
 * inflate overload builds the tree and calls bind, which finds both children by id and throws,
 * naming the id, when one is absent.
 */
package chois.xpointer.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import chois.xpointer.core.R;

public final class VEventListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imgMode;

  @NonNull
  public final TextView txtMeasureDate;

  private VEventListBinding(@NonNull LinearLayout rootView, @NonNull ImageView imgMode,
      @NonNull TextView txtMeasureDate) {
    this.rootView = rootView;
    this.imgMode = imgMode;
    this.txtMeasureDate = txtMeasureDate;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VEventListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VEventListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent without attaching gives the root parent-based layout params;
    // with attachToParent true, the parent must be non-null for the addView below.
    View root = inflater.inflate(R.layout.v_event_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VEventListBinding bind(@NonNull View rootView) {
    int id;
    // If img_mode is missing the search stops at once, so the message names img_mode even when
    // txt_measure_date is missing too.
    missingId: {
      id = R.id.img_mode;
      ImageView imgMode = rootView.findViewById(id);
      if (imgMode == null) {
        break missingId;
      }

      id = R.id.txt_measure_date;
      TextView txtMeasureDate = rootView.findViewById(id);
      if (txtMeasureDate == null) {
        break missingId;
      }

      // Reached only when both lookups succeed.
      return new VEventListBinding((LinearLayout) rootView, imgMode, txtMeasureDate);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
