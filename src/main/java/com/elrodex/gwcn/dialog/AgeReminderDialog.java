/*
 * Shows the game's age-suitability notice in a full-screen dialog that its back button closes. The
 * notice text is set each time the dialog is shown, and since BaseDialog makes the dialog
 * non-cancelable, that button is the only way to close it.
 */
package com.elrodex.gwcn.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import com.elrodex.gwcn.android.hykb.R;

public class AgeReminderDialog extends BaseDialog {

    /**
     * Assigned in initView while the BaseDialog constructor runs; the field has no initializer, so
     * the value survives the subclass's field setup.
     */
    private TextView tv_reminder_content;

    public AgeReminderDialog(Context context) {
        super(context);
    }

    @Override
    public void initView(View view) {
        tv_reminder_content = view.findViewById(R.id.tv_reminder_content);
        view.findViewById(R.id.btn_back_hycs).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // Setting the text in the show listener rather than in initView fills it again on every
        // showing.
        setOnShowListener(new OnShowListener() {

            @Override
            public void onShow(DialogInterface dialog) {
                showPrivacyContent();
            }
        });
    }

    private void showPrivacyContent() {
        tv_reminder_content.setText("" +
                "1、本游戏是一款回合制放置RPG游戏，用于年满16周岁及以上的用户，不建议未成年人使用本游戏产品。\n\n" +
                " 2、本游戏以架空魔幻题材为引线，展现了主人公探索并拯救世界的故事。游戏中玩家可以通过界面操作、收集养成、解锁剧情、击败敌人等方式来提升自我并获得游戏乐趣。游戏中有基于文字的陌生人社交系统。但社交系统的管理遵循相关法律法规。\n\n" +
                "3、游戏中有用户实名认证系统，认证为未成年人的用 户不能使用本游戏产品。 \n\n" +
                "4、游戏内战斗过程中要求玩家综合考虑器魂、伙伴技能、装备词缀、智慧符文、属性克制等策略搭配，可以锻炼玩家的逻辑思维能力。本游戏还将正义战胜邪恶的正向价值观传达给玩家。");
    }

    @Override
    public int getLayout() {
        return R.layout.dialog_reminder_layout;
    }
}
