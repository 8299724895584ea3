/*
 * Declares a class whose only method, data, has an empty body.
 */
package com.daldara.yflLibrary.demo

class Flayout{

    fun data() {
    }
}
