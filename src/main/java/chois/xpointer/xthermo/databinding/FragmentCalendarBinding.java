/*
 * Binds the fragment_calendar layout: a root LinearLayout holding ten views, among them a calendar
 * GridView, month text with previous and next month buttons, a back button, two ImageViews and a
 * name field. inflate builds the tree and always hands it to bind; bind fetches each view once and
 * only builds the binding when every one is present, so callers can use any field without a null
 * check. Fields are final and public, so a binding stays tied to one tree for its life.
 */
package chois.xpointer.xthermo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import chois.xpointer.xthermo.R;

public final class FragmentCalendarBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final Button btnBackRecord;

    @NonNull
    public final LinearLayout buttonlayout;

    @NonNull
    public final LinearLayout calTitle;

    @NonNull
    public final GridView calendar;

    @NonNull
    public final ImageView calendarImg;

    @NonNull
    public final TextView currentMonth;

    @NonNull
    public final ImageView imgUserProfile;

    @NonNull
    public final Button nextMonth;

    @NonNull
    public final Button prevMonth;

    @NonNull
    public final TextView txtName;

    /**
     * Called only from bind, with arguments in the same order as the lookups there.
     */
    private FragmentCalendarBinding(@NonNull LinearLayout rootView, @NonNull Button btnBackRecord,
            @NonNull LinearLayout buttonlayout, @NonNull LinearLayout calTitle,
            @NonNull GridView calendar, @NonNull ImageView calendarImg,
            @NonNull TextView currentMonth, @NonNull ImageView imgUserProfile,
            @NonNull Button nextMonth, @NonNull Button prevMonth, @NonNull TextView txtName) {
        this.rootView = rootView;
        this.btnBackRecord = btnBackRecord;
        this.buttonlayout = buttonlayout;
        this.calTitle = calTitle;
        this.calendar = calendar;
        this.calendarImg = calendarImg;
        this.currentMonth = currentMonth;
        this.imgUserProfile = imgUserProfile;
        this.nextMonth = nextMonth;
        this.prevMonth = prevMonth;
        this.txtName = txtName;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Calls the three-argument overload with no parent and attachToParent false, leaving the root
     * detached and without parent layout params.
     */
    @NonNull
    public static FragmentCalendarBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentCalendarBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The third argument is always false here; attaching is left to the addView below so it
        // happens once, and only when attachToParent is true.
        View root = inflater.inflate(R.layout.fragment_calendar, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentCalendarBinding bind(@NonNull View rootView) {
        int id;
        // Ten lookups run in field order; whichever id is first to return null is stored and the
        // break skips the remaining lookups and the return, so a layout missing both calendar and
        // txt_name reports only calendar.
        missingId: {
            Button btnBackRecord = rootView.findViewById(R.id.btn_back_record);
            if (btnBackRecord == null) {
                id = R.id.btn_back_record;
                break missingId;
            }

            LinearLayout buttonlayout = rootView.findViewById(R.id.buttonlayout);
            if (buttonlayout == null) {
                id = R.id.buttonlayout;
                break missingId;
            }

            LinearLayout calTitle = rootView.findViewById(R.id.cal_title);
            if (calTitle == null) {
                id = R.id.cal_title;
                break missingId;
            }

            // calendar is typed GridView, so the view with that id must be a GridView;
            // findViewById's generic result is cast on assignment and a different type throws
            // ClassCastException.
            GridView calendar = rootView.findViewById(R.id.calendar);
            if (calendar == null) {
                id = R.id.calendar;
                break missingId;
            }

            ImageView calendarImg = rootView.findViewById(R.id.calendar_img);
            if (calendarImg == null) {
                id = R.id.calendar_img;
                break missingId;
            }

            TextView currentMonth = rootView.findViewById(R.id.currentMonth);
            if (currentMonth == null) {
                id = R.id.currentMonth;
                break missingId;
            }

            ImageView imgUserProfile = rootView.findViewById(R.id.img_user_profile);
            if (imgUserProfile == null) {
                id = R.id.img_user_profile;
                break missingId;
            }

            Button nextMonth = rootView.findViewById(R.id.nextMonth);
            if (nextMonth == null) {
                id = R.id.nextMonth;
                break missingId;
            }

            Button prevMonth = rootView.findViewById(R.id.prevMonth);
            if (prevMonth == null) {
                id = R.id.prevMonth;
                break missingId;
            }

            TextView txtName = rootView.findViewById(R.id.txt_name);
            if (txtName == null) {
                id = R.id.txt_name;
                break missingId;
            }

            // The root must be a LinearLayout or this cast throws ClassCastException.
            return new FragmentCalendarBinding((LinearLayout) rootView, btnBackRecord,
                    buttonlayout, calTitle, calendar, calendarImg, currentMonth, imgUserProfile,
                    nextMonth, prevMonth, txtName);
        }
        // Reached only via break, when id holds the first missing view; the name from getResources
        // is joined to the message with concat.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
