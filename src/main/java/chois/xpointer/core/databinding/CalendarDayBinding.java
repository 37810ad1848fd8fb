/*
 * Inflates or wraps the calendar_day layout and holds typed references to its RelativeLayout root
 * and the single Button inside it. Both inflate overloads end in bind, which looks the button up
 * by id and fails at once with a named error when it is absent.
 */
package chois.xpointer.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import chois.xpointer.core.R;

public final class CalendarDayBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button calendarDayGridcell;

  private CalendarDayBinding(@NonNull RelativeLayout rootView,
      @NonNull Button calendarDayGridcell) {
    this.rootView = rootView;
    this.calendarDayGridcell = calendarDayGridcell;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CalendarDayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CalendarDayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params for it; attaching is done
    // separately below, so a true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.calendar_day, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CalendarDayBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.calendar_day_gridcell;
      Button calendarDayGridcell = rootView.findViewById(id);
      if (calendarDayGridcell == null) {
        break missingId;
      }

      return new CalendarDayBinding((RelativeLayout) rootView, calendarDayGridcell);
    }
    // Reached only after the break, so id still holds the id whose lookup came back null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
