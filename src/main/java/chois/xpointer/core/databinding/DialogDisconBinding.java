/*
 * Holds typed references for the dialog_discon layout: a RelativeLayout root with a title
 * container, title and content texts and a single left button. The two inflate overloads build the
 * tree and hand it to bind. bind looks up each child by id in a set order and either returns a
 * complete binding or throws naming the first missing id.
 */
package chois.xpointer.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import chois.xpointer.core.R;

public final class DialogDisconBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button btLeft;

  @NonNull
  public final LinearLayout titleTemplate;

  @NonNull
  public final TextView tvContent;

  @NonNull
  public final TextView tvTitle;

  private DialogDisconBinding(@NonNull RelativeLayout rootView, @NonNull Button btLeft,
      @NonNull LinearLayout titleTemplate, @NonNull TextView tvContent,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btLeft = btLeft;
    this.titleTemplate = titleTemplate;
    this.tvContent = tvContent;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogDisconBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut that neither supplies a parent nor attaches, matching a call with null and false.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogDisconBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_discon, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogDisconBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before each lookup so that on a break it names the child that was not
    // found.
    missingId: {
      id = R.id.bt_left;
      Button btLeft = rootView.findViewById(id);
      if (btLeft == null) {
        break missingId;
      }

      id = R.id.title_template;
      LinearLayout titleTemplate = rootView.findViewById(id);
      if (titleTemplate == null) {
        break missingId;
      }

      id = R.id.tv_content;
      TextView tvContent = rootView.findViewById(id);
      if (tvContent == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      // The root is cast to RelativeLayout here; binding a view of another type, for instance one
      // inflated from dialog_base whose root is a LinearLayout, fails at this cast.
      return new DialogDisconBinding((RelativeLayout) rootView, btLeft, titleTemplate, tvContent,
          tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
