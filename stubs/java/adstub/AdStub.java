// Shared helper of the ad-network stand-ins (stubs/): part of none of the networks.
package adstub;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.qq.e.comm.compliance.DownloadConfirmCallBack;
import com.qq.e.comm.compliance.DownloadConfirmListener;

/**
 * Shared by the ad-network stand-ins in stubs/java, and part of none of the networks. A load
 * answers on the main looper and fills unless its code id ends in 0; a filled ad shows as a solid
 * block in its network's colour; a shown ad ends by itself after SHOW_MILLIS.
 */
public final class AdStub {
    public static final long SHOW_MILLIS = 3000;
    public static final int GDT = 0xFF1565C0;
    public static final int CSJ = 0xFFC62828;
    public static final int KS = 0xFFE65100;
    public static final int BAIDU = 0xFF2E7D32;
    public static final int SIGMOB = 0xFF6A1B9A;

    private AdStub() {
    }

    /**
     * Answers a load on the main looper: fill when the code id does not end in 0, else noFill.
     */
    public static void load(String codeId, Runnable fill, Runnable noFill) {
        post(String.valueOf(codeId).endsWith("0") ? noFill : fill);
    }

    public static void post(Runnable task) {
        later(0, task);
    }

    public static void later(long delayMillis, Runnable task) {
        new Handler(Looper.getMainLooper()).postDelayed(task, delayMillis);
    }

    /**
     * A solid block in the network's colour with the network and ad kind as its word. onShown runs
     * once, on the main looper, when the block is first attached to a window.
     */
    public static TextView placeholder(Context context, int color, String word, final Runnable onShown) {
        TextView view = new TextView(context) {
            boolean shown;

            @Override
            protected void onAttachedToWindow() {
                super.onAttachedToWindow();
                if (!shown && onShown != null) {
                    shown = true;
                    post(onShown);
                }
            }
        };
        view.setBackgroundColor(color);
        view.setTextColor(Color.WHITE);
        view.setGravity(Gravity.CENTER);
        view.setMinHeight(120);
        view.setText(word);
        return view;
    }

    /**
     * Covers the activity's content with a full-screen block, as a full-screen ad shows.
     */
    public static View cover(Activity activity, int color, String word) {
        View view = placeholder(activity, color, word, null);
        ViewGroup content = activity.findViewById(android.R.id.content);
        content.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return view;
    }

    public static void remove(View view) {
        if (view != null && view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    /**
     * GDT's click: an app ad first asks the download-confirm listener, when one is set, then the
     * click is told. The download itself is not stood in for.
     */
    public static void gdtClick(Activity activity, DownloadConfirmListener confirm, Runnable click) {
        if (confirm != null) {
            confirm.onDownloadConfirm(activity, 0, "", new DownloadConfirmCallBack() {
                @Override
                public void onConfirm() {
                }

                @Override
                public void onCancel() {
                }
            });
        }
        click.run();
    }
}
