package com.daldara.yflLibrary.view

/**
 * The loading dialog of the base activities is MyProgreeDialog (animated progress dialog).
 */
typealias LoadingDialog = MyProgreeDialog
