/*
 * Wraps the v_device layout, whose FrameLayout root holds an ImageView and two TextViews,
 * devicename_text and textViewBackground. inflate creates the tree and passes it to bind. bind
 * looks each child up once by id and keeps the references, throwing with the resource name if one
 * is absent.
 */
package chois.xpointer.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import chois.xpointer.core.R;

public final class VDeviceBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView devicenameText;

  @NonNull
  public final ImageView imageViewDevice;

  @NonNull
  public final TextView textViewBackground;

  private VDeviceBinding(@NonNull FrameLayout rootView, @NonNull TextView devicenameText,
      @NonNull ImageView imageViewDevice, @NonNull TextView textViewBackground) {
    this.rootView = rootView;
    this.devicenameText = devicenameText;
    this.imageViewDevice = imageViewDevice;
    this.textViewBackground = textViewBackground;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VDeviceBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attach: the returned root has no parent until a caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VDeviceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.v_device, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VDeviceBinding bind(@NonNull View rootView) {
    int id;
    // Lookup order is devicename_text, imageViewDevice, textViewBackground; a break leaves id on
    // the first of these that was missing.
    missingId: {
      id = R.id.devicename_text;
      TextView devicenameText = rootView.findViewById(id);
      if (devicenameText == null) {
        break missingId;
      }

      id = R.id.imageViewDevice;
      ImageView imageViewDevice = rootView.findViewById(id);
      if (imageViewDevice == null) {
        break missingId;
      }

      id = R.id.textViewBackground;
      TextView textViewBackground = rootView.findViewById(id);
      if (textViewBackground == null) {
        break missingId;
      }

      // The cast requires a FrameLayout root; another root type throws ClassCastException at this
      // point.
      return new VDeviceBinding((FrameLayout) rootView, devicenameText, imageViewDevice,
          textViewBackground);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
