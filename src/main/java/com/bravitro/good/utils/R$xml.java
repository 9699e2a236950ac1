/*
 * Holds one generated integer resource identifier for an XML resource.
 */
package com.bravitro.good.utils;

public final class R$xml {
    public static final int bb_file_path = 2131820546;
}
