/*
 * Opens a float's link when its detail text is tapped. If the URL is not empty, it starts an
 * ACTION_VIEW intent on the manager's activity and lets the system pick a handler; a null link or
 * empty URL does nothing.
 */
package com.m3839.sdk.anti;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.m3839.sdk.common.bean.PopLinkInfo;
import com.m3839.sdk.common.view.floatview.HykbFloatView;
import com.m3839.sdk.common.view.floatview.OnClickListener;

public final class PopLinkClickListener implements OnClickListener {
    public final AntiManager manager;
    public final PopLinkInfo popLinkInfo;
    public PopLinkClickListener(AntiManager manager, PopLinkInfo popLinkInfo) {
        this.manager = manager;
        this.popLinkInfo = popLinkInfo;
    }
    @Override
    public void onClick(HykbFloatView view, View v) {
        TextView textView = (TextView) v;
        if (popLinkInfo != null && !TextUtils.isEmpty(popLinkInfo.getUrl())) {
            Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            intent.setData(Uri.parse(popLinkInfo.getUrl()));
            // If no app can handle the URL, startActivity throws ActivityNotFoundException.
            manager.activity.startActivity(intent);
        }
    }
}
