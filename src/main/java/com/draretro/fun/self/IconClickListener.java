/*
 * An interface with no methods, so implementing it requires nothing.
 */
package com.draretro.fun.self;

public interface IconClickListener {
}
