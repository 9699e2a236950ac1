package com.lanveto.util;

/**
 * Marks classes that are loaded or bound by name and must keep their names.
 */
public interface Unobfuscatable {
}
