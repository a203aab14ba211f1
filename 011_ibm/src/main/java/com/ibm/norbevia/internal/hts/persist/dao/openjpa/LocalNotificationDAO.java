/*
 * Declares the String-keyed local notification DAO, adding a lookup of every notification sharing
 * one reference.
 */
package com.ibm.norbevia.internal.hts.persist.dao.openjpa;

import com.ibm.norbevia.internal.hts.persist.dao.GenericDAO;
import com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSLocalNotification;

import java.util.List;

public interface LocalNotificationDAO extends GenericDAO<HTSLocalNotification,String> {
  public List<HTSLocalNotification> findByreference(String reference);

}
