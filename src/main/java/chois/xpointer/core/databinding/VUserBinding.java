/*
 * Holds typed references to the views of the v_user layout, whose root is a LinearLayout. The
 * inflate overloads inflate that layout and pass the root to bind. bind looks up five child views
 * by id and builds the binding, storing the root both as rootView and as userlistback. If a child
 * view is missing, bind throws rather than returning a partial binding.
 */
package chois.xpointer.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import chois.xpointer.core.R;

public final class VUserBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnLogout;

  @NonNull
  public final ImageView imgLogout;

  @NonNull
  public final ImageView imgUserCloud;

  @NonNull
  public final ImageView imgUserProfile;

  @NonNull
  public final TextView txtUserName;

  /**
   * Always the same object as rootView, because bind fills it from the cast root rather than from
   * an id lookup.
   */
  @NonNull
  public final LinearLayout userlistback;

  private VUserBinding(@NonNull LinearLayout rootView, @NonNull Button btnLogout,
      @NonNull ImageView imgLogout, @NonNull ImageView imgUserCloud,
      @NonNull ImageView imgUserProfile, @NonNull TextView txtUserName,
      @NonNull LinearLayout userlistback) {
    this.rootView = rootView;
    this.btnLogout = btnLogout;
    this.imgLogout = imgLogout;
    this.imgUserCloud = imgUserCloud;
    this.imgUserProfile = imgUserProfile;
    this.txtUserName = txtUserName;
    this.userlistback = userlistback;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VUserBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching, so the returned root is detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VUserBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The inflater is never asked to attach; attaching happens by hand below. So parent must be
    // non-null whenever attachToParent is true, or addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.v_user, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VUserBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the error below can name the missing view.
    int id;
    // Breaking out of this labelled block skips the return and reaches the error path with id
    // still set to the failed lookup. Lookups run in a fixed order, so if btn_logout and
    // txt_user_name are both absent, btn_logout is the one reported.
    missingId: {
      id = R.id.btn_logout;
      Button btnLogout = rootView.findViewById(id);
      if (btnLogout == null) {
        break missingId;
      }

      id = R.id.img_logout;
      ImageView imgLogout = rootView.findViewById(id);
      if (imgLogout == null) {
        break missingId;
      }

      id = R.id.img_user_cloud;
      ImageView imgUserCloud = rootView.findViewById(id);
      if (imgUserCloud == null) {
        break missingId;
      }

      id = R.id.img_user_profile;
      ImageView imgUserProfile = rootView.findViewById(id);
      if (imgUserProfile == null) {
        break missingId;
      }

      id = R.id.txt_user_name;
      TextView txtUserName = rootView.findViewById(id);
      if (txtUserName == null) {
        break missingId;
      }

      // A root that is not a LinearLayout fails here with a ClassCastException, not with the
      // missing-view error.
      LinearLayout userlistback = (LinearLayout) rootView;

      return new VUserBinding((LinearLayout) rootView, btnLogout, imgLogout, imgUserCloud,
          imgUserProfile, txtUserName, userlistback);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
