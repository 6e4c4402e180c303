/*
 * Holds one saved search text as an xUtils database entity keyed by the @Id field, and setContent
 * returns the object so calls can be chained.
 */
package com.dp0086.dqzb.head.model;

import com.lidroid.xutils.db.annotation.Id;

public class SearchData {

	@Id
	public int id;

	public String content;

	public String getContent() {
		return content;
	}

	public SearchData setContent(String content) {
		this.content = content;
		return this;
	}

}
