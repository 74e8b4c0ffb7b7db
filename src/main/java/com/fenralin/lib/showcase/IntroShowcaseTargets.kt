/*
 * Holds one showcase target: its order index, the layout coordinates of the element to highlight,
 * and composable content drawn in a BoxScope. Equality compares all four properties, while the
 * hash uses only coordinates and style, so equal targets still hash alike.
 */
package com.fenralin.lib.showcase

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.layout.LayoutCoordinates

class IntroShowcaseTargets() {
    var index: Int = 0
    /**
     * Must be assigned before equals, hashCode or toString run, since each reads it.
     */
    lateinit var coordinates: LayoutCoordinates
    val style: ShowcaseStyle?
        get() = null
    var content: @Composable (BoxScope.() -> Unit) = {}

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is IntroShowcaseTargets) return false

        if (index != other.index) return false
        if (coordinates != other.coordinates) return false
        if (style != other.style) return false
        if (content != other.content) return false

        return true
    }

    override fun hashCode(): Int {
        var result = coordinates.hashCode()
        result = 31 * result + style.hashCode()
        return result
    }

    override fun toString(): String {
        return "IntroShowcaseTargets(index=$index, coordinates=$coordinates, style=$style, content=$content)"
    }

}
