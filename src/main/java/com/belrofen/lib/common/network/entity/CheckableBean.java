/*
 * Serializable base bean whose checked flag the list selection screen toggles.
 */
package com.belrofen.lib.common.network.entity;

import java.io.Serializable;

public class CheckableBean implements Serializable {
	public boolean checked;
}
