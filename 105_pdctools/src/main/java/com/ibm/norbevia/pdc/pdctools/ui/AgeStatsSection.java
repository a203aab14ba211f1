/*
 * Builds a collapsible "Age Statistics" form section and fills it from an AgeStatistics object.
 * The constructor creates three sub-sections (creation, modification and last access time), each
 * holding read-only Oldest, Youngest and Average text fields, and keeps those nine Text widgets in
 * fields. setAgeStats later writes into them, turning each value into an
 * hours:minutes:seconds.milliseconds string, "N/A" for a missing value, or blanks when no
 * statistics are given.
 */
package com.ibm.norbevia.pdc.pdctools.ui;

import com.ibm.norbevia.pdc.pdctools.model.AgeStatistics;

import java.text.DecimalFormat;
import java.text.NumberFormat;

import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.forms.widgets.Section;

/**
 * The AgeStatsSection class represents the UI and data associated to the Age Statistics of
 * a Grid/Map in PDC.
 */
public class AgeStatsSection {
  /**
   * Supplied by the constructor and used by createUI to create every widget, so it must be set
   * before createUI runs.
   */
  private PDCFormToolkit toolkit;
  
  /**
   * Client of the outer section; the three time sub-sections are stacked inside it in a single
   * column.
   */
  private Composite ageStatsSectionComposite;

  // Creation time age stats
  private Text oldestCreationTime;
  private Text youngestCreationTime;

  // Modification time age stats
  private Text oldestModification;
  private Text youngestModificationTime;

  // Last access time stats
  private Text oldestLastAccessTime;
  private Text youngestLastAccessTime;
  
  // Average Creation/Modification/Access time stats display
  private Text averageCreationTime;
  private Text averageModificationTime;
  private Text averageLastAccessTime;
  
  // Display formats for the values
  private static final NumberFormat twoDigit = new DecimalFormat("00");
  /**
   * Pads milliseconds to three digits, so 7 prints as "007".
   */
  private static final NumberFormat threeDigit = new DecimalFormat("000");

  private Section ageStatsSection;
  
  /**
   * Constructor
   * 
   * @param parent composite in which the section is created
   * @param toolkit form toolkit used for rendering
   */
  public AgeStatsSection(Composite parent, PDCFormToolkit toolkit) {
    this.toolkit = toolkit;
    // Runs after the toolkit is assigned; setExpanded and setAgeStats depend on the widgets
    // created here.
    createUI(parent);
  }
  
  /**
   * Expand/Contract the Age stats section.
   * 
   * @param expanded value
   */
  public void setExpanded(boolean expanded) {
    // ageStatsSection is created in createUI, which the constructor always calls first.
    ageStatsSection.setExpanded(expanded);
  }
  
  /*
   * Builds the Age Statistics section with one sub-section each for creation, modification
   * and last access times.
   */
  
  private void createUI(Composite parent) {
    // TWISTIE lets the user collapse the section, and EXPANDED makes it start open.
    ageStatsSection = toolkit.createSection(parent, Section.EXPANDED | Section.TWISTIE | Section.TITLE_BAR);
    ageStatsSection.setText("Age Statistics");
    ageStatsSection.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
    ageStatsSection.setLayout(new GridLayout(1, false));
    
    ageStatsSectionComposite = toolkit.createComposite(ageStatsSection);
    ageStatsSectionComposite.setLayout(new GridLayout(1, false));
    
    // Creation time age stats
    Section creationTimeSection = toolkit.createSection(ageStatsSectionComposite, Section.EXPANDED);
    creationTimeSection.setText("Creation Time");
    creationTimeSection.setLayout(new GridLayout(1, false));
    creationTimeSection.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
    
    Composite creationTimeComp = toolkit.createComposite(creationTimeSection);
    // Two columns put the label and the text field made by each createLabeledText call side by
    // side in one row.
    creationTimeComp.setLayout(new GridLayout(2, false));

    // createLabeledText returns only the Text widget, which is kept so setAgeStats can update it
    // later.
    oldestCreationTime = toolkit.createLabeledText(creationTimeComp, "Oldest", "");
    youngestCreationTime = toolkit.createLabeledText(creationTimeComp, "Youngest", "");
    averageCreationTime = toolkit.createLabeledText(creationTimeComp, "Average", "");
    
    // Makes the composite the sub-section's collapsible content; the same pattern is repeated for
    // the other two sub-sections.
    creationTimeSection.setClient(creationTimeComp);
    
    // Modification time age stats
    Section modificationTimeSection = toolkit.createSection(ageStatsSectionComposite, Section.EXPANDED);
    modificationTimeSection.setText("Modification Time");
    modificationTimeSection.setLayout(new GridLayout(1, false));
    modificationTimeSection.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
    
    Composite modificationTimeComp = toolkit.createComposite(modificationTimeSection);
    modificationTimeComp.setLayout(new GridLayout(2, false));
    
    oldestModification = toolkit.createLabeledText(modificationTimeComp, "Oldest", "");
    youngestModificationTime = toolkit.createLabeledText(modificationTimeComp, "Youngest", "");
    averageModificationTime = toolkit.createLabeledText(modificationTimeComp, "Average", "");
    
    modificationTimeSection.setClient(modificationTimeComp);
    
    // Last access time stats
    Section lastAccessTimeSection = toolkit.createSection(ageStatsSectionComposite, Section.EXPANDED);
    lastAccessTimeSection.setText("Last Access Time");
    lastAccessTimeSection.setLayout(new GridLayout(1, false));
    lastAccessTimeSection.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
    
    Composite lastAccessTimeComp = toolkit.createComposite(lastAccessTimeSection);
    lastAccessTimeComp.setLayout(new GridLayout(2, false));
    
    oldestLastAccessTime = toolkit.createLabeledText(lastAccessTimeComp, "Oldest", "");
    youngestLastAccessTime = toolkit.createLabeledText(lastAccessTimeComp, "Youngest", "");
    averageLastAccessTime = toolkit.createLabeledText(lastAccessTimeComp, "Average", "");

    lastAccessTimeSection.setClient(lastAccessTimeComp);
    // The outer client is set last, after all three sub-sections have been added to it.
    ageStatsSection.setClient(ageStatsSectionComposite);
  }
  
