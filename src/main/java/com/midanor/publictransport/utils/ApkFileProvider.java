/*
 * Subclass of FileProvider with no behaviour of its own, which gives the app a provider class
 * under its own name.
 */
package com.midanor.publictransport.utils;

import android.support.v4.content.FileProvider;

public class ApkFileProvider extends FileProvider {

}
