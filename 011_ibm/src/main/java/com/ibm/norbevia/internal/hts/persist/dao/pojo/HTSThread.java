/*
 * Maps a comment thread to HTS_THREAD; its posts are stored in their own rows, and addHTSPost
 * keeps both sides of the thread-post link in step.
 */
package com.ibm.norbevia.internal.hts.persist.dao.pojo;

import java.util.ArrayList;
import java.util.List;

import javax.persistence.Basic;
import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.Id;
import javax.persistence.OneToMany;
import javax.persistence.Table;

/**
 * Persistence class for the comment threads of a task: the thread's type (a comment type such as
 * USER or AUDIT), title and state, with its posts.
 */
@Entity
@Table(name = "HTS_THREAD")
public class HTSThread
{
	@Id
	@Basic(optional = false)
	@Column(name = "threadId", nullable = false, length = 50)
	private String id;

	@Basic(optional = false)
	@Column(name = "type", nullable = false, length = 50)
	private String type;

	@Basic
	@Column(name = "title", length = 250)
	private String title;

	@Basic(optional = false)
	@Column(name = "createDate", nullable = false)
	private long createDate;

	/**
	 * Boolean wrappers, so visible and open may be null; isVisible and isOpen hand back that null,
	 * and unboxing it in a caller throws.
	 */
	@Basic
	@Column(name = "visible")
	private Boolean visible;

	@Basic
	@Column(name = "isOpen")
	private Boolean open;

	/**
	 * Kept as its own column: addHTSPost leaves it unchanged when a post is added.
	 */
	@Basic
	@Column(name = "replycount")
	private int replycount;

	/**
	 * The post side owns the link (mappedBy htsThread), so a post's stored thread comes from its
	 * htsThread field, not from this list; cascade ALL saves and removes posts with the thread.
	 */
	@OneToMany(mappedBy = "htsThread", cascade = CascadeType.ALL, fetch = FetchType.LAZY)
	private List<HTSPost> htsPosts = new ArrayList<HTSPost>();

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public long getCreateDate() {
		return createDate;
	}

	public void setCreateDate(long createDate) {
		this.createDate = createDate;
	}

	public Boolean isVisible() {
		return visible;
	}

	public void setVisible(Boolean visible) {
		this.visible = visible;
	}

	public Boolean isOpen() {
		return open;
	}

	public void setOpen(Boolean open) {
		this.open = open;
	}

	public int getReplycount() {
		return replycount;
	}

	public void setReplycount(int replycount) {
		this.replycount = replycount;
	}

	public List<HTSPost> getHtsPosts() {
		return htsPosts;
	}

	public void setHtsPosts(List<HTSPost> htsPosts) {
		this.htsPosts = htsPosts;
	}

	/**
	 * Adds the post to the thread and makes the thread the post's thread.
	 */
	public void addHTSPost(HTSPost post) {
		// Guards against a list set to null by setHtsPosts.
		if (htsPosts == null) {
			htsPosts = new ArrayList<HTSPost>();
		}
		htsPosts.add(post);
		// Without this the post would be in the list but would not be stored as belonging to the
		// thread.
		post.setHtsThread(this);
	}
}
