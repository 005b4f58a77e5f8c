/*
 * Connects a SecretHomeActivity to its layout. The constructor looks up the message list, the
 * empty view and the back and add buttons in the source view, stores the list and the empty view
 * on the target, and routes item clicks, long clicks and button clicks to the target's handlers.
 * Views that carry listeners are also kept here so unbind can detach them, and unbind may run only
 * once.
 */
package com.zennomex.hrms.im.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zennomex.hrms.R;
import com.zennomex.hrms.view.EmptyView;

public class SecretHomeActivity_ViewBinding<T extends SecretHomeActivity> implements Unbinder {
  protected T target;

  private View lsvMsgView;
  private View imgBackView;
  private View imgAddView;

  @UiThread
  public SecretHomeActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // One lookup serves the field and both item handlers, so the description names all three; a
    // missing view fails with this text.
    view = Utils.findRequiredView(source, R.id.lsv_msg, "field 'lsvMsg', method 'onMsgClick', and method 'onMsgLongClick'");
    target.lsvMsg = Utils.castView(view, R.id.lsv_msg, "field 'lsvMsg'", ListView.class);
    lsvMsgView = view;
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> p0, View p1, int p2, long p3) {
        target.onMsgClick(p2);
      }
    });
    ((AdapterView<?>) view).setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
      @Override
      public boolean onItemLongClick(AdapterView<?> p0, View p1, int p2, long p3) {
        // Returning the target's boolean tells the list whether the long click was consumed.
        return target.onMsgLongClick(p2);
      }
    });
    target.emptyView = Utils.findRequiredViewAsType(source, R.id.ev_empty, "field 'emptyView'", EmptyView.class);
    // The back and add buttons are kept only so their listeners can be removed, since the target
    // has no field for them. The debouncing listener drops a repeated click that comes in quick
    // succession.
    imgBackView = view = Utils.findRequiredView(source, R.id.img_back, "method 'onBackClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackClick();
      }
    });
    imgAddView = view = Utils.findRequiredView(source, R.id.img_add, "method 'onAddClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAddClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because target is nulled at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.lsvMsg = null;
    target.emptyView = null;

    ((AdapterView<?>) lsvMsgView).setOnItemClickListener(null);
    ((AdapterView<?>) lsvMsgView).setOnItemLongClickListener(null);
    lsvMsgView = null;
    imgBackView.setOnClickListener(null);
    imgBackView = null;
    imgAddView.setOnClickListener(null);
    imgAddView = null;

    this.target = null;
  }
}
