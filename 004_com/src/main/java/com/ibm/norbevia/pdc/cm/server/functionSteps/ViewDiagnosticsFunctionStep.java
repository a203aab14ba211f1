/*
 * Writes a diagnostic report as XML: the values of selected global counters, then, for each
 * selected grid and map, the chosen counters plus optional age and size statistics. What to report
 * comes from the inherited fields grids, globalCounters, mapCounters and allMapCounters, extended
 * here by the ageStatistics and sizeStatistics options. runFunctionStep walks from grids to maps
 * to counters and statistics. Each helper opens its element, indents, writes its children, then
 * unindents and closes, so the indent level returns to where it began. Ages are reported as the
 * current clock reading minus a stored timestamp.
 */
package com.ibm.norbevia.pdc.cm.server.functionSteps;

import com.norbevia.cm.request.customFunctions.CustomFunctionPlugin;
import com.norbevia.cm.server.CMException;
import com.norbevia.cm.server.XMLElement;
import com.norbevia.cm.util.CMIndentedPrintStream;
import com.ibm.norbevia.pdc.core.ICounter;
import com.ibm.norbevia.pdc.core.PDCClock;
import com.ibm.norbevia.pdc.core.diagnostics.AgeStatistics;
import com.ibm.norbevia.pdc.core.diagnostics.DiagnosticGrid;
import com.ibm.norbevia.pdc.core.diagnostics.DiagnosticMap;
import com.ibm.norbevia.pdc.core.diagnostics.SizeStatistics;

import java.io.OutputStream;
import java.util.List;

import org.xml.sax.SAXException;

public class ViewDiagnosticsFunctionStep extends AbstractDiagnosticsFunctionStep {
    /**
     * Sets the level of age detail. None skips the section, DoNotIncludeAverage writes oldest and
     * youngest, and All also adds an average for each of the three time kinds.
     */
    enum AgeStatisticsOptions{
        None,
        DoNotIncludeAverage,
        All
    }
    /**
     * Set to None in initialize and replaced by whatever parseOptions finds.
     */
    private AgeStatisticsOptions ageStatisticsOptions;
    /**
     * Becomes true only when the options contain a sizeStatistics element; the shown code never
     * sets it back to false.
     */
    private boolean includeSizeStatistics;
    /**
     * One handler per timestamp kind lets outputTime read creation, modification or last access
     * values through the same code.
     */
    private AgeStatistics.CreationTimeHandler creationTimeHandler =
            new AgeStatistics.CreationTimeHandler();
    private AgeStatistics.ModificationTimeHandler modificationTimeHandler =
        new AgeStatistics.ModificationTimeHandler();
    private AgeStatistics.LastAccessTimeHandler lastAccessTimeHandler =
        new AgeStatistics.LastAccessTimeHandler();

    public ViewDiagnosticsFunctionStep(String standardId, String language, CustomFunctionPlugin plugin, XMLElement stepSpecification)
        throws CMException {
        super(standardId, language, plugin, stepSpecification);
    }

    @Override
    protected void initialize() {
        this.ageStatisticsOptions = AgeStatisticsOptions.None;
    }

    @Override
    protected void parseOptions(XMLElement optionsElement) throws CMException {
        // Base option parsing runs first, then this step's own age and size options are read from
        // the same element.
        super.parseOptions(optionsElement);
        this.ageStatisticsOptions = getAgeStatisticsOption(optionsElement);
        if (optionsElement.getOptionalChildWithName("sizeStatistics") != null) {
            this.includeSizeStatistics = true;
        }

    }

    /**
     * No ageStatistics element gives None, and a present element gives DoNotIncludeAverage. It is
     * upgraded to All only when includeAverages parses as true; parseBoolean ignores case, so
     * "TRUE" counts, while "yes" or "1" stays DoNotIncludeAverage.
     */
    private AgeStatisticsOptions getAgeStatisticsOption(XMLElement element) {
        AgeStatisticsOptions options = AgeStatisticsOptions.None;
        XMLElement ageStatistics = element.getOptionalChildWithName("ageStatistics");
        if (ageStatistics != null) {
            options = AgeStatisticsOptions.DoNotIncludeAverage;
            String includeAverageAtt = ageStatistics.getAttribute("includeAverages");
            if ((includeAverageAtt != null) && Boolean.parseBoolean(includeAverageAtt)) {
                options = AgeStatisticsOptions.All;
            }
        }
        return options;
    }

