/*
 * A stateless object. It changes a copy of the context's configuration, so the original context
 * keeps its own language.
 */
package com.solrelor.user.network

import android.content.Context
import android.content.ContextWrapper
import android.content.res.Configuration
import java.util.Locale

object LocaleHelper {

    /**
     * The context with its resources in the given language, whatever the device language is.
     */
    fun wrap(context: Context, language: String): ContextWrapper {
        val locale = Locale(language)
        val configuration = Configuration(context.resources.configuration)
        configuration.setLocale(locale)
        // Right-to-left languages also flip the layout direction, e.g. wrap(ctx, "ar") gives
        // right-to-left layouts.
        configuration.setLayoutDirection(locale)
        return ContextWrapper(context.createConfigurationContext(configuration))
    }
}
