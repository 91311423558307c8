/*
 * Button that shows three states through its text: showLoading disables clicks and showNormal
 * enables them. showResult leaves clickability as it was and, after RESULT_SHOW_TIME, tells the
 * listener of success or failure.
 */
package com.garneren.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * 带加载状态的按钮: 正常, 加载中(不可点击), 结果(短暂显示后回调监听)
 */
public class CustormLoadingButton extends Button {
    /**
     * Delay in milliseconds, as postDelayed expects.
     */
    private static final long RESULT_SHOW_TIME = 1500;
    private OnLoadingButtonListener listener;

    public CustormLoadingButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void showNormal(String text) {
        setText(text);
        setClickable(true);
    }

    public void showLoading(String text) {
        setText(text);
        setClickable(false);
    }

    public void showResult(String text, final boolean success) {
        setText(text);
        // The runnable runs on the UI thread and reads listener only when it fires, so a listener
        // set or cleared during the 1500 ms delay is the one that counts.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                if (success) {
                    listener.onSuccessResult();
                } else {
                    listener.onFailureResult();
                }
            }
        }, RESULT_SHOW_TIME);
    }

    public void setOnLoadingButtonListener(OnLoadingButtonListener listener) {
        this.listener = listener;
    }

    public interface OnLoadingButtonListener {
        void onSuccessResult();

        void onFailureResult();
    }
}
