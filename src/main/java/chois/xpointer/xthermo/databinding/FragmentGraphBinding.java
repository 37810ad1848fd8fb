/*
 * Binds the fragment_graph layout to its root LinearLayout and eight child views: a back button,
 * two RadioButtons, two inner layouts, an event ListView and two text views. inflate creates the
 * tree and hands it to bind, which looks up each view in field order and builds the binding only
 * when every view is found. Since bind alone calls the private constructor and every field is
 * final, each reference is fixed and non-null for the binding's life.
 */
package chois.xpointer.xthermo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import chois.xpointer.xthermo.R;

public final class FragmentGraphBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final Button btnBackList;

    @NonNull
    public final RadioButton btnSelectedAlarm;

    @NonNull
    public final RadioButton btnSelectedPill;

    @NonNull
    public final LinearLayout layoutGraph;

    @NonNull
    public final LinearLayout layoutTemp;

    @NonNull
    public final ListView listEvent;

    @NonNull
    public final TextView txtListUsername;

    @NonNull
    public final TextView txtSelectDate;

    /**
     * Receives views already checked by bind, in lookup order; no further checks happen here.
     */
    private FragmentGraphBinding(@NonNull LinearLayout rootView, @NonNull Button btnBackList,
            @NonNull RadioButton btnSelectedAlarm, @NonNull RadioButton btnSelectedPill,
            @NonNull LinearLayout layoutGraph, @NonNull LinearLayout layoutTemp,
            @NonNull ListView listEvent, @NonNull TextView txtListUsername,
            @NonNull TextView txtSelectDate) {
        this.rootView = rootView;
        this.btnBackList = btnBackList;
        this.btnSelectedAlarm = btnSelectedAlarm;
        this.btnSelectedPill = btnSelectedPill;
        this.layoutGraph = layoutGraph;
        this.layoutTemp = layoutTemp;
        this.listEvent = listEvent;
        this.txtListUsername = txtListUsername;
        this.txtSelectDate = txtSelectDate;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Delegates with a null parent and attachToParent false, so no parent layout params are
     * applied and nothing is attached.
     */
    @NonNull
    public static FragmentGraphBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentGraphBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Attachment is kept out of the inflater call; when attachToParent is true the root is
        // added with addView, so parent must then be non-null.
        View root = inflater.inflate(R.layout.fragment_graph, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentGraphBinding bind(@NonNull View rootView) {
        int id;
        // A null from any lookup records its id and breaks past the constructor; lookups after it
        // never run, so for example a missing btn_selected_pill hides whether layout_graph or
        // later ids exist.
        missingId: {
            Button btnBackList = rootView.findViewById(R.id.btn_back_list);
            if (btnBackList == null) {
                id = R.id.btn_back_list;
                break missingId;
            }

            // Both selection buttons must be RadioButton views; the assignment casts
            // findViewById's result, so a plain Button with this id throws ClassCastException.
            RadioButton btnSelectedAlarm = rootView.findViewById(R.id.btn_selected_alarm);
            if (btnSelectedAlarm == null) {
                id = R.id.btn_selected_alarm;
                break missingId;
            }

            RadioButton btnSelectedPill = rootView.findViewById(R.id.btn_selected_pill);
            if (btnSelectedPill == null) {
                id = R.id.btn_selected_pill;
                break missingId;
            }

            LinearLayout layoutGraph = rootView.findViewById(R.id.layout_graph);
            if (layoutGraph == null) {
                id = R.id.layout_graph;
                break missingId;
            }

            LinearLayout layoutTemp = rootView.findViewById(R.id.layout_temp);
            if (layoutTemp == null) {
                id = R.id.layout_temp;
                break missingId;
            }

            ListView listEvent = rootView.findViewById(R.id.list_event);
            if (listEvent == null) {
                id = R.id.list_event;
                break missingId;
            }

            TextView txtListUsername = rootView.findViewById(R.id.txt_list_username);
            if (txtListUsername == null) {
                id = R.id.txt_list_username;
                break missingId;
            }

            TextView txtSelectDate = rootView.findViewById(R.id.txt_select_date);
            if (txtSelectDate == null) {
                id = R.id.txt_select_date;
                break missingId;
            }

            // Root cast to LinearLayout; another root type throws ClassCastException.
            return new FragmentGraphBinding((LinearLayout) rootView, btnBackList, btnSelectedAlarm,
                    btnSelectedPill, layoutGraph, layoutTemp, listEvent, txtListUsername,
                    txtSelectDate);
        }
        // Converts the recorded int id to its resource name for the NullPointerException message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
