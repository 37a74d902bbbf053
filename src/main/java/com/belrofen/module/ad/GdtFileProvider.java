/*
 * Inherits all behaviour of androidx FileProvider unchanged and adds no members.
 */
package com.belrofen.module.ad;

import androidx.core.content.FileProvider;

public class GdtFileProvider extends FileProvider {

}
