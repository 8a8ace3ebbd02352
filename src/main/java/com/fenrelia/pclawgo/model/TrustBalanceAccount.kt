/*
 * A named ArrayList of TrustBalanceAccountItem objects, usable where a concrete list class is
 * needed.
 */
package com.fenrelia.pclawgo.model

import java.util.ArrayList

class TrustBalanceAccount : ArrayList<TrustBalanceAccountItem>() {
    /**
     * These three overrides only forward to ArrayList, so behavior is unchanged.
     */
    override val size: Int
        get() = super.size

    override fun contains(element: TrustBalanceAccountItem): Boolean {
        return super.contains(element)
    }

    override fun indexOf(element: TrustBalanceAccountItem): Int {
        return super.indexOf(element)
    }

}
