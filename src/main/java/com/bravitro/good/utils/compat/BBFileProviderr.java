package com.bravitro.good.utils.compat;

import android.support.v4.content.FileProvider;

/**
 * The app's FileProvider (authority {@code <package>.fileprovider}, paths in res/xml/bb_file_path):
 * hands out content URIs for downloaded APKs.
 */
public class BBFileProviderr extends FileProvider {
}
