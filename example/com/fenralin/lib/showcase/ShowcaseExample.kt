/*
 * Builds three IntroShowcaseTargets on one shared LayoutCoordinates, then prints whether the
 * matching pair compares and hashes alike and whether a different index breaks equality.
 */
package com.fenralin.lib.showcase

import androidx.compose.ui.layout.LayoutCoordinates
import java.lang.reflect.Proxy

// A caller of the showcase library: two targets on the same spot of the layout, then a third.
fun main() {
    // Answers only equals (by identity), hashCode (always 1) and toString; any other
    // LayoutCoordinates call throws UnsupportedOperationException.
    val spot = Proxy.newProxyInstance(
        LayoutCoordinates::class.java.classLoader, arrayOf(LayoutCoordinates::class.java)
    ) { proxy, method, args ->
        when (method.name) {
            "equals" -> proxy === args!![0]
            "hashCode" -> 1
            "toString" -> "spot"
            else -> throw UnsupportedOperationException(method.name)
        }
    } as LayoutCoordinates

    val first = IntroShowcaseTargets().apply { index = 0; coordinates = spot }
    // Shares first's content, so index, coordinates and content all match first.
    val same = IntroShowcaseTargets().apply { index = 0; coordinates = spot; content = first.content }
    val next = IntroShowcaseTargets().apply { index = 1; coordinates = spot }
    println(first)
    println("first == same: ${first == same}, same hash: ${first.hashCode() == same.hashCode()}")
    println("first == next: ${first == next}")
}
