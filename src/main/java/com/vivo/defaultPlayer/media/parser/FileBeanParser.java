/*
 * Maps one File to a result of type T; FileFilter.scanFiles drops any null result.
 */
package com.vivo.defaultPlayer.media.parser;

import java.io.File;

public interface FileBeanParser<T> {
    T map(File file);
}
