/*
 * Lists three query kinds, ALL, TASKS and NOTIFICATIONS, with no fields.
 */
package com.ibm.norbevia.internal.hts.persist.dao.pojo.types;

public enum TaskQuery {
    ALL,
    TASKS,
    NOTIFICATIONS
}
