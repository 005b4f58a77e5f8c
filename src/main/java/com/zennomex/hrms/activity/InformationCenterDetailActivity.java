/*
 * Shows one pushed message from the information center: its title, formatted creation date and
 * body, plus an action button for one message type. Callers go through startActivity, which puts
 * the message bean into the intent as a Parcelable. onCreate sets up a tinted status bar strip and
 * binds the views, and then init reads the bean back and fills them. The bean's extras string is
 * parsed as JSON to get a type, which decides whether the next button is shown and is checked
 * again when it is clicked.
 */
package com.zennomex.hrms.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zennomex.hrms.R;
import com.zennomex.hrms.base.BaseSwipeActivity;
import com.zennomex.hrms.bean.InformationDetailBean;
import com.zennomex.hrms.utils.DeviceUtil;
import com.zennomex.hrms.utils.StatusBarUtil;
import com.zennomex.hrms.utils.Utils;

import org.json.JSONException;
import org.json.JSONObject;

public class InformationCenterDetailActivity extends BaseSwipeActivity{
    private static final String EXTRA_DATA = "EXTRA_DATA";
    @BindView(R.id.id_information_item_title)
    TextView tvContentTitle;
    @BindView(R.id.txt_date)
    TextView tvContentDate;
    @BindView(R.id.id_information_item_content)
    TextView tvContent;
    @BindView(R.id.btn_next)
    TextView tvNext;
    private InformationDetailBean bean;
    private static final String TAG = "InformationCenterDetail";
    private static final String TYPE_MODIFY_PHONE = "registeredAndModifyPhonePush";
    private String type;
    /**
     * The bean travels under EXTRA_DATA, the same key that init reads it back from.
     */
    public static void startActivity(Context context, InformationDetailBean detailBean){
        Intent intent = new Intent(context,InformationCenterDetailActivity.class);
        intent.putExtra(EXTRA_DATA,detailBean);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setTranslucentForImageViewInFragment(this, null);
        setContentView(R.layout.layout_information_center_detail);
        setStatusBar(true);
        View mStatusBarView = findViewById(R.id.id_statusbar_view);
        // Below API 23, devices that are neither MIUI nor Flyme give the strip a drawable
        // background; every other case gets the flat color.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            if (!DeviceUtil.isMiui() && !DeviceUtil.isFlyme()) {
                mStatusBarView.setBackground(Utils.getDrawable(R.drawable.information_statusbar_bg));
            }else {
                mStatusBarView.setBackgroundColor(Utils.getColor(R.color.infomation_center_statusbar_color));
            }
        }else {
            mStatusBarView.setBackgroundColor(Utils.getColor(R.color.infomation_center_statusbar_color));
        }
        // The strip is resized to the device's status bar height, so the content starts just below
        // the translucent bar.
        LinearLayout.LayoutParams mStatusBarViewLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,DeviceUtil.getStatusBarHeight(Utils.getContext()));
        mStatusBarView.setLayoutParams(mStatusBarViewLp);
        // Binding has to come after setContentView so the views exist, and init has to come after
        // binding because it writes to the bound TextViews.
        ButterKnife.bind(this);
        init();
    }

    private void init() {
        bean = getIntent().getParcelableExtra(EXTRA_DATA);
        // If the intent carries no bean, the views keep their layout text.
        if (bean!=null){
            String dateStr = bean.getCreationDate();
            String extra = bean.getExtrasParams().getExtras();
            initBtnNext(extra);
            String desDate = Utils.getDate(dateStr,"yyyy-MM-dd HH:mm:ss");
            setText(tvContentTitle,bean.getPushListTitle());
            setText(tvContentDate,desDate);
            setText(tvContent,bean.getPushListContent());
        }
    }

    private void initBtnNext(String extra) {
        try {
            JSONObject object = new JSONObject(extra);
            // optString returns an empty string when type is absent, which leaves the button as
            // the layout defines it; a JSON parse failure is logged and leaves type null.
            type = object.optString("type");
            if (TYPE_MODIFY_PHONE.equals(type)){
                tvNext.setVisibility(View.VISIBLE);
                tvNext.setText("立即修改");
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    private void setText(TextView view, String text) {
        // A missing field shows a dash; for example, a null title displays "-".
        view.setText(text == null ? "-" : text);
    }

    @OnClick(R.id.iv_back)
    public void back(View v){
        onBackPressed();

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @OnClick(R.id.btn_next)
    public void onBtnNextClick() {
        // The same type check as in initBtnNext, so a tap only opens phone rebinding for the
        // modify-phone message.
        if (TYPE_MODIFY_PHONE.equals(type)){
            LoginVerifyActivity.startActivityForReBindPhone(this);
        }
    }
}
