/*
 * Holds direct references to the views of the fragment_setting layout so callers can reach them
 * without their own findViewById calls. Either inflate overload inflates the layout and passes its
 * root to bind. bind looks up every required child by id in a fixed order and hands the results to
 * the private constructor. Every field is final and set once, and getRoot returns the same root
 * that bind received. If any required child is absent, bind throws a NullPointerException naming
 * the first missing id, so a partly filled binding is never returned.
 */
package chois.xpointer.xthermo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import chois.xpointer.xthermo.R;

import com.suke.widget.SwitchButton;

public final class FragmentSettingBinding implements ViewBinding {
  /**
   * The root handed to bind; bind casts it to LinearLayout, so a layout whose root is another view
   * type fails with a ClassCastException before any binding is built.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout btnBack;

  @NonNull
  public final Button btnBtCheck;

  @NonNull
  public final RadioButton btnC;

  @NonNull
  public final RadioButton btnF;

  @NonNull
  public final Button btnSecurity;

  @NonNull
  public final Button btnSettingOk;

  @NonNull
  public final LinearLayout layoutAlarmSetup;

  @NonNull
  public final LinearLayout layoutAlarmUnit;

  @NonNull
  public final RelativeLayout layoutHeaderCloud;

  @NonNull
  public final LinearLayout layoutLimitSetup;

  /**
   * Refers to the same object as rootView, because bind fills it from the root itself rather than
   * from a child lookup.
   */
  @NonNull
  public final LinearLayout layoutSetting;

  @NonNull
  public final RelativeLayout layoutTempAlarm;

  @NonNull
  public final LinearLayout layoutTempUnit;

  @NonNull
  public final TextView lowTempAlarm;

  @NonNull
  public final TextView maxHightemp;

  @NonNull
  public final TextView maxLowtemp;

  @NonNull
  public final SeekBar seekBarMaxvalue;

  @NonNull
  public final SwitchButton swBtSnd;

  @NonNull
  public final SwitchButton swBtVb;

  @NonNull
  public final SwitchButton swCkSnd;

  @NonNull
  public final SwitchButton swCkVb;

  @NonNull
  public final SwitchButton swCmCms;

  @NonNull
  public final SwitchButton swHiSnd;

  @NonNull
  public final SwitchButton swHiVb;

  @NonNull
  public final SwitchButton swLwSnd;

  @NonNull
  public final SwitchButton swLwVb;

  @NonNull
  public final TextView txtCms;

  @NonNull
  public final TextView txtInfo;

  @NonNull
  public final TextView txtMaxval;

