/*
 * Pairs a Status with optional data. Only error carries a message, and every factory accepts null
 * data, for example error("timeout", null).
 */
package com.solrelor.user.network

import com.solrelor.user.Status

data class Resource<T>(val status: Status, val data: T?, val message: String?) {
    companion object{
        fun <T> success(data: T?): Resource<T> {
            return Resource(Status.SUCCESS,data,null)
        }

        fun <T> error(msg:String, data: T?): Resource<T> {
            return Resource(Status.ERROR,data,msg)
        }

        fun <T> loading(data: T?): Resource<T> {
            return Resource(Status.LOADING,data,null)
        }
    }
}
