/*
 * HTSPost is a JPA entity stored in HTS_POST that ties a post to its required thread and author,
 * an optional parent post, and tasks linked through the HTS_L_POST_TASKS join table. Tasks should
 * be added with addHTSPostTask, which fetches this post's owner task through a post DAO and runs a
 * recursion check before appending the link. Equality and hashing depend on the id alone.
 */
package com.ibm.norbevia.internal.hts.persist.dao.pojo;

import com.ibm.norbevia.internal.hts.deployment.HTSImportDuplicate;
import com.ibm.norbevia.internal.hts.persist.dao.DAOFactory;
import com.ibm.norbevia.internal.hts.persist.dao.PostDAO;
import com.ibm.norbevia.internal.hts.service.HumanTaskServiceException;
import com.ibm.norbevia.internal.hts.util.dao.TaskUtil;

import java.util.ArrayList;
import java.util.List;

import javax.persistence.Basic;
import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.JoinTable;
import javax.persistence.Lob;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.OneToOne;
import javax.persistence.Table;

/**
 * Persistence class for posts.
 */
@Entity
@Table(name = "HTS_POST")
public class HTSPost
{

	/**
	 * The string primary key is at most 50 characters, and equals and hashCode read only this
	 * field, so it should be set before the post is compared or hashed.
	 */
	@Id
	@Basic(optional = false)
	@Column(name = "postId", nullable = false, length = 50)
	private String id;

	/**
	 * Persist, merge, refresh and detach are carried from the post to its thread; remove is not.
	 */
	@ManyToOne(cascade = {CascadeType.PERSIST, CascadeType.MERGE, CascadeType.REFRESH, CascadeType.DETACH}, 
	        optional = false, 
	        fetch = FetchType.EAGER)
	@JoinColumn(name = "threadId", nullable = false)
	@Column(length = 50)
	private HTSThread htsThread;

	/**
	 * The parent is loaded lazily and has no cascade, and its join column is nullable, so a post
	 * without a parent is stored with a null parentId.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "parentId")
    @Column(length = 50)
	private HTSPost parentHtsPost;

	/**
	 * The author is required and loaded eagerly together with the post.
	 */
	@OneToOne(optional = false,
	        fetch = FetchType.EAGER)
    @JoinColumn(name = "userId", nullable = false)
    @Column(length = 50)
	@HTSImportDuplicate(allow = true)
	private HTSTaskUser htsTaskUser;

	@Basic(optional = true)
	@Column(name = "title", nullable = true, length = 250)
	private String title;

	/**
	 * The value is a boxed Long; the column rejects null, so it must be set before the post is
	 * persisted.
	 */
	@Basic(optional = false)
	@Column(name = "createDate", nullable = false)
	private Long createDate;

	@Basic
	@Lob
	@Column(name = "pagetext")
	private String pagetext;

	@Basic(optional = false)
	@Column(name = "visible", nullable = false)
	private Boolean visible;
	
	@Basic
    @Column(name = "sticky")
	private Boolean sticky;

	/**
	 * The list starts empty, so a new post can take links through addHTSPostTask without first
	 * calling the setter.
	 */
	@OneToMany(fetch = FetchType.LAZY)
    @JoinTable(name = "HTS_L_POST_TASKS",
	           joinColumns = @JoinColumn(name = "postId"), 
	           inverseJoinColumns = @JoinColumn(name = "taskId"))
	private List<HTSTask> htsPostTasks = new ArrayList<HTSTask>();

	/**
	 * Unlike htsPostTasks this list starts as null, so callers must check for null before they
	 * iterate it.
	 */
	private List<HTSPost> htsPosts = null;

	public String getId() {
        return id;
    }

    public void setId(final String postId) {
        this.id = postId;
    }

	public HTSThread getHtsThread() {
        return htsThread;
    }

    public void setHtsThread(final HTSThread htsThread) {
        this.htsThread = htsThread;
    }

	public HTSPost getParentHtsPost() {
        return parentHtsPost;
    }

    public void setParentHtsPost(final HTSPost parentHtsPost) {
        this.parentHtsPost = parentHtsPost;
    }

	public HTSTaskUser getHtsTaskUser() {
        return htsTaskUser;
    }

    public void setHtsTaskUser(final HTSTaskUser htsTaskUser) {
        this.htsTaskUser = htsTaskUser;
    }

	public String getTitle() {
        return title;
    }

    public void setTitle(final String title) {
        this.title = title;
    }

	public Long getCreateDate() {
        return createDate;
    }

    public void setCreateDate(final Long createDate) {
        this.createDate = createDate;
    }

	public String getPagetext() {
        return pagetext;
    }

    public void setPagetext(final String pagetext) {
        this.pagetext = pagetext;
    }

	/**
	 * The getter returns the boxed Boolean, which is null until set; unboxing it into a boolean
	 * then throws NullPointerException.
	 */
	public Boolean isVisible() {
        return visible;
    }
	
	public void setVisible(final Boolean visible) {
        this.visible = visible;
    }

	public Boolean isSticky() {
        return sticky;
    }
	
	public void setSticky(final Boolean sticky) {
        this.sticky = sticky;
    }

    public List<HTSTask> getHtsPostTasks() {
        return htsPostTasks;
    }

    /**
     * A new DAO is built on each call, and the owner task is found by this post's id, so the id
     * must be set first. If checkForRecursion throws, the link is never added because the add
     * comes after the check.
     */
    public void addHTSPostTask(final HTSTask link) throws HumanTaskServiceException {
        PostDAO dao = null;
		HTSTask parent = null;
		
		dao = DAOFactory.getFactory().buildUspostDAO();
		parent = dao.findOwnerTask(this.getId());
		TaskUtil.checkForRecursion(parent, link);
		
		this.getHtsPostTasks().add(link);
	}

    /**
     * The list is replaced, not copied; a null argument makes a later addHTSPostTask call throw
     * NullPointerException.
     */
    public void setHtsPostTasks(final List<HTSTask> htsPostTasks) {
        this.htsPostTasks = htsPostTasks;
    }

	public List<HTSPost> getHtsPosts() {
        return htsPosts;
    }

    public void setHtsPosts(final List<HTSPost> htsPosts) {
        this.htsPosts = htsPosts;
    }

    @Override
    public boolean equals(final Object obj) {
        // instanceof is false for null, so equals(null) returns false; while the id is null, the
        // post equals no object at all.
        boolean isEqual = obj instanceof HTSPost;

        if (isEqual) {
            isEqual = this.getId() != null
                    && this.getId().equals(((HTSPost) obj).getId());
        }

        return isEqual;
    }

    @Override
    public int hashCode() {
        // This throws NullPointerException while the id is null, for example when an unsaved post
        // is put into a HashSet.
        return this.getId().hashCode();
    }
}
