/*
 * Enumerates three outcome states: success, error, and in-progress loading.
 */
package com.solrelor.user

enum class Status {
    SUCCESS,
    ERROR,
    LOADING
}
