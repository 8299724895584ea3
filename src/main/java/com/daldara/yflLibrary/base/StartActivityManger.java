package com.daldara.yflLibrary.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * 页面跳转的基类：标题放在 CNT_PARAMETE_TITLE 下，参数放在 Bundle 里。
 */
public class StartActivityManger {
    /**
     * Intent extra key of the screen title; BaseActivity.initTitle reads it.
     */
    public static final String CNT_PARAMETE_TITLE = "cnt_paramete_title";

    private final Activity mActivity;

    public StartActivityManger(Activity activity) {
        this.mActivity = activity;
    }

    /**
     * A fresh Bundle on every call.
     */
    public Bundle getBundler() {
        return new Bundle();
    }

    public void jumpTo(Class<?> cls) {
        mActivity.startActivity(getIntent(cls, null, null));
    }

    public void jumpTo(Class<?> cls, String title) {
        mActivity.startActivity(getIntent(cls, null, title));
    }

    public void jumpTo(Class<?> cls, Bundle bundle) {
        mActivity.startActivity(getIntent(cls, bundle, null));
    }

    public void jumpTo(Class<?> cls, Bundle bundle, String title) {
        mActivity.startActivity(getIntent(cls, bundle, title));
    }

    public void jumpToFoResulBU(Class<?> cls, int requestCode) {
        mActivity.startActivityForResult(getIntent(cls, null, null), requestCode);
    }

    public void jumpToFoResulBU(Class<?> cls, String title, int requestCode) {
        mActivity.startActivityForResult(getIntent(cls, null, title), requestCode);
    }

    public void jumpToFoResulBU(Class<?> cls, Bundle bundle, String title, int requestCode) {
        mActivity.startActivityForResult(getIntent(cls, bundle, title), requestCode);
    }

    public void finishBase() {
        mActivity.finish();
    }

    private Intent getIntent(Class<?> cls, Bundle bundle, String title) {
        Intent intent = new Intent(mActivity, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        // Only a given title is put, so a screen started without one keeps its layout's title.
        if (title != null) {
            intent.putExtra(CNT_PARAMETE_TITLE, title);
        }
        return intent;
    }
}
