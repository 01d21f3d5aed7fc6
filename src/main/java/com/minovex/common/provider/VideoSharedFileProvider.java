/*
 * Declares a FileProvider subclass that adds nothing to the library class.
 */
package com.minovex.common.provider;

import androidx.core.content.FileProvider;

public class VideoSharedFileProvider extends FileProvider {

}
