/*
 * Builds a typed holder for the views of the measure screen layout so callers reach each child
 * through a field instead of looking it up by id. inflate creates the layout from
 * R.layout.fragment_measure and hands the root to bind. bind finds every required view in the
 * root's subtree and throws as soon as one is absent, so a returned object never holds a null
 * field. The root must be a LinearLayout, and layoutMeasure is that same root rather than a
 * separate child.
 */
package chois.xpointer.xthermo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import chois.xpointer.xthermo.R;

/**
 * Instances can only come from bind, either directly or through inflate, because the constructor
 * is private; every field is final and fixed at that point.
 */
public final class FragmentMeasureBinding implements ViewBinding {
  /**
   * Holds the top view of the inflated layout; getRoot returns it so the caller can place this
   * screen in its hierarchy.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView batteryImg;

  @NonNull
  public final Button btnBtCheck;

  @NonNull
  public final Button btnCap;

  @NonNull
  public final ImageView btnMeasure;

  @NonNull
  public final Button btnRec;

  @NonNull
  public final Button btnSetting;

  @NonNull
  public final TextView helpMeasure1;

  @NonNull
  public final TextView helpMeasure2;

  @NonNull
  public final ImageView imgBt;

  @NonNull
  public final ImageView imgMeasureUser2;

  @NonNull
  public final ImageView imgMqtt;

  @NonNull
  public final ImageView imgStatus;

  @NonNull
  public final ImageView imgUser;

  /**
   * Set to the root view itself in bind, so it and getRoot() are the same object.
   */
  @NonNull
  public final LinearLayout layoutMeasure;

  @NonNull
  public final LinearLayout layoutNotConnected;

  @NonNull
  public final LinearLayout titleMenu;

  @NonNull
  public final TextView txtDid;

  @NonNull
  public final TextView txtLapTemp;

  @NonNull
  public final TextView txtLapTime;

  @NonNull
  public final TextView txtTemp;

  @NonNull
  public final TextView txtTempState;

  @NonNull
  public final TextView txtUnit;

  @NonNull
  public final TextView txtUser;

  private FragmentMeasureBinding(@NonNull LinearLayout rootView, @NonNull ImageView batteryImg,
      @NonNull Button btnBtCheck, @NonNull Button btnCap, @NonNull ImageView btnMeasure,
      @NonNull Button btnRec, @NonNull Button btnSetting, @NonNull TextView helpMeasure1,
      @NonNull TextView helpMeasure2, @NonNull ImageView imgBt, @NonNull ImageView imgMeasureUser2,
      @NonNull ImageView imgMqtt, @NonNull ImageView imgStatus, @NonNull ImageView imgUser,
      @NonNull LinearLayout layoutMeasure, @NonNull LinearLayout layoutNotConnected,
      @NonNull LinearLayout titleMenu, @NonNull TextView txtDid, @NonNull TextView txtLapTemp,
      @NonNull TextView txtLapTime, @NonNull TextView txtTemp, @NonNull TextView txtTempState,
      @NonNull TextView txtUnit, @NonNull TextView txtUser) {
    this.rootView = rootView;
    this.batteryImg = batteryImg;
    this.btnBtCheck = btnBtCheck;
    this.btnCap = btnCap;
    this.btnMeasure = btnMeasure;
    this.btnRec = btnRec;
    this.btnSetting = btnSetting;
    this.helpMeasure1 = helpMeasure1;
    this.helpMeasure2 = helpMeasure2;
    this.imgBt = imgBt;
    this.imgMeasureUser2 = imgMeasureUser2;
    this.imgMqtt = imgMqtt;
    this.imgStatus = imgStatus;
    this.imgUser = imgUser;
    this.layoutMeasure = layoutMeasure;
    this.layoutNotConnected = layoutNotConnected;
    this.titleMenu = titleMenu;
    this.txtDid = txtDid;
    this.txtLapTemp = txtLapTemp;
    this.txtLapTime = txtLapTime;
    this.txtTemp = txtTemp;
    this.txtTempState = txtTempState;
    this.txtUnit = txtUnit;
    this.txtUser = txtUser;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the inflater has no container to build layout params from, and nothing is
   * attached.
   */
  @NonNull
  public static FragmentMeasureBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMeasureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed even though attaching is off so the inflater can build layout params
    // for the root from it; attaching, if wanted, is done separately below.
    View root = inflater.inflate(R.layout.fragment_measure, parent, false);
    // When attachToParent is true the parent must be non-null, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs in both cases, so an attached root is already in the parent when a missing view
    // throws.
    return bind(root);
  }