  /**
   * Treats the value as milliseconds and splits it by successive division, for example 3723456
   * gives ms 456, then 3723 s gives sec 3, then 62 min gives min 2 and hour 1, producing
   * "1:02:03.456". Hours are neither padded nor capped, so 360000000 prints "100:00:00.000".
   */
  private String formatTime(long time) {
    long ms = (time % 1000);
    time /= 1000;
    
    long sec = time % 60;
    time /= 60;
    
    long min = time % 60;
    time /= 60;
    
    long hour = time;
    
    return Long.toString(hour) + 
        ":" + twoDigit.format(min) + 
        ":" + twoDigit.format(sec) + 
        "." + threeDigit.format(ms);
  }
  
  private String getStringForAgeStatsValue(Number value) {
    // A null statistic shows "N/A", so a missing value stays distinct from zero, which prints as
    // "0:00:00.000".
    if (value == null) {
      return "N/A";
    }
    
    return formatTime(value.longValue());
  }
  
  /**
   * This method is entering the age stats information returned by PDC in the UI.
   * 
   * @param stats AgeStatistics object. If null, all fields are emptied
   */
  
  public void setAgeStats(AgeStatistics stats) {
    // A null stats object blanks all nine fields instead of showing "N/A".
    if (stats != null) {
      oldestCreationTime.setText(getStringForAgeStatsValue(stats.oldestCreationTime));
      youngestCreationTime.setText(getStringForAgeStatsValue(stats.youngestCreationTime));
      
      oldestModification.setText(getStringForAgeStatsValue(stats.oldestModificationTime));
      youngestModificationTime.setText(getStringForAgeStatsValue(stats.youngestModificationTime));
      
      oldestLastAccessTime.setText(getStringForAgeStatsValue(stats.oldestLastAccessTime));
      youngestLastAccessTime.setText(getStringForAgeStatsValue(stats.youngestLastAccessTime));
      
      // When averages were not requested, the average fields show "<not queried>" rather than
      // formatting whatever the average fields hold.
      if (stats.averagesIncluded) {      
        averageCreationTime.setText(getStringForAgeStatsValue(stats.averageCreationTime));
        averageModificationTime.setText(getStringForAgeStatsValue(stats.averageModificationTime));
        averageLastAccessTime.setText(getStringForAgeStatsValue(stats.averageLastAccessTime));
      }
      else {
        averageCreationTime.setText("<not queried>");
        averageModificationTime.setText("<not queried>");
        averageLastAccessTime.setText("<not queried>");
      }
    }
    else {
      oldestCreationTime.setText("");
      youngestCreationTime.setText("");
      averageCreationTime.setText("");

      oldestModification.setText("");
      youngestModificationTime.setText("");
      averageModificationTime.setText("");
      
      oldestLastAccessTime.setText("");
      youngestLastAccessTime.setText("");
      averageLastAccessTime.setText("");
    }
  }
  
}