  /**
   * Reached only from bind, which has already checked every looked-up argument for null; it stores
   * the references as given and does no checks of its own.
   */
  private FragmentSettingBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout btnBack,
      @NonNull Button btnBtCheck, @NonNull RadioButton btnC, @NonNull RadioButton btnF,
      @NonNull Button btnSecurity, @NonNull Button btnSettingOk,
      @NonNull LinearLayout layoutAlarmSetup, @NonNull LinearLayout layoutAlarmUnit,
      @NonNull RelativeLayout layoutHeaderCloud, @NonNull LinearLayout layoutLimitSetup,
      @NonNull LinearLayout layoutSetting, @NonNull RelativeLayout layoutTempAlarm,
      @NonNull LinearLayout layoutTempUnit, @NonNull TextView lowTempAlarm,
      @NonNull TextView maxHightemp, @NonNull TextView maxLowtemp,
      @NonNull SeekBar seekBarMaxvalue, @NonNull SwitchButton swBtSnd,
      @NonNull SwitchButton swBtVb, @NonNull SwitchButton swCkSnd, @NonNull SwitchButton swCkVb,
      @NonNull SwitchButton swCmCms, @NonNull SwitchButton swHiSnd, @NonNull SwitchButton swHiVb,
      @NonNull SwitchButton swLwSnd, @NonNull SwitchButton swLwVb, @NonNull TextView txtCms,
      @NonNull TextView txtInfo, @NonNull TextView txtMaxval) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.btnBtCheck = btnBtCheck;
    this.btnC = btnC;
    this.btnF = btnF;
    this.btnSecurity = btnSecurity;
    this.btnSettingOk = btnSettingOk;
    this.layoutAlarmSetup = layoutAlarmSetup;
    this.layoutAlarmUnit = layoutAlarmUnit;
    this.layoutHeaderCloud = layoutHeaderCloud;
    this.layoutLimitSetup = layoutLimitSetup;
    this.layoutSetting = layoutSetting;
    this.layoutTempAlarm = layoutTempAlarm;
    this.layoutTempUnit = layoutTempUnit;
    this.lowTempAlarm = lowTempAlarm;
    this.maxHightemp = maxHightemp;
    this.maxLowtemp = maxLowtemp;
    this.seekBarMaxvalue = seekBarMaxvalue;
    this.swBtSnd = swBtSnd;
    this.swBtVb = swBtVb;
    this.swCkSnd = swCkSnd;
    this.swCkVb = swCkVb;
    this.swCmCms = swCmCms;
    this.swHiSnd = swHiSnd;
    this.swHiVb = swHiVb;
    this.swLwSnd = swLwSnd;
    this.swLwVb = swLwVb;
    this.txtCms = txtCms;
    this.txtInfo = txtInfo;
    this.txtMaxval = txtMaxval;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSettingBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater builds no layout parameters from a container and the root is
    // not attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is always false in this call, so the inflater returns the layout's own root
    // rather than the parent, which is what bind needs; the parent only lets the inflater build
    // layout parameters suited to it.
    View root = inflater.inflate(R.layout.fragment_setting, parent, false);
    if (attachToParent) {
      // Attaching is done here instead, adding the root as the parent's last child with the layout
      // parameters built during inflation.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSettingBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported below.
    int id;
    // The labeled block lets any failed lookup jump straight past it with break; the block ends in
    // a return, so control reaches the code after it only when a required view was missing.
    missingId: {
      id = R.id.btn_back;
      // findViewById searches the root and its descendants and returns null when no view carries
      // the id; once one lookup fails, every later lookup is skipped.
      LinearLayout btnBack = rootView.findViewById(id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.btn_bt_check;
      Button btnBtCheck = rootView.findViewById(id);
      if (btnBtCheck == null) {
        break missingId;
      }

      id = R.id.btn_c;
      RadioButton btnC = rootView.findViewById(id);
      if (btnC == null) {
        break missingId;
      }

      id = R.id.btn_f;
      RadioButton btnF = rootView.findViewById(id);
      if (btnF == null) {
        break missingId;
      }

      id = R.id.btn_security;
      Button btnSecurity = rootView.findViewById(id);
      if (btnSecurity == null) {
        break missingId;
      }

      id = R.id.btn_setting_ok;
      Button btnSettingOk = rootView.findViewById(id);
      if (btnSettingOk == null) {
        break missingId;
      }

      id = R.id.layout_alarm_setup;
      LinearLayout layoutAlarmSetup = rootView.findViewById(id);
      if (layoutAlarmSetup == null) {
        break missingId;
      }

      id = R.id.layout_alarm_unit;
      LinearLayout layoutAlarmUnit = rootView.findViewById(id);
      if (layoutAlarmUnit == null) {
        break missingId;
      }

      id = R.id.layout_header_cloud;
      RelativeLayout layoutHeaderCloud = rootView.findViewById(id);
      if (layoutHeaderCloud == null) {
        break missingId;
      }

      id = R.id.layout_limit_setup;
      LinearLayout layoutLimitSetup = rootView.findViewById(id);
      if (layoutLimitSetup == null) {
        break missingId;
      }

      // No lookup happens for this field: the root itself stands for it, and the cast throws
      // ClassCastException if the root is not a LinearLayout.
      LinearLayout layoutSetting = (LinearLayout) rootView;

      id = R.id.layout_tempAlarm;
      RelativeLayout layoutTempAlarm = rootView.findViewById(id);
      if (layoutTempAlarm == null) {
        break missingId;
      }

      id = R.id.layout_temp_unit;
      LinearLayout layoutTempUnit = rootView.findViewById(id);
      if (layoutTempUnit == null) {
        break missingId;
      }

      id = R.id.low_temp_alarm;
      TextView lowTempAlarm = rootView.findViewById(id);
      if (lowTempAlarm == null) {
        break missingId;
      }

      id = R.id.max_hightemp;
      TextView maxHightemp = rootView.findViewById(id);
      if (maxHightemp == null) {
        break missingId;
      }

      id = R.id.max_lowtemp;
      TextView maxLowtemp = rootView.findViewById(id);
      if (maxLowtemp == null) {
        break missingId;
      }

      id = R.id.seekBar_maxvalue;
      SeekBar seekBarMaxvalue = rootView.findViewById(id);
      if (seekBarMaxvalue == null) {
        break missingId;
      }

      id = R.id.sw_bt_snd;
      SwitchButton swBtSnd = rootView.findViewById(id);
      if (swBtSnd == null) {
        break missingId;
      }

      id = R.id.sw_bt_vb;
      SwitchButton swBtVb = rootView.findViewById(id);
      if (swBtVb == null) {
        break missingId;
      }

      id = R.id.sw_ck_snd;
      SwitchButton swCkSnd = rootView.findViewById(id);
      if (swCkSnd == null) {
        break missingId;
      }

      id = R.id.sw_ck_vb;
      SwitchButton swCkVb = rootView.findViewById(id);
      if (swCkVb == null) {
        break missingId;
      }

      id = R.id.sw_cm_cms;
      SwitchButton swCmCms = rootView.findViewById(id);
      if (swCmCms == null) {
        break missingId;
      }

      id = R.id.sw_hi_snd;
      SwitchButton swHiSnd = rootView.findViewById(id);
      if (swHiSnd == null) {
        break missingId;
      }

      id = R.id.sw_hi_vb;
      SwitchButton swHiVb = rootView.findViewById(id);
      if (swHiVb == null) {
        break missingId;
      }

      id = R.id.sw_lw_snd;
      SwitchButton swLwSnd = rootView.findViewById(id);
      if (swLwSnd == null) {
        break missingId;
      }

      id = R.id.sw_lw_vb;
      SwitchButton swLwVb = rootView.findViewById(id);
      if (swLwVb == null) {
        break missingId;
      }

      id = R.id.txt_cms;
      TextView txtCms = rootView.findViewById(id);
      if (txtCms == null) {
        break missingId;
      }

      id = R.id.txt_info;
      TextView txtInfo = rootView.findViewById(id);
      if (txtInfo == null) {
        break missingId;
      }

      id = R.id.txt_maxval;
      TextView txtMaxval = rootView.findViewById(id);
      if (txtMaxval == null) {
        break missingId;
      }

      // Reached only when all 28 child lookups returned a view; the root is passed twice, once as
      // the root and once as layoutSetting.
      return new FragmentSettingBinding((LinearLayout) rootView, btnBack, btnBtCheck, btnC, btnF,
          btnSecurity, btnSettingOk, layoutAlarmSetup, layoutAlarmUnit, layoutHeaderCloud,
          layoutLimitSetup, layoutSetting, layoutTempAlarm, layoutTempUnit, lowTempAlarm,
          maxHightemp, maxLowtemp, seekBarMaxvalue, swBtSnd, swBtVb, swCkSnd, swCkVb, swCmCms,
          swHiSnd, swHiVb, swLwSnd, swLwVb, txtCms, txtInfo, txtMaxval);
    }
    // id still holds the value assigned just before the failed lookup. For example, if btn_back
    // and btn_bt_check are present but btn_c is absent, the break leaves id at R.id.btn_c, and
    // getResourceName turns it into its full package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
