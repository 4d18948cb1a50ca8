/*
 * Serializable holder for one news item whose id, title, content and time are all strings with no
 * checks. Each constructor fills only the fields it takes, and the rest stay null.
 */
package com.lorvato.ss.vo;

import java.io.Serializable;

public class News implements Serializable {

	/**
	 * A String, not a number.
	 */
	private String id;

	private String title_news;

	private String content_news;

	private String time_news;

	public String getId() {

		return id;
	}

	public void setId(String id) {

		this.id = id;
	}

	public String getTime_news() {
		return time_news;
	}

	public void setTime_news(String time_news) {
		this.time_news = time_news;
	}

	public String getTitle_news() {
		return title_news;
	}

	public void setTitle_news(String title_news) {
		this.title_news = title_news;
	}

	public String getContent_news() {
		return content_news;
	}

	public void setContent_news(String content_news) {
		this.content_news = content_news;
	}

	/**
	 * Leaves id null.
	 */
	public News(String title_news, String content_news, String time_news) {

		this.title_news = title_news;
		this.content_news = content_news;
		this.time_news = time_news;
	}
	
	
	public News(String id, String title_news, String content_news,
			String time_news) {
		super();
		this.id = id;
		this.title_news = title_news;
		this.content_news = content_news;
		this.time_news = time_news;
	}
	
	
	/**
	 * Leaves id and time_news null.
	 */
	public News(String title_news, String content_news) {
		super();
		this.title_news = title_news;
		this.content_news = content_news;
	}

	/**
	 * Every field stays null until set.
	 */
	public News() {
	}

}
