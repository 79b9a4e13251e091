package com.draretro.fun;

/**
 * Declares nothing of its own; any instance also passes as
 * com.draretro.fun.listener.TaskActiveListener.
 */
public interface TaskActiveListener extends com.draretro.fun.listener.TaskActiveListener {}
