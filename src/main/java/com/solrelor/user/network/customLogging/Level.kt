/*
 * Verbosity levels for the customLogging package, declared from NONE to BODY.
 */
package com.solrelor.user.network.customLogging

enum class Level {
    NONE,
    BASIC,
    HEADERS,
    BODY
}
