/*
 * Request body with a page and a count, both set at construction.
 */
package com.belrofen.lib.common.network.entity;

public class PagingRequestEntity {

	public int page;
	public int count;

	public PagingRequestEntity(int page, int count) {
		this.page = page;
		this.count = count;
	}
}
