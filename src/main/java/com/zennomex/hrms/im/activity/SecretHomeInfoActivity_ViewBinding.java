/*
 * Connects a SecretHomeInfoActivity to its layout. The constructor looks up every required view in
 * the source, assigns the eleven view fields on the target and attaches click listeners that
 * forward to the activity's annotated handlers. Each view that has a listener is also kept in a
 * private field so unbind can detach it. unbind clears the target's fields and all the listeners,
 * and it may be called only once.
 */
package com.zennomex.hrms.im.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zennomex.hrms.R;
import com.zennomex.hrms.view.SwitchView;

public class SecretHomeInfoActivity_ViewBinding<T extends SecretHomeInfoActivity> implements Unbinder {
  protected T target;

  /**
   * These views are held apart from the target's fields, which unbind nulls first. Two of them,
   * back and modify-name, have no target field at all.
   */
  private View rltGroupNoJoinView;
  private View grvGroupMembersView;
  private View txtQuitGroupView;
  private View rlExpireTimeView;
  private View imgBackView;
  private View rlModifyNameView;

  @UiThread
  public SecretHomeInfoActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // A view that is both a field and a click source is looked up once and then cast, so a missing
    // view or a wrong type fails with the combined description.
    rltGroupNoJoinView = view = Utils.findRequiredView(source, R.id.rl_group_no_join, "field 'rltGroupNoJoin' and method 'onGroupJoinClick'");
    target.rltGroupNoJoin = Utils.castView(view, R.id.rl_group_no_join, "field 'rltGroupNoJoin'", RelativeLayout.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onGroupJoinClick();
      }
    });
    grvGroupMembersView = view = Utils.findRequiredView(source, R.id.grv_group_members, "field 'grvGroupMembers' and method 'onGroupItemClick'");
    target.grvGroupMembers = Utils.castView(view, R.id.grv_group_members, "field 'grvGroupMembers'", GridView.class);
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> p0, View p1, int p2, long p3) {
        target.onGroupItemClick(p2);
      }
    });
    target.txtNoJoinTip = Utils.findRequiredViewAsType(source, R.id.txt_no_join_tip, "field 'txtNoJoinTip'", TextView.class);
    txtQuitGroupView = view = Utils.findRequiredView(source, R.id.txt_quit_group, "field 'txtQuitGroup' and method 'onQuitGroupClick'");
    target.txtQuitGroup = Utils.castView(view, R.id.txt_quit_group, "field 'txtQuitGroup'", TextView.class);
    // The debouncing listener drops a second click that arrives in quick succession, so a double
    // tap opens the quit dialog once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onQuitGroupClick();
      }
    });
    target.tvGroupName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvGroupName'", TextView.class);
    // The switches are only bound here; the activity attaches their state listeners itself in
    // initView.
    target.switchNoDisturb = Utils.findRequiredViewAsType(source, R.id.switch_no_disturb, "field 'switchNoDisturb'", SwitchView.class);
    target.switchTop = Utils.findRequiredViewAsType(source, R.id.switch_top, "field 'switchTop'", SwitchView.class);
    target.txtExpireTime = Utils.findRequiredViewAsType(source, R.id.txt_expire_time, "field 'txtExpireTime'", TextView.class);
    rlExpireTimeView = view = Utils.findRequiredView(source, R.id.rl_expire_time, "field 'rlExpireTime' and method 'onExpireTimeClick'");
    target.rlExpireTime = Utils.castView(view, R.id.rl_expire_time, "field 'rlExpireTime'", RelativeLayout.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onExpireTimeClick();
      }
    });
    target.lytQuitGroup = Utils.findRequiredViewAsType(source, R.id.lyt_quit_group, "field 'lytQuitGroup'", LinearLayout.class);
    target.imgRight2 = Utils.findRequiredViewAsType(source, R.id.img_right2, "field 'imgRight2'", ImageView.class);
    imgBackView = view = Utils.findRequiredView(source, R.id.img_back, "method 'onBackClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackClick();
      }
    });
    rlModifyNameView = view = Utils.findRequiredView(source, R.id.rl_modify_name, "method 'onModifyName'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onModifyName();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because target is cleared at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rltGroupNoJoin = null;
    target.grvGroupMembers = null;
    target.txtNoJoinTip = null;
    target.txtQuitGroup = null;
    target.tvGroupName = null;
    target.switchNoDisturb = null;
    target.switchTop = null;
    target.txtExpireTime = null;
    target.rlExpireTime = null;
    target.lytQuitGroup = null;
    target.imgRight2 = null;

    // Each listener is detached so that the views stop referencing the activity through the
    // anonymous listener classes.
    rltGroupNoJoinView.setOnClickListener(null);
    rltGroupNoJoinView = null;
    ((AdapterView<?>) grvGroupMembersView).setOnItemClickListener(null);
    grvGroupMembersView = null;
    txtQuitGroupView.setOnClickListener(null);
    txtQuitGroupView = null;
    rlExpireTimeView.setOnClickListener(null);
    rlExpireTimeView = null;
    imgBackView.setOnClickListener(null);
    imgBackView = null;
    rlModifyNameView.setOnClickListener(null);
    rlModifyNameView = null;

    this.target = null;
  }
}
