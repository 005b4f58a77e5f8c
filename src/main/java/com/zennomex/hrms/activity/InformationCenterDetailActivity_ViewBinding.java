/*
 * Wires an InformationCenterDetailActivity to its layout: four TextView fields are filled from
 * source, and clicks on the next button and the back icon go to onBtnNextClick and back. The two
 * clicked views are kept here so unbind can remove their listeners before dropping the target
 * reference. A second call to unbind throws.
 */
package com.zennomex.hrms.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zennomex.hrms.R;

public class InformationCenterDetailActivity_ViewBinding<T extends InformationCenterDetailActivity> implements Unbinder {
  protected T target;

  private View view2131296351;

  private View view2131296854;

  @UiThread
  public InformationCenterDetailActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.tvContentTitle = Utils.findRequiredViewAsType(source, R.id.id_information_item_title, "field 'tvContentTitle'", TextView.class);
    target.tvContentDate = Utils.findRequiredViewAsType(source, R.id.txt_date, "field 'tvContentDate'", TextView.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.id_information_item_content, "field 'tvContent'", TextView.class);
    // btn_next is both the tvNext field and a click source, so a single lookup serves both.
    view = Utils.findRequiredView(source, R.id.btn_next, "field 'tvNext' and method 'onBtnNextClick'");
    target.tvNext = Utils.castView(view, R.id.btn_next, "field 'tvNext'", TextView.class);
    view2131296351 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnNextClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'back'");
    view2131296854 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Unlike the next button's handler, back takes the clicked view as an argument, so p0 is
        // passed through.
        target.back(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Guards against a second unbind, because the target is cleared at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvContentTitle = null;
    target.tvContentDate = null;
    target.tvContent = null;
    target.tvNext = null;

    view2131296351.setOnClickListener(null);
    view2131296351 = null;
    view2131296854.setOnClickListener(null);
    view2131296854 = null;

    this.target = null;
  }
}
