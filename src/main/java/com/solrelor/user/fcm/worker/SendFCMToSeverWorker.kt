/*
 * Uploads the push token passed in under "fcm_token" as the "gcm_id" field of a user update,
 * blocking the worker thread until the call returns, and records in preferences whether the server
 * accepted it.
 */
package com.solrelor.user.fcm.worker

import android.content.Context
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.google.gson.JsonObject
import com.solrelor.user.network.APIClient
import com.solrelor.user.utils.PreferencesHelper

class SendFCMToSeverWorker(context: Context, workerParams: WorkerParameters) :
    Worker(context, workerParams) {
    override fun doWork(): Result {
        val params = JsonObject()
        params.addProperty("gcm_id", inputData.getString("fcm_token"))
        var result: Result? = null

        val updateUserModel = APIClient.apiServiceGateway.updateUser(params).blockingGet()
        // Only responseCode 0 counts as accepted; any other code stores false and returns failure,
        // which WorkManager treats as final and does not retry.
        when (updateUserModel.responseCode) {
            0 -> {
                PreferencesHelper.setBooleanPreference(
                    "is_fcm_token_sent_to_server",
                    true
                )
                result = Result.success()
            }
            else -> {
                PreferencesHelper.setBooleanPreference(
                    "is_fcm_token_sent_to_server",
                    false
                )
                result = Result.failure()
            }
        }
        return result
    }
}
