/*
 * A loading dialog that plays loading_animation on its dialog_image view and cannot be dismissed
 * by touching outside it. onCreate loads the animation once and starts it, and each show starts it
 * again on the same image.
 */
package com.daldara.yflLibrary.view

import android.content.Context
import android.os.Bundle
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.ImageView
import androidx.appcompat.app.AlertDialog
import com.example.UtilsLibrary.R

class MyProgreeDialog(context: Context) : AlertDialog(context, R.style.my_dialog) {
    private var animation: Animation? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_view)
        //点击外部不消失
        setCanceledOnTouchOutside(false);
        initView();

    }

    private fun initView() {
        //加载xml动画资源
        animation = AnimationUtils.loadAnimation(context,R.anim.loading_animation)
        var image = findViewById<ImageView>(R.id.dialog_image)
        //播放动画
        image!!.startAnimation(animation);
    }

    /**
     * onCreate runs only the first time the dialog is shown, so restarting the animation here
     * keeps it playing on every later show.
     */
    override fun show() {
        super.show()
        val image = findViewById<ImageView>(R.id.dialog_image)
        image?.startAnimation(animation);
    }


}
