/*
 * Receives taps from provider rows through onUserClick and from bank account rows through
 * onBankCLick.
 */
package com.solrelor.user.upi

import com.cyralia.ultrasdk.Models.Accounts
import com.cyralia.ultrasdk.Models.Providers

interface UserClickCallback {
    fun onUserClick(id: Int, name: String, providers: Providers)
    fun onBankCLick(accounts: Accounts)
}
