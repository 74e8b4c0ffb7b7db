/*
 * Hooks BaseActivity calls: the ViewModel class to create, then UI binding.
 */
package com.solrelor.user.base

interface UICallbacks<V> {

    fun getViewModel(): Class<V>

    fun onBindingUi()
}
