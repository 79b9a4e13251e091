package com.draretro.fun.plugin;

/**
 * Base class of the ad facade; it declares nothing that callers use.
 */
public class AdType {
}
