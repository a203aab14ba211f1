package com.ibm.norbevia.smd.analyzer;

import com.ibm.norbevia.smd.kb.ActivationSpread;
import com.ibm.norbevia.smd.kb.Concept;
import com.ibm.norbevia.smd.kb.ConceptInventory;
import com.ibm.norbevia.smd.utilities.SmdConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Provides an association provisionment service, during the analysis process.
 */
public class AnalysisContext
{

  /** Level of concept activation to deem a concept being relevant to current context. */
  private static final float CONTEXT_ACTIVATION_THRESHOLD = SmdConfig.getInstance().getValue(
      "analysisContext", "activationThreshold", .75f);
  /** Number of cycle by activation manager. */
  private final static int ACTIVATION_CYCLE_MAX = SmdConfig.getInstance().getValue(
      "analysisContext", "activationCycleMax", 2);
  /** Loss factor for successive cycles. */
  private final static float ACTIVATION_CYCLE_FACTOR = SmdConfig.getInstance().getValue(
      "analysisContext", "activationCycleLossFactor", .7f);

  /** A table holding concept & activation level. */
  private Map<Concept, Float> mActiavtedConcepts = new HashMap<Concept, Float>(50);

  /** KB repository. */
  private ConceptInventory mKB;

  /** Report for collecting current context into. */
  private AnalysisReport mReport = null;

  /** Contructor. */
  AnalysisContext(ConceptInventory aKB, AnalysisReport ar)
  {
    mKB = aKB;
    mReport = ar;
  }

  /**
   * Activates a concept with specified name. The strID is an analysis level identifier assigned to
   * the activation row.
   * 
   * The activation call spreads the activation through associated concpets, following a 1 level
   * depth, with a decreasing factor applied.
   * 
   * 
   */
  public void addActivation(String strID, List<ActivationSpread> asc)
  {
    Iterator<ActivationSpread> itr = asc.iterator();
    while(itr.hasNext())
    {
      ActivationSpread as = itr.next();
      // Each spread starts at full strength with the full cycle budget; with the default of 2
      // cycles, activation reaches one level of associated concepts.
      addActivation(as, ACTIVATION_CYCLE_MAX, 1.0f);
    }
  }

  private void addActivation(ActivationSpread as, int spreadCycleIndex, float spreadFactor)
  {
    // The counter is decremented first, so recursion happens only while cycles remain; with a
    // budget of 2, the nested call gets 1 and spreads no further.
    spreadCycleIndex--;
    Concept[] concepts = as.getConcepts();
    float[] activations = as.getActivations();
    for(int idx = 0; idx < as.getSize(); idx++)
    {
      Concept c = concepts[idx];
      Float activationLevel = mActiavtedConcepts.get(c);
      if(activationLevel == null)
      {
        mActiavtedConcepts.put(c, spreadFactor * activations[idx]);
      }
      else
      {
        // Repeat activation scales only the new value by the current factor and adds it to the
        // earlier total; with factor 0.7, 1.0 plus 0.5 becomes 1.35.
        mActiavtedConcepts.put(c, activationLevel + spreadFactor * activations[idx]);
      }

      // Index 0 is not spread from; only the later concepts in a spread trigger the next cycle,
      // each with the factor multiplied by the loss factor, for example 1.0 to 0.7.
      if(spreadCycleIndex > 0 && idx > 0)
        addActivation(mKB.getActivationSpread(c), spreadCycleIndex, spreadFactor
            * ACTIVATION_CYCLE_FACTOR);
    }
  }

  /** Gets activation lever for the given concept. */
  public float getActivationLevel(Concept c)
  {
    Float f = mActiavtedConcepts.get(c);
    if(f == null)
      return 0;
    else
      return f;
  }

  /**
   * Returns the context concepts having activation level greater than or equal to the assigned
   * threshold.
   */
  List<Concept> getContext()
  {
    List<Concept> out = new ArrayList<Concept>(20);
    for(Map.Entry<Concept, Float> entry : mActiavtedConcepts.entrySet())
    {
      // The comparison is inclusive, so a concept exactly at the threshold, 0.75 by default, is
      // part of the context.
      if(entry.getValue() >= CONTEXT_ACTIVATION_THRESHOLD)
        out.add(entry.getKey());
    }
    return out;
  }

  /** Select the concept with biggest activation level out of concept-list. */
  Concept findConceptWithHighestActivation(List<Concept> diConcepts)
  {
    // An empty list gives null, so callers must handle a missing concept.
    if(diConcepts.size() == 0)
      return null;
    if(diConcepts.size() == 1)
      return diConcepts.get(0);

    Concept maxConcept = diConcepts.get(0);
    float maxActivation = getActivationLevel(maxConcept);
    for(int idx = 1; idx < diConcepts.size(); idx++)
    {
      float anActivation = getActivationLevel(diConcepts.get(idx));
      // The comparison is strict, so on a tie the earliest concept in the list wins.
      if(anActivation > maxActivation)
      {
        maxConcept = diConcepts.get(idx);
        maxActivation = anActivation;
      }
    }
    return maxConcept;
  }

  /** Select the concept with biggest activation level. */
  Concept findConceptWithHighestActivation(Concept cOne, Concept cTwo)
  {
    // On a tie the first argument wins.
    if(getActivationLevel(cOne) >= getActivationLevel(cTwo))
      return cOne;
    return cTwo;
  }

  /**
   * Report on results of activation manager.
   * 
   */
  void reportContext()
  {
    // Passing true makes the context element current, so the concept entries below are nested
    // inside it and later entries also go there until resetCurrent.
    mReport.addEntry(true, "context");
    for(Map.Entry<Concept, Float> entry : mActiavtedConcepts.entrySet())
    {
      mReport.addEntry(false, "concept", "name", entry.getKey().getName(),
          "activationLevel",entry.getValue().toString());
    }
  }
}
