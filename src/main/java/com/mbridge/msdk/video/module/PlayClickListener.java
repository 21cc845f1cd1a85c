/*
 * Forwards each click on the view to MBridgeVideoView, labelled "video_play_click".
 */
package com.mbridge.msdk.video.module;

import android.view.View;

import com.mbridge.msdk.widget.ViewClickListener;

final class PlayClickListener extends ViewClickListener {
    /**
     * Kept only so that each click can reach the handler's this$0.
     */
    final /* synthetic */ PlayClickHandler handler;

    PlayClickListener( PlayClickHandler handler) {
        super();
        this.handler = handler;
    }

    @Override
    protected final void onViewClicked(View view) {
        MBridgeVideoView.access$8900( handler.this$0, "video_play_click");
    }
}
