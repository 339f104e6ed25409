/*
 * A final class with only a private constructor; it holds no state or behaviour.
 */
package com.belranor.minetales;

public final class MinetalesMenus {
    private MinetalesMenus() {}
}
