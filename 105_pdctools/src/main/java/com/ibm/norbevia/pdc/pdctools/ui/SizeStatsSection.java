/*
 * Builds a collapsible "Size Statistics" form section with nested "Keys" and "Values" subsections
 * of read-only-style labeled fields, and fills them from a SizeStatistics object. The constructor
 * builds the whole UI at once through the shared toolkit, so setExpanded and setSizeStats can be
 * called right after construction. Passing null to setSizeStats blanks all seven fields.
 */
package com.ibm.norbevia.pdc.pdctools.ui;

import com.ibm.norbevia.pdc.pdctools.model.SizeStatistics;

import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.forms.widgets.ExpandableComposite;
import org.eclipse.ui.forms.widgets.Section;

public class SizeStatsSection {
    
    private Composite sizeStatsSection_composite;
    private Text totalMapSize;
    private Text totalKeySize;
    private Text totalValueSize;
    private Text largestValue;
    private Text smallestValue;
    private Text averageKeySize;
    private Text aeverageValueSize;
    private PDCFormToolkit toolkit;
    private Section sizeStatsSection;


    public SizeStatsSection(Composite parent, PDCFormToolkit _toolkit){
	// The toolkit must be stored before createUI runs, because every widget is made through it.
	this.toolkit = _toolkit;
	createUI(parent);
    }
    

    public void setExpanded(boolean _b){
	sizeStatsSection.setExpanded(_b);
    }
    
    private void createUI(Composite parent){
	// TWISTIE lets the user fold the section, and EXPANDED makes it start open.
	sizeStatsSection = toolkit.createSection(parent,
		    ExpandableComposite.TITLE_BAR |
		    ExpandableComposite.EXPANDED | ExpandableComposite.TWISTIE);
	sizeStatsSection.setText("Size Statistics");
		//Section default layout data
	sizeStatsSection.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
	sizeStatsSection.setLayout(new GridLayout(1, false));
	
	sizeStatsSection_composite = toolkit.createComposite(sizeStatsSection);
	// The nested subsections below sit in this two-column grid and span both columns.
	sizeStatsSection_composite.setLayout(new GridLayout(2, false));
	sizeStatsSection.setClient(sizeStatsSection_composite);
	totalMapSize = toolkit.createLabeledText(sizeStatsSection_composite, "Total size", "");
	
	GridData _layoutData2 = new GridData(GridData.FILL_HORIZONTAL);
	// A span of 2 makes the Keys subsection fill the whole row instead of one cell of the
	// two-column grid.
	_layoutData2.horizontalSpan = 2;
	Section _keySection = toolkit.createSection(sizeStatsSection_composite,ExpandableComposite.EXPANDED);
	_keySection.setText("Keys");
	_keySection.setLayoutData(_layoutData2);	
	Composite _composite = toolkit.createComposite(_keySection);
	_composite.setLayout(new GridLayout(2,false));
	averageKeySize = toolkit.createLabeledText(_composite,"Average key size", "");
	totalKeySize = toolkit.createLabeledText(_composite,"Total key size", "");
	_keySection.setClient(_composite);
	
	// A fresh GridData is needed here because SWT layout data objects must not be shared between
	// controls.
	_layoutData2 = new GridData(GridData.FILL_HORIZONTAL);
	_layoutData2.horizontalSpan = 2;
	Section _valueSection = toolkit.createSection(sizeStatsSection_composite,ExpandableComposite.EXPANDED);
	_valueSection.setText("Values");
	_valueSection.setLayoutData(_layoutData2);
	Composite _composite2 = toolkit.createComposite(_valueSection);
	_composite2.setLayout(new GridLayout(2,false));
	largestValue = toolkit.createLabeledText(_composite2,"Size of largest value", "");
	smallestValue = toolkit.createLabeledText(_composite2,"Size of smallest value", "");
	aeverageValueSize = toolkit.createLabeledText(_composite2,"Average value size", "");
	totalValueSize = toolkit.createLabeledText(_composite2,"Total value size", "");
	_valueSection.setClient(_composite2);
    }
    
    public void setSizeStats(SizeStatistics stats){
	// Each statistic is shown through String.valueOf, so a total of 2048 appears as "2048". Null
	// clears every field, so stale numbers from earlier content are not left behind.
	if(stats != null){
	    totalMapSize.setText(String.valueOf(stats.totalMapSize));
	    totalKeySize.setText(String.valueOf(stats.totalKeySize));
	    totalValueSize.setText(String.valueOf(stats.totalValueSize));
	    largestValue.setText(String.valueOf(stats.largestValueSize));
	    smallestValue.setText(String.valueOf(stats.smallestValueSize));
	    averageKeySize.setText(String.valueOf(stats.averageKeySize));
	    aeverageValueSize.setText(String.valueOf(stats.averageValueSize));
	}else{
	    totalMapSize.setText("");
	    totalKeySize.setText("");
	    totalValueSize.setText("");
	    largestValue.setText("");
	    smallestValue.setText("");
	    averageKeySize.setText("");
	    aeverageValueSize.setText("");
	}
    }


}
