/*
 * WebView subclass with only the two-argument constructor, which WebActivity calls with null
 * attributes.
 */
package com.garneren.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

public class BaseWebView extends WebView {

    public BaseWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
