/*
 * Wraps the dialog_wifi layout, whose root is a ScrollView holding a title RelativeLayout, a
 * content LinearLayout and a TextView. inflate builds the tree and passes it to bind, which
 * fetches the three children by id and returns them with the root, or throws if one is missing.
 */
package chois.xpointer.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import chois.xpointer.core.R;

public final class DialogWifiBinding implements ViewBinding {
  /**
   * Typed as ScrollView, so getRoot returns the scrolling container directly and callers need no
   * cast.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final LinearLayout layoutContent;

  @NonNull
  public final RelativeLayout layoutTitle;

  @NonNull
  public final TextView testTv;

  private DialogWifiBinding(@NonNull ScrollView rootView, @NonNull LinearLayout layoutContent,
      @NonNull RelativeLayout layoutTitle, @NonNull TextView testTv) {
    this.rootView = rootView;
    this.layoutContent = layoutContent;
    this.layoutTitle = layoutTitle;
    this.testTv = testTv;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogWifiBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogWifiBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is kept out of the inflater call and done with addView only when asked, so the
    // parent is required whenever attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_wifi, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogWifiBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.layout_content;
      LinearLayout layoutContent = rootView.findViewById(id);
      if (layoutContent == null) {
        break missingId;
      }

      id = R.id.layout_title;
      RelativeLayout layoutTitle = rootView.findViewById(id);
      if (layoutTitle == null) {
        break missingId;
      }

      id = R.id.test_tv;
      TextView testTv = rootView.findViewById(id);
      if (testTv == null) {
        break missingId;
      }

      // The cast to ScrollView is the only check on the root's type; a root of any other class
      // fails here, after all children were found.
      return new DialogWifiBinding((ScrollView) rootView, layoutContent, layoutTitle, testTv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
