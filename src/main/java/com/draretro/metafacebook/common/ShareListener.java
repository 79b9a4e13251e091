/*
 * Declares an empty public interface that requires no methods from implementers.
 */
package com.draretro.metafacebook.common;

public interface ShareListener {
}
