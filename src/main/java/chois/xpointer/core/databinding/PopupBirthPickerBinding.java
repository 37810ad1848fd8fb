/*
 * Binds the popup_birth_picker layout: a LinearLayout root with three WheelView pickers named
 * year, mon and day, a RelativeLayout, a TextView and an OK button. Each inflate overload creates
 * the tree and forwards it to bind. bind resolves all six children by id before building the
 * object, so the fields can be used without null checks.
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
import chois.xpointer.core.utility.wheel.WheelView;

public final class PopupBirthPickerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * findViewById returns its result typed by the assignment, so a view carrying the day id but of
   * another class than WheelView would fail with a ClassCastException in bind.
   */
  @NonNull
  public final WheelView day;

  @NonNull
  public final RelativeLayout lay;

  @NonNull
  public final WheelView mon;

  @NonNull
  public final Button tempPickerOk;

  @NonNull
  public final TextView txt;

  @NonNull
  public final WheelView year;

  private PopupBirthPickerBinding(@NonNull LinearLayout rootView, @NonNull WheelView day,
      @NonNull RelativeLayout lay, @NonNull WheelView mon, @NonNull Button tempPickerOk,
      @NonNull TextView txt, @NonNull WheelView year) {
    this.rootView = rootView;
    this.day = day;
    this.lay = lay;
    this.mon = mon;
    this.tempPickerOk = tempPickerOk;
    this.txt = txt;
    this.year = year;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupBirthPickerBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflate(inflater, null, false): no parent, so no parent layout params, and no
    // attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupBirthPickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.popup_birth_picker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupBirthPickerBinding bind(@NonNull View rootView) {
    int id;
    // Lookups follow alphabetical id order, day first and year last, so if both day and year were
    // missing the error would report day.
    missingId: {
      id = R.id.day;
      WheelView day = rootView.findViewById(id);
      if (day == null) {
        break missingId;
      }

      id = R.id.lay;
      RelativeLayout lay = rootView.findViewById(id);
      if (lay == null) {
        break missingId;
      }

      id = R.id.mon;
      WheelView mon = rootView.findViewById(id);
      if (mon == null) {
        break missingId;
      }

      id = R.id.temp_picker_ok;
      Button tempPickerOk = rootView.findViewById(id);
      if (tempPickerOk == null) {
        break missingId;
      }

      id = R.id.txt;
      TextView txt = rootView.findViewById(id);
      if (txt == null) {
        break missingId;
      }

      id = R.id.year;
      WheelView year = rootView.findViewById(id);
      if (year == null) {
        break missingId;
      }

      // Every child has passed its null check by now, so the constructor receives only non-null
      // views.
      return new PopupBirthPickerBinding((LinearLayout) rootView, day, lay, mon, tempPickerOk, txt,
          year);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
