// Stand-in for the CSJ ad SDK (stubs/): not the network's code; written from what this library calls.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.view.View;

import adstub.AdStub;

/**
 * render() makes the ad's view; once on screen it is shown and, with a video listener set, plays
 * to its end.
 */
public class TTNativeExpressAd {
    private final Context context;
    private final AdSlot slot;
    private final String word;
    private ExpressAdInteractionListener listener;
    private ExpressVideoAdListener videoListener;
    private View view;
    private boolean destroyed;

    TTNativeExpressAd(Context context, AdSlot slot, String word) {
        this.context = context;
        this.slot = slot;
        this.word = word;
    }

    public interface ExpressAdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onRenderFail(View view, String msg, int code);

        void onRenderSuccess(View view, float width, float height);
    }

    public interface ExpressVideoAdListener {
        void onVideoLoad();

        void onVideoError(int errorCode, int extraCode);

        void onVideoAdStartPlay();

        void onVideoAdPaused();

        void onVideoAdContinuePlay();

        void onProgressUpdate(long current, long duration);

        void onVideoAdComplete();

        void onClickRetry();
    }

    public void setExpressInteractionListener(ExpressAdInteractionListener listener) {
        this.listener = listener;
    }

    public void setVideoAdListener(ExpressVideoAdListener listener) {
        this.videoListener = listener;
    }

    /**
     * The interval is ignored in this stub; the CSJ SDK uses it to rotate a carousel banner's ads.
     */
    public void setSlideIntervalTime(int intervalMillis) {
    }

    public void setCanInterruptVideoPlay(boolean canInterrupt) {
    }

    public void render() {
        AdStub.post(() -> {
            if (destroyed) {
                return;
            }
            view = AdStub.placeholder(context, AdStub.CSJ, word, this::shown);
            view.setOnClickListener(v -> listener.onAdClicked(view, 2));
            listener.onRenderSuccess(view, slot.width, slot.height);
        });
    }

    private void shown() {
        if (destroyed) {
            return;
        }
        listener.onAdShow(view, 2);
        if (videoListener != null) {
            videoListener.onVideoLoad();
            videoListener.onVideoAdStartPlay();
            AdStub.later(AdStub.SHOW_MILLIS, () -> {
                if (!destroyed) {
                    videoListener.onVideoAdComplete();
                }
            });
        }
    }

    public void destroy() {
        destroyed = true;
        AdStub.remove(view);
    }
}
