/*
 * Empty style type with no members; showcase targets always report it as null.
 */
package com.fenralin.lib.showcase

class ShowcaseStyle {
}
