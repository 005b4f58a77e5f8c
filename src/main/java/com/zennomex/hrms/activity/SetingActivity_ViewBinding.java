/*
 * Connects SetingActivity to its layout. The constructor finds each bound view under source and
 * casts it into the activity's field. For the clickable rows and the back button, it also attaches
 * a debouncing listener that calls the matching activity method. The views that got listeners are
 * kept in this object so unbind can detach them; unbind then clears every field it set and the
 * target itself. A second unbind call throws, because target is null after the first.
 */
package com.zennomex.hrms.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zennomex.hrms.R;
import com.zennomex.hrms.view.SwitchView;

public class SetingActivity_ViewBinding<T extends SetingActivity> implements Unbinder {
  /**
   * Cleared to null by unbind; that null is how a later unbind call detects that the bindings were
   * already released.
   */
  protected T target;

  /**
   * Held only so that unbind can remove the click listener attached to this view.
   */
  private View modifyPatternView;

  private View goNotificationView;

  private View logoutView;

  private View rebindPhoneView;

  private View backView;

  @UiThread
  public SetingActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Required lookups throw if the ID is missing from the layout, and the description string
    // names the field or method in that error.
    target.swPattern = Utils.findRequiredViewAsType(source, R.id.sw_pattern_lock, "field 'swPattern'", SwitchView.class);
    view = Utils.findRequiredView(source, R.id.rl_pattern_lock_modify, "field 'rlPatternLockModify' and method 'onModifyPattern'");
    target.rlPatternLockModify = Utils.castView(view, R.id.rl_pattern_lock_modify, "field 'rlPatternLockModify'", RelativeLayout.class);
    modifyPatternView = view;
    // DebouncingOnClickListener drops clicks that arrive right after another one, so a double tap
    // doesn't open the same screen twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onModifyPattern();
      }
    });
    target.rlFingerprintLock = Utils.findRequiredViewAsType(source, R.id.rl_fingerprint_lock_toggle, "field 'rlFingerprintLock'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.rlt_setting_push, "field 'rlPush' and method 'goNotificationSetting'");
    target.rlPush = Utils.castView(view, R.id.rlt_setting_push, "field 'rlPush'", RelativeLayout.class);
    goNotificationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goNotificationSetting();
      }
    });
    target.swFingerPrint = Utils.findRequiredViewAsType(source, R.id.sw_fingerprint_lock, "field 'swFingerPrint'", SwitchView.class);
    view = Utils.findRequiredView(source, R.id.rlt_logout, "field 'rltLogout' and method 'onLogout'");
    target.rltLogout = Utils.castView(view, R.id.rlt_logout, "field 'rltLogout'", RelativeLayout.class);
    logoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLogout();
      }
    });
    target.tvPhone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tvPhone'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rlt_rebind_phone, "field 'rltRebindPhone' and method 'onRebindPhone'");
    target.rltRebindPhone = Utils.castView(view, R.id.rlt_rebind_phone, "field 'rltRebindPhone'", RelativeLayout.class);
    rebindPhoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRebindPhone();
      }
    });
    // swAuth gets no listener here; its click handler is set in SetingActivity.onCreate.
    target.swAuth = Utils.findRequiredViewAsType(source, R.id.swAuth, "field 'swAuth'", SwitchView.class);
    target.rlAuth = Utils.findRequiredViewAsType(source, R.id.rlAuth, "field 'rlAuth'", RelativeLayout.class);
    // The back button is bound only for its click and has no field in the activity.
    view = Utils.findRequiredView(source, R.id.id_setting_iv_back, "method 'back'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.swPattern = null;
    target.rlPatternLockModify = null;
    target.rlFingerprintLock = null;
    target.rlPush = null;
    target.swFingerPrint = null;
    target.rltLogout = null;
    target.tvPhone = null;
    target.rltRebindPhone = null;
    target.swAuth = null;
    target.rlAuth = null;

    // Detaching the listeners removes their references to the activity, in addition to clearing
    // the fields above.
    modifyPatternView.setOnClickListener(null);
    modifyPatternView = null;
    goNotificationView.setOnClickListener(null);
    goNotificationView = null;
    logoutView.setOnClickListener(null);
    logoutView = null;
    rebindPhoneView.setOnClickListener(null);
    rebindPhoneView = null;
    backView.setOnClickListener(null);
    backView = null;

    this.target = null;
  }
}
