/*
 * Connects an InformationCenterActivity's fields to views in its layout and sends clicks on two of
 * those views to the activity's handlers. The constructor looks up each view in source and stores
 * it in the target. It also keeps the two clickable views in its own fields, so that unbind can
 * detach their listeners later. unbind undoes all of this once: it nulls the target's view fields,
 * clears both listeners and then drops the target, so a second call throws.
 */
package com.zennomex.hrms.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zennomex.hrms.R;
import com.zennomex.hrms.view.LineUpdateProgressbar;

public class InformationCenterActivity_ViewBinding<T extends InformationCenterActivity> implements Unbinder {
  protected T target;

  private View view2131297412;

  private View view2131296718;

  @UiThread
  public InformationCenterActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Each required lookup fails at bind time if the layout lacks the id or the view has a
    // different type, rather than leaving a null field behind.
    target.mListView = Utils.findRequiredViewAsType(source, R.id.id_information_center_listview, "field 'mListView'", ListView.class);
    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'txtTitle'", TextView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'refreshLayout'", SwipeRefreshLayout.class);
    // The application row is both a bound field and a click source, so it is found once as a plain
    // View and then cast for the field.
    view = Utils.findRequiredView(source, R.id.rlt_application, "field 'rltApplication' and method 'onApplicationClick'");
    target.rltApplication = Utils.castView(view, R.id.rlt_application, "field 'rltApplication'", RelativeLayout.class);
    view2131297412 = view;
    // DebouncingOnClickListener turns rapid repeated taps into a single call of the handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onApplicationClick();
      }
    });
    target.updateProgressbar = Utils.findRequiredViewAsType(source, R.id.updateProgressbar, "field 'updateProgressbar'", LineUpdateProgressbar.class);
    target.txtApplicationTitle = Utils.findRequiredViewAsType(source, R.id.txt_application_title, "field 'txtApplicationTitle'", TextView.class);
    target.rltContinue = Utils.findRequiredViewAsType(source, R.id.rlt_continue, "field 'rltContinue'", RelativeLayout.class);
    // The back view has no field in the target; only this binding holds a reference to it, which
    // is why unbind has to clear its listener here.
    view = Utils.findRequiredView(source, R.id.id_information_center_ivback, "method 'back'");
    view2131296718 = view;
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
    // this.target is set to null at the end of unbind, so this check catches a second unbind call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mListView = null;
    target.txtTitle = null;
    target.refreshLayout = null;
    target.rltApplication = null;
    target.updateProgressbar = null;
    target.txtApplicationTitle = null;
    target.rltContinue = null;

    view2131297412.setOnClickListener(null);
    view2131297412 = null;
    view2131296718.setOnClickListener(null);
    view2131296718 = null;

    this.target = null;
  }
}
