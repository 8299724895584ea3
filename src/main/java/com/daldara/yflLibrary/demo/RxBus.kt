/*
 * Declares the empty class RxBus, which has no members or behavior.
 */
package com.daldara.yflLibrary.demo

class RxBus