  /**
   * Works on any view whose subtree carries these ids, not only one made by inflate; lookups run
   * in a fixed order and stop at the first one that fails.
   */
  @NonNull
  public static FragmentMeasureBinding bind(@NonNull View rootView) {
    // Each lookup leaves the block with the id of the first missing view.
    int id;
    // Falling off the end of this block without returning means a view was missing, and control
    // goes straight to the throw below.
    missingId: {
      id = R.id.battery_img;
      // A view found under this id but of another class makes the cast throw ClassCastException
      // instead of the missing-view exception.
      ImageView batteryImg = (ImageView) rootView.findViewById(id);
      if (batteryImg == null) {
        break missingId;
      }

      id = R.id.btn_bt_check;
      Button btnBtCheck = (Button) rootView.findViewById(id);
      if (btnBtCheck == null) {
        break missingId;
      }

      id = R.id.btn_cap;
      Button btnCap = (Button) rootView.findViewById(id);
      if (btnCap == null) {
        break missingId;
      }

      id = R.id.btn_measure;
      ImageView btnMeasure = (ImageView) rootView.findViewById(id);
      if (btnMeasure == null) {
        break missingId;
      }

      id = R.id.btn_rec;
      Button btnRec = (Button) rootView.findViewById(id);
      if (btnRec == null) {
        break missingId;
      }

      id = R.id.btn_setting;
      Button btnSetting = (Button) rootView.findViewById(id);
      if (btnSetting == null) {
        break missingId;
      }

      id = R.id.help_measure1;
      TextView helpMeasure1 = (TextView) rootView.findViewById(id);
      if (helpMeasure1 == null) {
        break missingId;
      }

      id = R.id.help_measure2;
      TextView helpMeasure2 = (TextView) rootView.findViewById(id);
      if (helpMeasure2 == null) {
        break missingId;
      }

      id = R.id.img_bt;
      ImageView imgBt = (ImageView) rootView.findViewById(id);
      if (imgBt == null) {
        break missingId;
      }

      id = R.id.img_measure_user2;
      ImageView imgMeasureUser2 = (ImageView) rootView.findViewById(id);
      if (imgMeasureUser2 == null) {
        break missingId;
      }

      id = R.id.img_mqtt;
      ImageView imgMqtt = (ImageView) rootView.findViewById(id);
      if (imgMqtt == null) {
        break missingId;
      }

      id = R.id.img_status;
      ImageView imgStatus = (ImageView) rootView.findViewById(id);
      if (imgStatus == null) {
        break missingId;
      }

      id = R.id.img_user;
      ImageView imgUser = (ImageView) rootView.findViewById(id);
      if (imgUser == null) {
        break missingId;
      }

      // No lookup is made here: the root itself is cast, so a root that is not a LinearLayout
      // throws ClassCastException at this point, before the remaining lookups run.
      LinearLayout layoutMeasure = (LinearLayout) rootView;

      id = R.id.layout_not_connected;
      LinearLayout layoutNotConnected = (LinearLayout) rootView.findViewById(id);
      if (layoutNotConnected == null) {
        break missingId;
      }

      id = R.id.title_menu;
      LinearLayout titleMenu = (LinearLayout) rootView.findViewById(id);
      if (titleMenu == null) {
        break missingId;
      }

      id = R.id.txt_did;
      TextView txtDid = (TextView) rootView.findViewById(id);
      if (txtDid == null) {
        break missingId;
      }

      id = R.id.txt_lapTemp;
      TextView txtLapTemp = (TextView) rootView.findViewById(id);
      if (txtLapTemp == null) {
        break missingId;
      }

      id = R.id.txt_lapTime;
      TextView txtLapTime = (TextView) rootView.findViewById(id);
      if (txtLapTime == null) {
        break missingId;
      }

      id = R.id.txt_temp;
      TextView txtTemp = (TextView) rootView.findViewById(id);
      if (txtTemp == null) {
        break missingId;
      }

      id = R.id.txt_temp_state;
      TextView txtTempState = (TextView) rootView.findViewById(id);
      if (txtTempState == null) {
        break missingId;
      }

      id = R.id.txt_unit;
      TextView txtUnit = (TextView) rootView.findViewById(id);
      if (txtUnit == null) {
        break missingId;
      }

      id = R.id.txt_user;
      TextView txtUser = (TextView) rootView.findViewById(id);
      if (txtUser == null) {
        break missingId;
      }

      return new FragmentMeasureBinding((LinearLayout) rootView, batteryImg, btnBtCheck, btnCap,
          btnMeasure, btnRec, btnSetting, helpMeasure1, helpMeasure2, imgBt, imgMeasureUser2, imgMqtt,
          imgStatus, imgUser, layoutMeasure, layoutNotConnected, titleMenu, txtDid, txtLapTemp,
          txtLapTime, txtTemp, txtTempState, txtUnit, txtUser);
    }
    // Only reached through a break, so id is the first id that was not found; getResourceName
    // gives its full name, such as a name ending in id/txt_unit when that text view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
