/*
 * Declares a single int resource ID, bb_file_path, for this package's XML resources.
 */
package com.bravitro.good.net;

public final class R$xml {
    public static final int bb_file_path = 2131820546;
}