    @Override
    public void runFunctionStep(OutputStream os) throws SAXException, CMException {
        CMIndentedPrintStream out = new CMIndentedPrintStream(os);
        out.println("<result>");
        out.indent();
        // Empty sections are left out entirely, so with nothing selected the output is just the
        // opening and closing result tags.
        if (!this.globalCounters.isEmpty()) {
            this.outputGlobalCounters(out);
        }
        if (!this.grids.isEmpty()) {
            this.outputGrids(out);
        }
        out.unindent();
        out.println("</result>");
    }

    private void outputGrids(CMIndentedPrintStream out) {
        out.println("<grids>");
        out.indent();

        for (DiagnosticGrid grid : this.grids) {
            this.outputGrid(out, grid);
        }

        out.unindent();
        out.println("</grids>");

    }

    private void outputGrid(CMIndentedPrintStream out, DiagnosticGrid grid) {
        out.println("<grid id=\"" + grid.getId() + "\">");
        out.indent();

        List<DiagnosticMap> maps = grid.getMaps();
        // A grid without maps is written as a grid element with no maps wrapper inside.
        if (!maps.isEmpty()) {
            out.println("<maps>");
            out.indent();

            for (DiagnosticMap map : maps) {
                this.outputMap(out, map);
            }

            out.unindent();
            out.println("</maps>");
        }

        out.unindent();
        out.println("</grid>");
    }

    private void outputMap(CMIndentedPrintStream out, DiagnosticMap map) {
        out.println("<map id=\"" + map.getId() + "\">");
        out.indent();

        // allMapCounters takes precedence over the named list, so every counter on the map is
        // written whatever mapCounters holds.
        if (this.allMapCounters) {
            this.outputAllMapCounters(out, map);
        } else {
            if (!this.mapCounters.isEmpty()) {
                this.outputMapCounters(out, map);
            }
        }

        if (this.ageStatisticsOptions != AgeStatisticsOptions.None) {
            this.outputAgeStatistics(out, map);
        }
        if (this.includeSizeStatistics) {
            this.outputSizeStatistics(out, map);
        }
        out.unindent();
        out.println("</map>");
    }

    private void outputAllMapCounters(CMIndentedPrintStream out, DiagnosticMap map) {
        out.println("<counters>");
        out.indent();

        List<ICounter> counters = map.getCounters();
        for (ICounter mapCounter : counters) {
            this.outputCounter(out, mapCounter);
        }

        out.unindent();
        out.println("</counters>");
    }

    private void outputSizeStatistics(CMIndentedPrintStream out, DiagnosticMap map) {
        SizeStatistics sizeStats = map.getSizeStatistics();
        // A map without size statistics gets no sizeStatistics element at all, not even an empty
        // one; outputAgeStatistics follows the same rule.
        if (sizeStats == null) {
            return;
        }
        out.println("<sizeStatistics>");
        out.indent();

        out.println("<totalMapSize>" + sizeStats.getTotalSize() + "</totalMapSize>");
        out.println("<totalKeySize>" + sizeStats.getTotalKeySize() + "</totalKeySize>");
        out.println("<totalValueSize>" + sizeStats.getTotalValueSize() + "</totalValueSize>");
        out.println("<averageKeySize>" + sizeStats.getAverageKeySize() + "</averageKeySize>");
        out.println("<averageValueSize>" + sizeStats.getAverageValueSize() + "</averageValueSize>");
        out.println("<largestValueSize>" + sizeStats.getLargestValueSize() + "</largestValueSize>");
        out.println("<smallestValueSize>" + sizeStats.getSmallestValueSize() + "</smallestValueSize>");

        out.unindent();
        out.println("</sizeStatistics>");
    }

    private void outputMapCounters(CMIndentedPrintStream out, DiagnosticMap map) {

        out.println("<counters>");
        out.indent();

        for (String counterName : this.mapCounters) {
            ICounter mapCounter = map.getCounter(counterName);
            // Names absent from this map are skipped, so the counters element can end up empty.
            if (mapCounter != null) {
                this.outputCounter(out, mapCounter);
            }
        }

        out.unindent();
        out.println("</counters>");

    }

