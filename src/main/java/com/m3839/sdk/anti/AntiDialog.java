/*
 * Shows the main anti-addiction pop of a check as a dialog and turns its buttons and rows into
 * listener calls. showAnti and a(List) pick the main (type 1) and secondary (type 2) pops from a
 * list. initView binds the views, and initData draws the text, link row, buttons and real-name row
 * from the main pop. update writes new remaining seconds into the main pop and redraws only the
 * countdown line through refreshCountdown. Button clicks go through the static a(AntiDialog,
 * PopButtonInfo), which maps the button's func to one AntiDialogListener method.
 */
package com.m3839.sdk.anti;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.m3839.sdk.common.bean.PopButtonInfo;
import com.m3839.sdk.common.dialog.AbstractDialog;
import com.m3839.sdk.common.util.LogUtils;
import com.m3839.sdk.common.util.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

public final class AntiDialog extends AbstractDialog {

    /**
     * Main pop that every drawing method reads; within this class it is only replaced when a new
     * list holds a type 1 pop, so it survives a list without one.
     */
    public AntiPopInfo info;
    /**
     * Secondary pop; when set, a close button hands it to onCloseDialog instead of the main pop.
     */
    public AntiPopInfo secondInfo;
    public AntiDialogListener listener;

    public TextView nameText;
    public LinearLayout contentLayout;
    public TextView contentText;
    public TextView linesText;
    public LinearLayout linkLayout;
    public TextView linkText;
    public TextView countdownText;
    /**
     * Pops of the latest showAnti or a(List) call, cleared and refilled on each.
     */
    public ArrayList pops = new ArrayList();

    public final int getLayoutId() {
        return R.layout.hykb_anti_dialog_anti;
    }

    /**
     * Takes new pops for a dialog already built: the main and secondary pops are picked as in
     * showAnti and, when the views are bound and a main pop exists, the content is drawn again.
     */
    public final void a(List<AntiPopInfo> badges) {
        pops.clear();
        pops.addAll(badges);
        // When a list holds several pops of one type, the last of them wins, e.g. types [1, 2, 1]
        // leave the third entry as info.
        for (int idx = 0; idx < pops.size(); idx++) {
            AntiPopInfo entry = (AntiPopInfo) pops.get(idx);
            if (entry != null) {
                if (entry.getType() == 1) {
                    info = entry;
                } else if (entry.getType() == 2) {
                    secondInfo = entry;
                }
            }
        }
        // contentText is only set once initView has run, so a dialog not yet built just keeps the
        // pops and draws them when its UI is made.
        if (contentText != null && info != null) {
            initData();
            initAfterUI();
        }
    }

    public final void showAnti(Activity host, List<AntiPopInfo> entries) {
        pops.clear();
        pops.addAll(entries);
        int size = pops != null ? pops.size() : 0;
        // Type 1 is the main pop, type 2 the secondary one
        for (int idx = 0; idx < size; idx++) {
            AntiPopInfo entry = (AntiPopInfo) pops.get(idx);
            if (entry != null) {
                if (entry.getType() == 1) {
                    info = entry;
                } else if (entry.getType() == 2) {
                    secondInfo = entry;
                }
            }
        }
        // With no main pop, from this list or an earlier one, nothing is shown.
        if (info == null) {
            return;
        }
        // A dismiss still pending is carried out first. A dialog that is still up takes the pops
        // in place, since showing the same fragment again would keep it on the back stack for good.
        host.getFragmentManager().executePendingTransactions();
        if (isAdded()) {
            a(entries);
            return;
        }
        show(host);
    }

