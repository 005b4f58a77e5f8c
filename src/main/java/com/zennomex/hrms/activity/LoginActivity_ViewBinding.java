/*
 * Binds LoginActivity's annotated fields to views found in the source view, and wires the
 * country-code and forgot-password clicks to their handler methods. unbind reverses all of it
 * once.
 */
package com.zennomex.hrms.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zennomex.hrms.R;

/**
 * Holds the activity until unbind, which sets target to null so a second unbind fails.
 */
public class LoginActivity_ViewBinding<T extends LoginActivity> implements Unbinder {
  protected T target;

  /**
   * The two clickable views are kept so unbind can detach their listeners.
   */
  private View tvCountryCodeView;

  private View tvForgotView;

  @UiThread
  public LoginActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is missing or the view has the wrong type, and the
    // message names the field.
    target.mTvLogin = Utils.findRequiredViewAsType(source, R.id.id_login_tv_login, "field 'mTvLogin'", TextView.class);
    target.mEditAcount = Utils.findRequiredViewAsType(source, R.id.id_login_edit_name, "field 'mEditAcount'", EditText.class);
    target.mEditPasswd = Utils.findRequiredViewAsType(source, R.id.id_login_edit_pass, "field 'mEditPasswd'", EditText.class);
    target.mImAcountCancel = Utils.findRequiredViewAsType(source, R.id.id_login_cancel_acount, "field 'mImAcountCancel'", ImageView.class);
    target.mImPassCancel = Utils.findRequiredViewAsType(source, R.id.id_login_cancel_passwd, "field 'mImPassCancel'", ImageView.class);
    target.mProLoading = Utils.findRequiredViewAsType(source, R.id.id_login_progressbar, "field 'mProLoading'", ProgressBar.class);
    target.txtTourist = Utils.findRequiredViewAsType(source, R.id.txt_tourist, "field 'txtTourist'", TextView.class);
    target.ckbRememberPass = Utils.findRequiredViewAsType(source, R.id.ckb_remember_password, "field 'ckbRememberPass'", CheckBox.class);
    target.rltRememberPass = Utils.findRequiredViewAsType(source, R.id.rlt_ckb_remember_password, "field 'rltRememberPass'", RelativeLayout.class);
    target.cbPwdVisible = Utils.findRequiredViewAsType(source, R.id.cb_pwd_visible, "field 'cbPwdVisible'", CheckBox.class);
    target.tvRegister = Utils.findRequiredViewAsType(source, R.id.tv_register, "field 'tvRegister'", TextView.class);
    // The country-code view is both a field and a click target, so it is found once and then cast
    // for the field.
    view = Utils.findRequiredView(source, R.id.tv_country_code, "field 'tvCountryCode' and method 'onSelectCountryCode'");
    target.tvCountryCode = Utils.castView(view, R.id.tv_country_code, "field 'tvCountryCode'", TextView.class);
    tvCountryCodeView = view;
    // The debouncing listener drops a click that arrives right after another, so a double tap does
    // not open the picker twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSelectCountryCode();
      }
    });
    target.vLineUsername = Utils.findRequiredView(source, R.id.vLineUsername, "field 'vLineUsername'");
    target.vLinePassword = Utils.findRequiredView(source, R.id.vLinePassword, "field 'vLinePassword'");
    target.ivCode = Utils.findRequiredViewAsType(source, R.id.ivCode, "field 'ivCode'", ImageView.class);
    target.etCode = Utils.findRequiredViewAsType(source, R.id.etCode, "field 'etCode'", EditText.class);
    // The forgot-password view has no field and is looked up only to attach its click handler.
    view = Utils.findRequiredView(source, R.id.tvForgot, "method 'openOAForgotPage'");
    tvForgotView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openOAForgotPage();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Calling unbind twice throws, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulls every bound field so the activity no longer refers to its views.
    target.mTvLogin = null;
    target.mEditAcount = null;
    target.mEditPasswd = null;
    target.mImAcountCancel = null;
    target.mImPassCancel = null;
    target.mProLoading = null;
    target.txtTourist = null;
    target.ckbRememberPass = null;
    target.rltRememberPass = null;
    target.cbPwdVisible = null;
    target.tvRegister = null;
    target.tvCountryCode = null;
    target.vLineUsername = null;
    target.vLinePassword = null;
    target.ivCode = null;
    target.etCode = null;

    // Removes both listeners, because each anonymous listener captured the target activity.
    tvCountryCodeView.setOnClickListener(null);
    tvCountryCodeView = null;
    tvForgotView.setOnClickListener(null);
    tvForgotView = null;

    // Marks the binding as cleared.
    this.target = null;
  }
}
