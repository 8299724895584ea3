package com.daldara.yflLibrary.java;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

/**
 * 验证码倒计时（60 秒），一个实例供各页面共用。
 */
public class JavaCountdownUtil {
    private static final long COUNT_TIME = 60 * 1000;

    private static JavaCountdownUtil instance;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private Context context;
    private TextView button;
    private int textColorRes;
    private int countTextColorRes;
    private int enabledBgRes;
    private int disabledBgRes;
    /**
     * SystemClock.elapsedRealtime() at which the countdown ends; 0 when none is running.
     */
    private long endTime;
    private OnNullRestartClickListener onNullRestartClickListener;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            long left = endTime - SystemClock.elapsedRealtime();
            if (left <= 0) {
                endTime = 0;
                showEnabled();
                return;
            }
            int seconds = (int) ((left + 999) / 1000);
            button.setEnabled(false);
            button.setText("重发(" + seconds + ")");
            button.setTextColor(ContextCompat.getColor(context, countTextColorRes));
            button.setBackgroundResource(disabledBgRes);
            handler.postDelayed(this, 1000);
        }
    };

    public static JavaCountdownUtil getInstance() {
        if (instance == null) {
            instance = new JavaCountdownUtil();
        }
        return instance;
    }

    /**
     * Starts the countdown on button: disabled with disabledBgRes and countTextColorRes while it
     * runs, back to enabled with enabledBgRes and textColorRes at the end.
     */
    public void startTime(Context context, int textColorRes, int countTextColorRes, int enabledBgRes,
                          int disabledBgRes, TextView button) {
        handler.removeCallbacks(tick);
        this.context = context;
        this.textColorRes = textColorRes;
        this.countTextColorRes = countTextColorRes;
        this.enabledBgRes = enabledBgRes;
        this.disabledBgRes = disabledBgRes;
        this.button = button;
        endTime = SystemClock.elapsedRealtime() + COUNT_TIME;
        tick.run();
    }

    /**
     * Stops the ticking; the end time is kept, so restart() can go on from where the time is now.
     */
    public void stop() {
        handler.removeCallbacks(tick);
    }

    /**
     * Goes on ticking when time is left; otherwise (the countdown ended while stopped, or none was
     * started) the listener puts the button back.
     */
    public void restart() {
        handler.removeCallbacks(tick);
        if (button != null && endTime > SystemClock.elapsedRealtime()) {
            tick.run();
            return;
        }
        endTime = 0;
        if (onNullRestartClickListener != null) {
            onNullRestartClickListener.onNullRestartClickItem();
        }
    }

    public void destroy() {
        handler.removeCallbacks(tick);
        endTime = 0;
        button = null;
        context = null;
        onNullRestartClickListener = null;
    }

    public void setOnNullRestartClickListener(OnNullRestartClickListener onNullRestartClickListener) {
        this.onNullRestartClickListener = onNullRestartClickListener;
    }

    private void showEnabled() {
        button.setEnabled(true);
        button.setText("获取验证码");
        button.setTextColor(ContextCompat.getColor(context, textColorRes));
        button.setBackgroundResource(enabledBgRes);
    }

    public interface OnNullRestartClickListener {
        void onNullRestartClickItem();
    }
}
