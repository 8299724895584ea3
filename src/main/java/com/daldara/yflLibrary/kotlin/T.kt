/*
 * Shows short toasts through one shared Toast. Later calls reuse it by replacing its text, and it
 * is cancelled 2000 ms after the latest call.
 */
package com.daldara.yflLibrary.kotlin

import android.content.Context
import android.os.Handler
import android.widget.Toast

object T{
    private  var mToast:Toast?=null;
    private  var mhandler=Handler()
    private  var cancelToast=Runnable { mToast!!.cancel() };

    public  fun  showToast(context: Context,text:String){
        // Dropping the pending cancel restarts the 2000 ms window, so toasts shown at 0 ms and
        // 1500 ms close together at 3500 ms.
        mhandler.removeCallbacks(cancelToast);
        if (mToast != null)
            mToast!!.setText(text);
        else
            mToast=Toast.makeText(context,text,Toast.LENGTH_SHORT);
        //设置超时时间
        mhandler.postDelayed(cancelToast, 2000);
        mToast!!.show()

    }

    public  fun   showToast(context: Context,strId:Int) {
        var string = context.getString(strId);
       this.showToast(context,string)
    }


}
