/*
 * Base ViewModel that gives a hosting BaseActivity LiveData for its loading dialog, a
 * CompositeDisposable for Rx work, and the API clients from APIClient. message and visibility
 * return the same objects as dialogMessage and dialogVisibility; BaseActivity does not observe the
 * Loading-suffixed pair.
 */
package com.solrelor.user.base

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.solrelor.user.network.APIClient
import com.solrelor.user.network.APIInterface
import io.reactivex.disposables.CompositeDisposable

open class BaseViewModel : ViewModel() {
    val dialogMessage = MutableLiveData("")
    val dialogVisibility = MutableLiveData(false)
    val dialogMessageLoading = MutableLiveData("")
    val dialogVisibilityLoading = MutableLiveData(false)

    protected val mDisposable = CompositeDisposable()

    val mService: APIInterface = APIClient.apiServiceClient

    val mServiceWithTxnToken: APIInterface = APIClient.apiServiceClientWithTxnToken
    val mServiceWithTxnTokenThirty: APIInterface = APIClient.apiServiceClientWithTxnTokenThirty
    val mServiceGateway: APIInterface = APIClient.apiServiceGateway
    val mServiceTxnGateway: APIInterface = APIClient.apiServiceTXNGateway
    val mServiceBigData: APIInterface = APIClient.apiServiceBigdata
    val mServiceExt: APIInterface = APIClient.apiExtApi



    val message: MutableLiveData<String>
        get() = dialogMessage
    val visibility: MutableLiveData<Boolean>
        get() = dialogVisibility




    override fun onCleared() {
        super.onCleared()

        // Disposes every subscription that subclasses added to mDisposable once the ViewModel is
        // discarded.
        if (!mDisposable.isDisposed)
            mDisposable.dispose()
    }
}
