/*
 * Binds the pwd_dialog layout, a RelativeLayout root with a left button, an EditText and a
 * TextView. inflate creates the tree and hands it to bind. bind looks up the three children by id,
 * reuses the root as layoutAlarm and throws on the first missing child.
 */
package chois.xpointer.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import chois.xpointer.core.R;

public final class PwdDialogBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button btLeft;

  @NonNull
  public final RelativeLayout layoutAlarm;

  /**
   * Typed as EditText, so callers can read the entered text through this field directly.
   */
  @NonNull
  public final EditText pwdId;

  @NonNull
  public final TextView pwdIdTxt;

  private PwdDialogBinding(@NonNull RelativeLayout rootView, @NonNull Button btLeft,
      @NonNull RelativeLayout layoutAlarm, @NonNull EditText pwdId, @NonNull TextView pwdIdTxt) {
    this.rootView = rootView;
    this.btLeft = btLeft;
    this.layoutAlarm = layoutAlarm;
    this.pwdId = pwdId;
    this.pwdIdTxt = pwdIdTxt;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PwdDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PwdDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given for layout params only; attaching happens through addView below, which
    // needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.pwd_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PwdDialogBinding bind(@NonNull View rootView) {
    int id;
    // The labelled block gives one exit for all failed lookups, with id left at the last one
    // tried.
    missingId: {
      id = R.id.bt_left;
      Button btLeft = rootView.findViewById(id);
      if (btLeft == null) {
        break missingId;
      }

      // The alarm layout is the root view itself.
      RelativeLayout layoutAlarm = (RelativeLayout) rootView;

      id = R.id.pwd_id;
      EditText pwdId = rootView.findViewById(id);
      if (pwdId == null) {
        break missingId;
      }

      id = R.id.pwd_id_txt;
      TextView pwdIdTxt = rootView.findViewById(id);
      if (pwdIdTxt == null) {
        break missingId;
      }

      // rootView is passed twice, as the root and as layoutAlarm, so both fields refer to the same
      // object.
      return new PwdDialogBinding((RelativeLayout) rootView, btLeft, layoutAlarm, pwdId, pwdIdTxt);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
