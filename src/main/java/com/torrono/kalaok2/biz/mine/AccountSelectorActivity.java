/*
 * Screen where the user picks one of two account entry points, gated by an agreement check when no
 * union id is bound. loadData reads the login type from the intent into a static field, shows or
 * hides the agreement views, and wires the click handlers. The first entry starts
 * WeChatLoginActivity with that type, and the second calls the ad loader's onAdClosed. Both then
 * finish this screen, but only once the check mark is selected if it is visible.
 */
package com.torrono.kalaok2.biz.mine;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.torrono.androidframework.base.BaseActivity;
import com.torrono.androidframework.config.BaseConfig;
import com.torrono.androidframework.web.WebViewActivity;
import com.torrono.kalaok2.DangbeiAdLoader;
import com.torrono.kalaok2.R;
import com.torrono.kalaok2.biz.mine.wechat.WeChatLoginActivity;
import com.torrono.kalaok2.helper.AccountHelper;
import com.torrono.kalaok2.util.ToastUtil;

public class AccountSelectorActivity extends BaseActivity {

    @BindView(R.id.tv_login_tip)
    View mTvLoginTip;

    @BindView(R.id.cursor_wx)
    View mWxCursor;

    @BindView(R.id.cursor_yk)
    View mYkCursor;

    @BindView(R.id.tv_agreement)
    TextView mTvAgreement;

    @BindView(R.id.iv_agreement)
    ImageView mIvAgreement;

    @BindView(R.id.iv_agreement_ensure)
    ImageView mIvAgreementEnsure;

    /**
     * Because it is static, every instance and any other class sees the value from the most recent
     * loadData; it is 0 when the extra is missing.
     */
    public static int loginType;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_account_selector;
    }

    @Override
    protected boolean needWaitStartFlow() {
        return false;
    }

    /**
     * The type is stored under the "type" key, which loadData reads back.
     */
    public static void start(Context context, int type) {
        Intent intent = new Intent(context, AccountSelectorActivity.class);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    @Override
    protected boolean isAccessLogEnabled() {
        return false;
    }

    @Override
    protected void loadData() {

        loginType = getIntent().getIntExtra("type", 0);

        // With a union id already bound, the tip and agreement views are hidden. The check mark is
        // then not visible, so both click handlers below go ahead without a tick.
        if (AccountHelper.getInstance(this).isUnionIdBound()) {
            mTvLoginTip.setVisibility(View.GONE);
            mIvAgreement.setVisibility(View.GONE);
            mIvAgreementEnsure.setVisibility(View.GONE);
            mTvAgreement.setVisibility(View.GONE);
        } else {
            mTvLoginTip.setVisibility(View.VISIBLE);
            mIvAgreement.setVisibility(View.VISIBLE);
            mIvAgreementEnsure.setVisibility(View.VISIBLE);
            mTvAgreement.setVisibility(View.VISIBLE);
        }

        mWxCursor.setOnClickListener(v -> {
            // While the check mark is visible but not selected, a hint toast is shown instead of
            // opening the login.
            if (mIvAgreementEnsure.getVisibility() == View.VISIBLE && !mIvAgreementEnsure.isSelected()) {
                ToastUtil.getInstance().showToast(getString(R.string.str_read_agreement_tip));
            } else {
                WeChatLoginActivity.start(this, loginType);
                finish();
            }
        });

        mYkCursor.setOnClickListener(v -> {
            if (mIvAgreementEnsure.getVisibility() == View.VISIBLE && !mIvAgreementEnsure.isSelected()) {
                ToastUtil.getInstance().showToast(getString(R.string.str_read_agreement_tip));
            } else {
                DangbeiAdLoader.getInstance().onAdClosed();
                finish();
            }
        });

        // Characters at indices 7 through 14 of the agreement text are colored, with the start
        // inclusive and the end exclusive. The text must be at least 15 characters long, or
        // setSpan throws.
        String agreementText = mTvAgreement.getText().toString();
        SpannableString spnString = new SpannableString(agreementText); //建立SpannableString对象
        spnString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.yellow_FFDB15)), 7, 15, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        mTvAgreement.setText(spnString);
        // setFlags replaces all of the paint's flags with the single underline flag.
        mTvAgreement.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        // Tapping the box toggles the check mark's selected state, which both click handlers test.
        mIvAgreement.setOnClickListener(v -> mIvAgreementEnsure.setSelected(!mIvAgreementEnsure.isSelected()));

        mTvAgreement.setOnClickListener(v -> {
            WebViewActivity.start(this, BaseConfig.altCdnAreaUrl + "column/blkg_privacy_agreement_column/home.html");
        });
    }

    @Override
    public String getPageCode() {
        // This screen reports no page code.
        return null;
    }
}
