/*
 * A class with no fields or methods beyond its default constructor.
 */
package com.draretro.fun.self;

public class NativeAdData {
}