    public final void initView(Bundle bundle) {
        super.initView(bundle);
        nameText = findViewById(R.id.tv_detail);
        contentLayout = findViewById(R.id.ll_container);
        contentText = findViewById(R.id.content_txt);
        linesText = findViewById(R.id.tv_tip);
        linkLayout = findViewById(R.id.ll_switch_account);
        linkText = findViewById(R.id.tv_switch_account);
        countdownText = findViewById(R.id.tv_warm_tip);
        // The name row opens the pop's link; coming back from it runs the check again.
        nameText.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View view) {
                // initData shows this row only when the link has both a name and a url, so the url
                // read here is the one the visible row was drawn from.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(info.getLinkInfo().getUrl()));
                startActivityForResult(intent, REQUEST_LINK);
            }
        });
    }

    public final void initUI() {
        super.initUI();
        initData();
    }

    public final void initData() {
        LogUtils.i(TAG, "initData");
        // An empty subtitle leaves the text of an earlier draw in place; flag 0 on API 24 and
        // later is the legacy HTML mode.
        if (!TextUtils.isEmpty(info.getSubtitle())) {
            String content = info.getSubtitle();
            if (Build.VERSION.SDK_INT >= 24) {
                contentText.setText(Html.fromHtml(content, 0));
            } else {
                contentText.setText(Html.fromHtml(content));
            }
        }
        refreshCountdown();
        if (info.getTexts() == null || info.getTexts().size() == 0) {
            // 8 is View.GONE.
            linesText.setVisibility(8);
        } else {
            List<String> texts = info.getTexts();
            String cc;
            if (texts == null) {
                cc = "";
            } else {
                StringBuilder builder = new StringBuilder();
                // Lines are joined with no separator, e.g. ["a<br>", "b"] gives "a<br>b", so any
                // line breaks have to come from the HTML itself.
                for (int idx = 0; idx < texts.size(); idx++) {
                    builder.append(texts.get(idx));
                }
                cc = builder.toString();
            }
            if (Build.VERSION.SDK_INT >= 24) {
                linesText.setText(Html.fromHtml(cc, 0));
            } else {
                linesText.setText(Html.fromHtml(cc));
            }
            linesText.setVisibility(View.VISIBLE);
        }

        if (info.getLinkInfo() == null
                || TextUtils.isEmpty(info.getLinkInfo().getName())
                || TextUtils.isEmpty(info.getLinkInfo().getUrl())) {
            nameText.setVisibility(8);
        } else {
            nameText.setText(info.getLinkInfo().getName());
            nameText.setVisibility(View.VISIBLE);
        }
        // With one button it is the confirm button and the cancel text is empty. With two, the
        // second becomes confirm and the first moves to cancel, e.g. [exit, continue] shows
        // continue as confirm and exit as cancel. Buttons past the second are not shown.
        if (info.getButtons() != null && info.getButtons().size() > 0) {
            final PopButtonInfo btn = (PopButtonInfo) info.getButtons().get(0);
            setConfirm(btn.name);
            setCancel("");
            setOnConfirmClickListener(new View.OnClickListener() {
                public final void onClick(View view) {
                    // The button is read from info at click time, so pops swapped in later by
                    // a(List) change what the click does.
                    AntiDialog.a(AntiDialog.this, (PopButtonInfo) info.getButtons().get(0));
                }
            });
            if (info.getButtons().size() > 1) {
                final PopButtonInfo buyBtn = ((PopButtonInfo) info.getButtons().get(1));
                setConfirm(buyBtn.name);
                setCancel(btn.name);
                setOnConfirmClickListener(new View.OnClickListener() {
                    public final void onClick(View view) {
                        AntiDialog.a(AntiDialog.this, (PopButtonInfo) info.getButtons().get(1));
                    }
                });
                setOnCancelClickListener(new View.OnClickListener() {
                    public final void onClick(View view) {
                        AntiDialog.a(AntiDialog.this, (PopButtonInfo) info.getButtons().get(0));
                    }
                });
            }
        }

        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) contentLayout.getLayoutParams();
        if (info.getRealNameInfo() != null && info.getRealNameInfo().show) {
            // The real-name row takes 18dp of top margin above the content; without the row the
            // margin is 0.
            marginLayoutParams.topMargin = ScreenUtils.dip2px(getContext(), 18.0F);
            linkLayout.setVisibility(View.VISIBLE);
            linkText.setText(info.getRealNameInfo().name);
            linkLayout.setEnabled(true);
            linkLayout.setClickable(true);
            linkLayout.setOnClickListener(new ClickListener(this));
        } else {
            marginLayoutParams.topMargin = ScreenUtils.dip2px(getContext(), 0.0F);
            linkLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Sets the listener for this dialog.
     */
    public final void setListener(AntiDialogListener listener) {
        this.listener = listener;
    }

    public final boolean isBanKeyCodeBack() {
        return true;
    }

    public final void refreshCountdown() {
        if (countdownText == null) {
            return;
        }
        // flags holds remaining seconds and is split into minutes and seconds, e.g. 125 gives min
        // 2 and sec 5, and 45 gives min 0 and sec 45; the seconds are not zero-padded. The filled
        // remark replaces %before_start% in hint, so hint carries the layout and remark only the
        // time.
        if (!TextUtils.isEmpty(info.remark)) {
            countdownText.setVisibility(View.VISIBLE);
            int min = info.flags < 60 ? 0 : (info.flags / 60);
            int sec = info.flags < 60 ? info.flags : (info.flags % 60);
            String remark = info.remark.replace("%min%", String.valueOf(min)).replace("%sec%", String.valueOf(sec));
            String head = info.hint.replace("%before_start%", remark);
            if (Build.VERSION.SDK_INT >= 24) {
                countdownText.setText(Html.fromHtml(head, 0));
            } else {
                countdownText.setText(Html.fromHtml(head));
            }
        } else if (!TextUtils.isEmpty(info.hint)) {
            countdownText.setVisibility(View.VISIBLE);
            if (Build.VERSION.SDK_INT >= 24) {
                countdownText.setText(Html.fromHtml(info.hint, 0));
            } else {
                countdownText.setText(Html.fromHtml(info.hint));
            }
        } else {
            countdownText.setVisibility(View.GONE);
        }
    }

    public final void update(int remainingSeconds) {
        LogUtils.i(TAG, "update");
        // A dialog that is not showing ignores the update, so its pop keeps the older seconds
        // until an update arrives while it is shown.
        if (!isShowing()) return;
        if (info == null) return;
        // Writing into the pop keeps the new seconds for any later redraw by initData.
        info.setFlags(remainingSeconds);
        refreshCountdown();
    }

    /**
     * Runs a button's action: "continue" checks again, "close" leaves the float of the secondary
     * pop (or of the main one), "exit" exits the game, "real_name" opens the real-name page and
     * "switch_login" switches the account. All but real_name close the dialog first.
     */
    public static void a(AntiDialog dialog, PopButtonInfo btn) {
        LogUtils.i(dialog.TAG, "button func:" + btn.func);
        AntiDialogListener l = dialog.listener;
        if ("real_name".equals(btn.func)) {
            if (l != null) l.onRealName();
            return;
        }
        if ("continue".equals(btn.func)) {
            // onContinue closes the dialog itself.
            if (l != null) l.onContinue();
            return;
        }
        // A func not listed here still closes the dialog but calls no listener method.
        dialog.dismiss();
        if (l == null) return;
        if ("close".equals(btn.func)) {
            l.onCloseDialog(dialog.secondInfo != null ? dialog.secondInfo : dialog.info);
        } else if ("exit".equals(btn.func)) {
            l.onExitGame();
        } else if ("switch_login".equals(btn.func)) {
            l.onSwitchLogin();
        }
    }

    /**
     * Request code of the link opened from the name row.
     */
    public static final int REQUEST_LINK = 0x3ea;

    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any return from the link runs the check again; resultCode and data are not read.
        if (requestCode == REQUEST_LINK && listener != null) {
            listener.onContinue();
        }
    }

    /**
     * Receives the actions of the dialog's buttons, its link and its real-name row; the dialog
     * holds one listener at a time.
     */
    public interface AntiDialogListener {
        void onContinue();

        void onCloseDialog(AntiPopInfo data);

        void onExitGame();

        void onRealName();

        void onSwitchLogin();
    }
}
