/*
 * Builds a typed holder for the views of the registration layout so callers reach each child
 * through a field instead of looking it up by id. inflate creates the layout from
 * R.layout.fragment_regist and hands the root to bind. bind finds every required view in the
 * root's subtree and throws as soon as one is absent, so a returned object never holds a null
 * field. The root must be a LinearLayout, checked only when the object is built.
 */
package chois.xpointer.xthermo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import chois.xpointer.xthermo.R;

import com.suke.widget.SwitchButton;

/**
 * Instances can only come from bind, either directly or through inflate, because the constructor
 * is private; every field is final and set once.
 */
public final class FragmentRegistBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView btnAddImage;

  @NonNull
  public final ImageView btnAddImage2;

  @NonNull
  public final Button btnAddImage3;

  @NonNull
  public final RadioButton btnBoy;

  @NonNull
  public final Button btnCancel;

  @NonNull
  public final Button btnDelete;

  @NonNull
  public final RadioButton btnGirl;

  @NonNull
  public final Button btnRegister;

  @NonNull
  public final Button btnSecurity;

  /**
   * Typed as Button, not EditText, so it matches whatever the layout declares under edit_age; a
   * different class there makes bind's cast fail.
   */
  @NonNull
  public final Button editAge;

  @NonNull
  public final EditText editName;

  @NonNull
  public final Button registOkBtn;

  /**
   * A widget class from an outside library, so the layout must declare that same class under
   * sw_cm_cms for the cast in bind to succeed.
   */
  @NonNull
  public final SwitchButton swCmCms;

  @NonNull
  public final TextView textView;

  @NonNull
  public final TextView txtAge;

  @NonNull
  public final TextView txtCms;

  @NonNull
  public final TextView txtName;

  @NonNull
  public final TextView txtSex;

  /**
   * Only called by bind, after all lookups have returned non-null views.
   */
  private FragmentRegistBinding(@NonNull LinearLayout rootView, @NonNull ImageView btnAddImage,
      @NonNull ImageView btnAddImage2, @NonNull Button btnAddImage3, @NonNull RadioButton btnBoy,
      @NonNull Button btnCancel, @NonNull Button btnDelete, @NonNull RadioButton btnGirl,
      @NonNull Button btnRegister, @NonNull Button btnSecurity, @NonNull Button editAge,
      @NonNull EditText editName, @NonNull Button registOkBtn, @NonNull SwitchButton swCmCms,
      @NonNull TextView textView, @NonNull TextView txtAge, @NonNull TextView txtCms,
      @NonNull TextView txtName, @NonNull TextView txtSex) {
    this.rootView = rootView;
    this.btnAddImage = btnAddImage;
    this.btnAddImage2 = btnAddImage2;
    this.btnAddImage3 = btnAddImage3;
    this.btnBoy = btnBoy;
    this.btnCancel = btnCancel;
    this.btnDelete = btnDelete;
    this.btnGirl = btnGirl;
    this.btnRegister = btnRegister;
    this.btnSecurity = btnSecurity;
    this.editAge = editAge;
    this.editName = editName;
    this.registOkBtn = registOkBtn;
    this.swCmCms = swCmCms;
    this.textView = textView;
    this.txtAge = txtAge;
    this.txtCms = txtCms;
    this.txtName = txtName;
    this.txtSex = txtSex;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRegistBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRegistBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed even though attaching is off so the inflater can build layout params
    // for the root; attaching happens below, and needs a non-null parent when attachToParent is
    // true.
    View root = inflater.inflate(R.layout.fragment_regist, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs in both cases, so an attached root stays in the parent even if a missing view
    // throws.
    return bind(root);
  }

  /**
   * Works on any view whose subtree carries these ids; lookups run in a fixed order and stop at
   * the first one that fails.
   */
  @NonNull
  public static FragmentRegistBinding bind(@NonNull View rootView) {
    // Each lookup leaves the block with the id of the first missing view.
    int id;
    // Completing every lookup leads to the return inside; a break skips it and goes straight to
    // the throw.
    missingId: {
      id = R.id.btn_add_image;
      ImageView btnAddImage = (ImageView) rootView.findViewById(id);
      if (btnAddImage == null) {
        break missingId;
      }

      id = R.id.btn_add_image2;
      ImageView btnAddImage2 = (ImageView) rootView.findViewById(id);
      if (btnAddImage2 == null) {
        break missingId;
      }

      id = R.id.btn_add_image3;
      Button btnAddImage3 = (Button) rootView.findViewById(id);
      if (btnAddImage3 == null) {
        break missingId;
      }

      id = R.id.btn_boy;
      RadioButton btnBoy = (RadioButton) rootView.findViewById(id);
      if (btnBoy == null) {
        break missingId;
      }

      id = R.id.btn_cancel;
      Button btnCancel = (Button) rootView.findViewById(id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btn_delete;
      Button btnDelete = (Button) rootView.findViewById(id);
      if (btnDelete == null) {
        break missingId;
      }

      id = R.id.btn_girl;
      RadioButton btnGirl = (RadioButton) rootView.findViewById(id);
      if (btnGirl == null) {
        break missingId;
      }

      id = R.id.btn_register;
      Button btnRegister = (Button) rootView.findViewById(id);
      if (btnRegister == null) {
        break missingId;
      }

      id = R.id.btn_security;
      Button btnSecurity = (Button) rootView.findViewById(id);
      if (btnSecurity == null) {
        break missingId;
      }

      id = R.id.edit_age;
      Button editAge = (Button) rootView.findViewById(id);
      if (editAge == null) {
        break missingId;
      }

      id = R.id.edit_name;
      EditText editName = (EditText) rootView.findViewById(id);
      if (editName == null) {
        break missingId;
      }

      id = R.id.regist_ok_btn;
      Button registOkBtn = (Button) rootView.findViewById(id);
      if (registOkBtn == null) {
        break missingId;
      }

      id = R.id.sw_cm_cms;
      SwitchButton swCmCms = (SwitchButton) rootView.findViewById(id);
      if (swCmCms == null) {
        break missingId;
      }

      id = R.id.textView;
      TextView textView = (TextView) rootView.findViewById(id);
      if (textView == null) {
        break missingId;
      }

      id = R.id.txt_age;
      TextView txtAge = (TextView) rootView.findViewById(id);
      if (txtAge == null) {
        break missingId;
      }

      id = R.id.txt_cms;
      TextView txtCms = (TextView) rootView.findViewById(id);
      if (txtCms == null) {
        break missingId;
      }

      id = R.id.txt_name;
      TextView txtName = (TextView) rootView.findViewById(id);
      if (txtName == null) {
        break missingId;
      }

      id = R.id.txt_sex;
      TextView txtSex = (TextView) rootView.findViewById(id);
      if (txtSex == null) {
        break missingId;
      }

      // The root is cast only here, after every lookup has passed, so a root that is not a
      // LinearLayout throws ClassCastException only once all children were found.
      return new FragmentRegistBinding((LinearLayout) rootView, btnAddImage, btnAddImage2,
          btnAddImage3, btnBoy, btnCancel, btnDelete, btnGirl, btnRegister, btnSecurity, editAge,
          editName, registOkBtn, swCmCms, textView, txtAge, txtCms, txtName, txtSex);
    }
    // Only reached through a break, so id is the first id that was not found; getResourceName
    // turns it into a full name, such as one ending in id/txt_sex when that view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
