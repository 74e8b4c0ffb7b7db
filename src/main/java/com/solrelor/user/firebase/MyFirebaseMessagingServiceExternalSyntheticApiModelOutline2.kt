package com.solrelor.user.firebase

/**
 * An empty singleton with no members or state; it adds no behavior.
 */
internal object MyFirebaseMessagingServiceExternalSyntheticApiModelOutline2
