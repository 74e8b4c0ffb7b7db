/*
 * Checks that IntroShowcaseTargets bases equality and hashing on index, coordinates and content,
 * prints every field, and cannot hash before coordinates is set. The coordinates are dynamic
 * proxies that need only identity, a hash and a name.
 */
package com.fenralin.lib.showcase

import androidx.compose.ui.layout.LayoutCoordinates
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertThrows
import org.junit.Test
import java.lang.reflect.Proxy

class IntroShowcaseTargetsTest {
    /**
     * The proxy compares by reference, hashes and prints by its name, and throws on any other
     * LayoutCoordinates call.
     */
    private fun coordinates(name: String) = Proxy.newProxyInstance(
        javaClass.classLoader, arrayOf(LayoutCoordinates::class.java)
    ) { proxy, method, args ->
        when (method.name) {
            "equals" -> proxy === args!![0]
            "hashCode" -> name.hashCode()
            "toString" -> name
            else -> throw UnsupportedOperationException(method.name)
        }
    } as LayoutCoordinates

    private fun target(index: Int, at: LayoutCoordinates) =
        IntroShowcaseTargets().apply { this.index = index; coordinates = at }

    @Test
    fun equalsComparesIndexCoordinatesAndContent() {
        val here = coordinates("here")
        val a = target(1, here)
        // Content is a lambda, so b takes a's to be equal; a fresh {} is a different object and
        // makes the targets unequal, as the last assertion shows.
        val b = target(1, here).apply { content = a.content }
        assertEquals(a, b)
        assertEquals(a.hashCode(), b.hashCode())
        assertNotEquals(a, target(2, here).apply { content = a.content })
        assertNotEquals(a, target(1, coordinates("there")).apply { content = a.content })
        assertNotEquals(a, target(1, here).apply { content = {} })
    }

    @Test
    fun toStringNamesEveryField() {
        val t = target(3, coordinates("here"))
        assertEquals("IntroShowcaseTargets(index=3, coordinates=here, style=null, content=${t.content})", t.toString())
    }

    @Test
    fun hashCodeThrowsWhileCoordinatesIsUnset() {
        // hashCode reads coordinates, a lateinit property, so an unset one throws instead of
        // hashing.
        assertThrows(UninitializedPropertyAccessException::class.java) { IntroShowcaseTargets().hashCode() }
    }
}
