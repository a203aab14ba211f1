package com.ibm.norbevia.pdc.pdctools.ui;

import com.ibm.norbevia.pdc.pdctools.model.Counter;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.forms.widgets.Section;

/**
 * The CountersSection class represents the UI and data associated to the counters of the PDC system.
 * We are displaying the local and rollup on separate sections.
 */
public class CountersSection {
  private PDCFormToolkit toolkit;

  private Composite countersComposite;
  
  private Section countersSection;
  private Composite rollupCounterComp;
  private Section localCountersSection;
  private Section rollupSection;
  
  private List<Text> counterTexts;
  
  /**
   * Constructor
   * 
   * @param parent composite in which the section is created
   * @param toolkit form toolkit used for rendering
   */
  public CountersSection(Composite parent, PDCFormToolkit toolkit) {
    this.toolkit = toolkit;
    counterTexts = new ArrayList<Text>();
    createUI(parent);
  }
  
  /**
   * Expand/Contract the PDC counters section.
   * 
   * @param expanded value
   */
  public void setExpanded(boolean expanded) {
    countersSection.setExpanded(expanded);
  }
  
  private void createUI(Composite parent) {
    countersSection = toolkit.createSection(parent, Section.EXPANDED | Section.TWISTIE | Section.TITLE_BAR);
    countersSection.setText("Counters");
    
    GridData data = new GridData(GridData.FILL_HORIZONTAL);
    countersSection.setLayoutData(data);
    
    countersSection.setLayout(new GridLayout(1, false));
    
    Composite countersSectionComposite = toolkit.createComposite(countersSection);
    countersSectionComposite.setLayout(new GridLayout(1, false));
    
    createLocalSection(countersSectionComposite);
    createRollupSection(countersSectionComposite);
    
    countersSection.setClient(countersSectionComposite);
  }
  
  private void createLocalSection(Composite countersSectionComposite) {
    localCountersSection = toolkit.createSection(countersSectionComposite, Section.EXPANDED);
    localCountersSection.setText("Local Counters");
    localCountersSection.setLayout(new GridLayout(1, false));
    localCountersSection.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
    
    countersComposite = toolkit.createComposite(localCountersSection);
    countersComposite.setLayout(new GridLayout(2, false));
    
    localCountersSection.setClient(countersComposite);
  }
  
  private void createRollupSection(Composite countersSectionComposite) {
    rollupSection = toolkit.createSection(countersSectionComposite, Section.EXPANDED);
    rollupSection.setText("Rollup Counters");
    rollupSection.setLayout(new GridLayout(1, false));
    rollupSection.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
    
    rollupCounterComp = toolkit.createComposite(rollupSection);
    rollupCounterComp.setLayout(new GridLayout(2, false));
    
    rollupSection.setClient(rollupCounterComp);    
  }
  
  /**
   * This resets the list of counters displayed on the UI
   * 
   * @param localCounters list of Counter objects representing local counters
   * @param rollupCounters list of Counter objects representing rollup counters
   */
  public void setCounters(List<Counter> localCounters, List<Counter> rollupCounters) {
    // Only the tracking list is cleared here; the old widgets are disposed inside each setter.
    counterTexts.clear();

    setLocalCounters(localCounters);
    setRollupCounters(rollupCounters);
  }
  
  private void setLocalCounters(List<Counter> counters) {
    // remove existing children
    for (Control child : countersComposite.getChildren()) {
      // Disposing both the labels and the texts keeps the two-column grid aligned when the counter
      // set changes.
      child.dispose();
    }
    
    // A null list leaves the section empty rather than failing.
    if (counters != null) {
      for (Counter counter : counters) {
        Text text = toolkit.createLabeledText(countersComposite, counter.getName(), Long.toString(counter.getValue()));
        counterTexts.add(text);
      }
    }
    
    // collapse, redraw and expand again to refresh the section
    localCountersSection.setExpanded(false);
    localCountersSection.redraw();
    localCountersSection.setExpanded(true);
  }
  
  private void setRollupCounters(List<Counter> rollupCounters) {
    for (Control child : rollupCounterComp.getChildren()) {
      child.dispose();
    }

    if (rollupCounters != null) {
      for (Counter counter : rollupCounters) {
        Text text = toolkit.createLabeledText(rollupCounterComp, counter.getName(), Long.toString(counter.getValue()));
        counterTexts.add(text);
      }
    }
    
    // collapse, redraw and expand again to refresh the section
    rollupSection.setExpanded(false);
    rollupSection.redraw();
    rollupSection.setExpanded(true);
  }
  
  /**
   * Set all fields to empty values
   */
  public void emptyFields() {
    // Empties the values but keeps the labels and rows; the next setCounters rebuilds them.
    for (Text text : counterTexts) {
      text.setText("");
    }
  }
}
