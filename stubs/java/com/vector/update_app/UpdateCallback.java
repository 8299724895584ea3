// Stand-in for the AppUpdate library (com.vector.update_app): the update-check callback base.
package com.vector.update_app;

public class UpdateCallback {

    /**
     * json is ignored here, so the bean's update field stays null and isUpdate() is false. The
     * library's version reads the bean's fields from the JSON.
     */
    protected UpdateAppBean parseJson(String json) {
        return new UpdateAppBean();
    }

    /** There is no download host here, so no update dialog is shown. */
    protected void hasNewApp(UpdateAppBean updateApp, UpdateAppManager updateAppManager) {
    }

    protected void onAfter() {
    }

    protected void noNewApp(String error) {
    }

    protected void onBefore() {
    }
}
