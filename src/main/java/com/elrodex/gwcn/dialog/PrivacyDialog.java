/*
 * Shows a consent dialog with agree and disagree buttons and a text that holds two tappable links
 * to web pages. The text is rebuilt each time the dialog is shown, and the numbered span classes
 * call back into showUserAgreeUrl and showPrivacyUrl. Agreeing reports through the stored dismiss
 * listener. Disagreeing goes through a ConfirmDialog before the stored cancel listener is called.
 */
package com.elrodex.gwcn.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.TextView;

import com.elrodex.gwcn.android.hykb.R;

public class PrivacyDialog extends BaseDialog {

    private int privacyType;

    private TextView tvPrivacy, btn_disagree, btn_agree;

    private DialogInterface.OnDismissListener onDismissListener;

    private DialogInterface.OnCancelListener onCancelListener;

    public PrivacyDialog(Context context) {
        super(context);
    }

    public PrivacyDialog(Context context, int privacyType) {
        super(context);
        this.privacyType = privacyType;
    }


    @Override
    public int getLayout() {
        return R.layout.dialog_privacy_layout;
    }

    /**
     * Stores the listener in a field instead of passing it to the superclass, so it is called only
     * by the agree button handler below and not on every dismiss.
     */
    @Override
    public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
        this.onDismissListener = listener;
    }

    /**
     * Also kept in a field; only the confirmation path of the disagree button calls it.
     */
    @Override
    public void setOnCancelListener(DialogInterface.OnCancelListener listener) {
        this.onCancelListener = listener;
    }

    @Override
    public void initView(View rootView) {
        tvPrivacy = (TextView) rootView.findViewById(R.id.tv_privacy_content);
        btn_disagree = (TextView) rootView.findViewById(R.id.btn_disagree);
        btn_agree = (TextView) rootView.findViewById(R.id.btn_agree);


        // Disagreeing does not close this dialog directly: it opens a ConfirmDialog, and only that
        // dialog's listener dismisses this one and reports the cancel.
        btn_disagree.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ConfirmDialog confrim = new ConfirmDialog(mContext);
                confrim.setListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        PrivacyDialog.this.dismiss();
                        if (onCancelListener != null) {
                            onCancelListener.onCancel(PrivacyDialog.this);
                        }
                    }
                });
                confrim.show();
            }
        });
        btn_agree.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Dismisses, then calls the stored dismiss listener by hand, because that listener
                // was never registered with the dialog itself.
                PrivacyDialog.this.dismiss();
                if (onDismissListener != null) {
                    onDismissListener.onDismiss(PrivacyDialog.this);
                }
            }
        });

        this.setOnShowListener(new DialogInterface.OnShowListener() {

            @Override
            public void onShow(DialogInterface dialog) {
                showPrivacyContent();
            }
        });
    }


    private void showPrivacyContent() {
        builderSpannableString("游戏收集的信息，仅用于改善您的游戏体验，我们将保护您的信息安全和个人隐私。继续游戏前，建议您阅读并同意《用户协议》和《隐私政策》。\n\n权限使用目的说明：\n电话权限\n读取设备通话状态和识别码，保障运营安全\n读取存储权限\n获取设备信息，提供写入/读取储存功能，允许储存下载资源文件");
    }

    /**
     * 《用户协议》和《隐私政策》变成带颜色、可点击的文字，点击打开对应网页。
     * The colour span is set after the clickable one so its colour, not the link colour, is drawn.
     */
    private void builderSpannableString(String content) {
        SpannableString spannable = new SpannableString(content);
        String userAgree = "《用户协议》";
        String privacy = "《隐私政策》";
        // indexOf finds only the first occurrence and returns -1 when the marker is missing, in
        // which case no span is added for it.
        int userAgreeStart = content.indexOf(userAgree);
        if (userAgreeStart >= 0) {
            int end = userAgreeStart + userAgree.length();
            spannable.setSpan(new PrivacyDialog$6(this), userAgreeStart, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannable.setSpan(new PrivacyDialog$4(this), userAgreeStart, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        int privacyStart = content.indexOf(privacy);
        if (privacyStart >= 0) {
            int end = privacyStart + privacy.length();
            spannable.setSpan(new PrivacyDialog$7(this), privacyStart, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannable.setSpan(new PrivacyDialog$5(this), privacyStart, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        tvPrivacy.setText(spannable);
        // LinkMovementMethod routes taps to the ClickableSpans; without it the links would not
        // respond.
        tvPrivacy.setMovementMethod(LinkMovementMethod.getInstance());
    }


    /**
     * Creates the web dialog on first use and keeps it in a field, so later taps reuse the same
     * instance; the isShowing check keeps it from being shown twice.
     */
    final void showPrivacyUrl() {
        if (privacyUrl == null) {
            privacyUrl = new WebViewDialog(mContext).setUrl(WebViewDialog.privacyUrl);
        }

        if (!privacyUrl.isShowing()) {
            privacyUrl.show();
        }
    }


    /**
     * Same lazy create-and-reuse pattern as showPrivacyUrl, applied to the agreement page.
     */
    final void showUserAgreeUrl() {
        if (userAgreeUrl == null) {
            userAgreeUrl = new WebViewDialog(mContext).setUrl(WebViewDialog.userAgreeUrl);
        }

        if (!userAgreeUrl.isShowing()) {
            userAgreeUrl.show();
        }
    }


    /**
     * Cached web dialogs, null until their link is first tapped.
     */
    private WebViewDialog privacyUrl;
    private WebViewDialog userAgreeUrl;
}
