package com.daldara.yflLibrary.base;

import androidx.fragment.app.FragmentActivity;

/**
 * 页面跳转（Fragment 中使用）：跳转都从所在的 FragmentActivity 发起，结果也回到该 Activity。
 */
public class StartFragmentManger extends StartActivityManger {

    public StartFragmentManger(FragmentActivity activity) {
        super(activity);
    }
}
