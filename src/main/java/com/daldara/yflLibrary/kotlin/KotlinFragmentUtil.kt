/*
 * Switches among a fixed set of fragments in one container by showing one and hiding the rest. Any
 * fragment not yet added is added on the first switch. Everything happens in a single transaction,
 * so the swap appears at once.
 */
package com.daldara.yflLibrary.kotlin

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

object KotlinFragmentUtil {

    /**
     * Shows fragments[index] and hides the others in one transaction. A fragment that no
     * transaction has added yet is added to containerId first.
     */
    @Suppress("DEPRECATION")
    fun showSelectFragment(fm: FragmentManager?, fragments: List<Fragment>, containerId: Int, index: Int) {
        // A null manager, or an index outside the list (for example 3 with three fragments),
        // leaves the current state untouched.
        if (fm == null || index !in fragments.indices) return
        val transaction = fm.beginTransaction()
        for ((i, fragment) in fragments.withIndex()) {
            // fragmentManager is set as soon as an add is queued, even before it runs.
            if (fragment.fragmentManager == null) {
                transaction.add(containerId, fragment)
            }
            if (i == index) transaction.show(fragment) else transaction.hide(fragment)
        }
        // Committing with state loss allowed lets the switch go through after the host has saved
        // its state. The cost is that this switch is not restored.
        transaction.commitAllowingStateLoss()
    }
}
