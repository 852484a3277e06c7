/*
 * Handles link taps in TipDialog content: only URLs that pass StringUtils.isValidHttpUrl are
 * opened, through AppUtils.openUrl. Both paths return true, so the movement method is told every
 * tap was handled, including taps on rejected links.
 */
package com.m3839.sdk.common.dialog;

import android.widget.TextView;

import com.m3839.sdk.common.util.AppUtils;
import com.m3839.sdk.common.util.StringUtils;
import com.m3839.sdk.common.view.richtext.BetterLinkMovementMethod;

class TipLinkClickListener implements BetterLinkMovementMethod.OnLinkClickListener{

    private final TipDialog dialog;

    public TipLinkClickListener(TipDialog dialog){
        this.dialog = dialog;
    }

    @Override
    public boolean onClick(TextView textView, String url) {
        if (!StringUtils.isValidHttpUrl(url)){
            return true;
        }
        AppUtils.openUrl(textView.getContext(), url);
        return true;
    }
}