    private void outputAgeStatistics(CMIndentedPrintStream out, DiagnosticMap map) {
        AgeStatistics stats = map.getAgeStatistics();
        if (stats == null) {
            return;
        }
        out.println("<ageStatistics>");
        out.indent();

        // The clock is read once so that every age in this section shares one reference point. For
        // example, at a reading of 10000 a creation time of 4000 reports 6000, and an average of
        // 7500.0 reports 2500.0.
        long currentTime = PDCClock.getCurrentTimeMillis();
        this.outputCreationTime(out, stats, currentTime);
        this.outputModificationTime(out, stats, currentTime);
        this.outputLastAccessTime(out, stats, currentTime);

        out.unindent();
        out.println("</ageStatistics>");
    }

    private void outputLastAccessTime(CMIndentedPrintStream out, AgeStatistics stats, long currentTime) {
        out.println("<lastAccessTime>");
        out.indent();
        this.outputTime(out, "oldest", currentTime, stats.getOldestByLastAccessTime(), this.lastAccessTimeHandler);
        this.outputTime(out, "youngest", currentTime, stats.getYoungestByLastAccessTime(), this.lastAccessTimeHandler);
        if (this.ageStatisticsOptions == AgeStatisticsOptions.All) {
            Double average = stats.getAverageLastAccessTime();
            out.print("<average>");
            // A null average gives an empty average element; otherwise the difference is written
            // as a double.
            out.print(average == null ? "" : (currentTime - average.doubleValue()));
            out.println("</average>");
        }
        out.unindent();
        out.println("</lastAccessTime>");
    }

    private void outputModificationTime(CMIndentedPrintStream out, AgeStatistics stats, long currentTime) {
        out.println("<modificationTime>");
        out.indent();
        this.outputTime(out, "oldest", currentTime, stats.getOldestByModificationTime(), this.modificationTimeHandler);
        this.outputTime(out, "youngest", currentTime, stats.getYoungestByModificationTime(), this.modificationTimeHandler);
        if (this.ageStatisticsOptions == AgeStatisticsOptions.All) {
            Double average = stats.getAverageModificationTime();
            out.print("<average>");
            out.print(average == null ? "" : (currentTime - average.doubleValue()));
            out.println("</average>");
        }
        out.unindent();
        out.println("</modificationTime>");
    }

    private void outputCreationTime(CMIndentedPrintStream out, AgeStatistics stats, long currentTime) {
        out.println("<creationTime>");
        out.indent();
        this.outputTime(out, "oldest", currentTime, stats.getOldestByCreationTime(), this.creationTimeHandler);
        this.outputTime(out, "youngest", currentTime, stats.getYoungestByCreationTime(), this.creationTimeHandler);
        if (this.ageStatisticsOptions == AgeStatisticsOptions.All) {
            Double average = stats.getAverageCreationTime();
            out.print("<average>");
            out.print(average == null ? "" : (currentTime - average.doubleValue()));
            out.println("</average>");
        }
        out.unindent();
        out.println("</creationTime>");
    }

    /**
     * Writes the caption element holding currentTime minus the value the handler reads from stats.
     * For example, caption oldest with current 10000 and stored 2500 gives <oldest>7500</oldest>.
     * When stats is null the element is left empty.
     */
    private void outputTime(CMIndentedPrintStream out, String caption, long currentTime, AgeStatistics.AgeStats stats,
            AgeStatistics.AgeStatsFieldHandler handler) {
        out.print("<" + caption + ">");
        if (stats != null) {
            out.print(currentTime - handler.getValue(stats));
        }
        out.println("</" + caption + ">");
    }

    private void outputGlobalCounters(CMIndentedPrintStream out) {
        out.println("<global>");
        out.indent();
        out.println("<counters>");
        out.indent();

        for (ICounter counter : this.globalCounters) {
            // Null entries in the global list are skipped rather than written.
            if (counter != null) {
                this.outputCounter(out, counter);
            }
        }

        out.unindent();
        out.println("</counters>");
        out.unindent();
        out.println("</global>");
    }

    /**
     * Each counter becomes an element whose id attribute is the counter's name, with its long
     * value nested in a value element.
     */
    private void outputCounter(CMIndentedPrintStream out, ICounter counter) {
        out.println("<counter id=\"" + counter.getName() + "\">");
        out.indent();
        out.print("<value>");
        out.print(Long.toString(counter.getValue()));
        out.println("</value>");
        out.unindent();
        out.println("</counter>");
    }
}
