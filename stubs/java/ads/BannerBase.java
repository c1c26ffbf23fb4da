// Stand-in for the ads SDK's banner view: loading an ad shows a plain placeholder banner and then
// reports it loaded.
package ads;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

public abstract class BannerBase extends FrameLayout {
    public BannerListener listener;

    public BannerBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public final void setAdListener(BannerListener listener) {
        this.listener = listener;
    }

    public final void loadAd(BannerRequest request) {
        final TextView banner = new TextView(getContext());
        banner.setText("Anuncio");
        banner.setGravity(Gravity.CENTER);
        banner.setBackgroundColor(Color.LTGRAY);
        banner.setTextColor(Color.BLACK);
        banner.setMinHeight((int) (50 * getResources().getDisplayMetrics().density));
        removeAllViews();
        addView(banner);
        post(() -> {
            if (listener != null) {
                listener.onLoaded();
            }
        });
    }

    /**
     * pause and resume do nothing here, unlike the Mobile Ads SDK's ad view, which pauses and
     * resumes its ad.
     */
    public final void pause() {
    }

    public final void resume() {
    }

    public final void destroy() {
        removeAllViews();
    }
}
