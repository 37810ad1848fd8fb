/*
 * Gives typed access to the seven child views of the fragment_user layout plus its root. Either
 * inflate overload feeds the inflated root into bind. bind looks up each child by id in
 * declaration order, stops at the first one that is absent, and throws a NullPointerException
 * naming it. Otherwise it passes all references to the private constructor, whose final fields
 * keep them for the object's lifetime.
 */
package chois.xpointer.xthermo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import chois.xpointer.xthermo.R;

public final class FragmentUserBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnAddMain;

  @NonNull
  public final Button btnMainUserAdd;

  @NonNull
  public final Button btnMeasure;

  @NonNull
  public final Button btnUpdate;

  @NonNull
  public final GridView layoutGridUser;

  @NonNull
  public final LinearLayout layoutNullUser;

  @NonNull
  public final TextView txtName;

  /**
   * Called only from bind after every lookup succeeded, so each argument is non-null; references
   * are stored without copying or checks.
   */
  private FragmentUserBinding(@NonNull LinearLayout rootView, @NonNull Button btnAddMain,
      @NonNull Button btnMainUserAdd, @NonNull Button btnMeasure, @NonNull Button btnUpdate,
      @NonNull GridView layoutGridUser, @NonNull LinearLayout layoutNullUser,
      @NonNull TextView txtName) {
    this.rootView = rootView;
    this.btnAddMain = btnAddMain;
    this.btnMainUserAdd = btnMainUserAdd;
    this.btnMeasure = btnMeasure;
    this.btnUpdate = btnUpdate;
    this.layoutGridUser = layoutGridUser;
    this.layoutNullUser = layoutNullUser;
    this.txtName = txtName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentUserBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentUserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is kept false in the inflater call so the returned view is the layout's root
    // rather than the parent; the parent only supplies layout parameters, and attaching is done by
    // addView below.
    View root = inflater.inflate(R.layout.fragment_user, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts any view whose subtree holds all seven ids; the root must also be a LinearLayout,
   * because it is cast to one after the lookups succeed.
   */
  @NonNull
  public static FragmentUserBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported below.
    int id;
    // A break out of this labeled block skips the return and lands on the error path, with id
    // naming the lookup that failed.
    missingId: {
      id = R.id.btn_add_main;
      Button btnAddMain = rootView.findViewById(id);
      if (btnAddMain == null) {
        break missingId;
      }

      id = R.id.btn_main_user_add;
      Button btnMainUserAdd = rootView.findViewById(id);
      if (btnMainUserAdd == null) {
        break missingId;
      }

      id = R.id.btn_measure;
      Button btnMeasure = rootView.findViewById(id);
      if (btnMeasure == null) {
        break missingId;
      }

      id = R.id.btn_update;
      Button btnUpdate = rootView.findViewById(id);
      if (btnUpdate == null) {
        break missingId;
      }

      id = R.id.layout_grid_user;
      GridView layoutGridUser = rootView.findViewById(id);
      if (layoutGridUser == null) {
        break missingId;
      }

      id = R.id.layout_null_user;
      LinearLayout layoutNullUser = rootView.findViewById(id);
      if (layoutNullUser == null) {
        break missingId;
      }

      id = R.id.txt_name;
      TextView txtName = rootView.findViewById(id);
      if (txtName == null) {
        break missingId;
      }

      return new FragmentUserBinding((LinearLayout) rootView, btnAddMain, btnMainUserAdd,
          btnMeasure, btnUpdate, layoutGridUser, layoutNullUser, txtName);
    }
    // For example, if only txt_name is missing, the six earlier lookups pass, id ends as
    // R.id.txt_name, and the exception message ends with that view's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
