/*
 * FileProvider subclass that adds no behaviour of its own.
 */
package com.tornevik.wificonsole.util;

import android.support.v4.content.FileProvider;

public class TorneVikFileProvider extends FileProvider {
}
