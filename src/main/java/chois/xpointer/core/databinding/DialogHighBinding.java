/*
 * Binds the dialog_high layout, whose RelativeLayout root carries a left button and three text
 * views named title, content and temp. Either inflate overload creates the tree and forwards it to
 * bind. bind finds the children by id and stores the root twice, once as the root and once as
 * layoutAlarm. It throws on the first child that is missing.
 */
package chois.xpointer.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import chois.xpointer.core.R;

public final class DialogHighBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button btLeft;

  @NonNull
  public final RelativeLayout layoutAlarm;

  @NonNull
  public final TextView tvContent;

  @NonNull
  public final TextView tvTemp;

  @NonNull
  public final TextView tvTitle;

  private DialogHighBinding(@NonNull RelativeLayout rootView, @NonNull Button btLeft,
      @NonNull RelativeLayout layoutAlarm, @NonNull TextView tvContent, @NonNull TextView tvTemp,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btLeft = btLeft;
    this.layoutAlarm = layoutAlarm;
    this.tvContent = tvContent;
    this.tvTemp = tvTemp;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogHighBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogHighBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with the parent but without attaching lets parent-based layout params apply while
    // leaving the choice to attach to the flag.
    View root = inflater.inflate(R.layout.dialog_high, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogHighBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.bt_left;
      Button btLeft = rootView.findViewById(id);
      if (btLeft == null) {
        break missingId;
      }

      // The alarm layout is the root view itself.
      RelativeLayout layoutAlarm = (RelativeLayout) rootView;

      // No lookup was made for layoutAlarm, so id still holds bt_left until this line; only
      // lookups that can fail change it.
      id = R.id.tv_content;
      TextView tvContent = rootView.findViewById(id);
      if (tvContent == null) {
        break missingId;
      }

      id = R.id.tv_temp;
      TextView tvTemp = rootView.findViewById(id);
      if (tvTemp == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      return new DialogHighBinding((RelativeLayout) rootView, btLeft, layoutAlarm, tvContent,
          tvTemp, tvTitle);
    }
    // The resulting NullPointerException names the view; for instance, a layout without tv_temp
    // yields a message ending in id/tv_temp.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
