/*
 * Loads a grammar of terminals and phrases from an XML resource on the classpath when the object
 * is built, then runs a bottom-up chart parse of a search phrase against it. Root children are
 * read in document order into two name-keyed maps, and a phrase entry is resolved while it is
 * read, so it can only refer to terminals or phrases that appear earlier in the file. Parsing maps
 * each phrase unit to a terminal. Each terminal in turn then either fills existing charts or
 * starts new ones, and complete charts are promoted into the phrase elements that use them.
 */
package com.ibm.norbevia.smd.question.grammar;

import com.ibm.norbevia.smd.question.QuestionExposition;
import com.ibm.norbevia.smd.question.SearchPhrase;
import com.ibm.norbevia.smd.utilities.ToolBox;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.xml.sax.SAXException;

public class AnalysisGrammar {

	/**
	 * Both maps are keyed by the name attribute; a later definition with the same name replaces
	 * the earlier one through put.
	 */
	private Map<String, AGPhrase> mPhrases;
	private Map<String, AGTerminal> mTerminals;

	private static final String DEFAULT_ANALYSIS_RESOURCE = "/com/ibm/norbevia/smd/question/grammar/AnalysisGrammar.xml";

	/**
	 * Pairs a phrase unit with the terminal it resolved to. mPos counts only resolved units: for
	 * units "show", "the", "sales" where "the" resolves to nothing, the positions are 0 and 1.
	 */
	static class R_Terminal {
		private int mPos;
		private SearchPhrase.Unit mUnit			= null;
		private AGTerminal mTerminal 	= null;
		R_Terminal( int position, SearchPhrase.Unit aUnit, AGTerminal at ) { mPos = position; mUnit = aUnit; mTerminal = at;}
		
		//This functions needs to return an identifier that is unique for the item in its question.
		Object getIdentifier()		{ return mTerminal.getName(); }
		
		int getPosition()		{ return mPos; }
		AGTerminal getTerminal(){ return mTerminal; }
		SearchPhrase.Unit getUnit()			{ return mUnit; }

		@Override
		public String toString() {
			StringBuilder sb = new StringBuilder("<term Pos=\"");
			sb.append(mPos);
			sb.append("\" name=\"");
			sb.append(mTerminal.getName());
			sb.append("\" word=\"");
			sb.append(mUnit.getWord());
			sb.append("\"/>");
			return sb.toString();
		}
	}
	
	/**
	 * Reading happens inside the constructor, so a missing or malformed resource makes
	 * construction itself throw a RuntimeException.
	 */
	public AnalysisGrammar() {
		mPhrases    	= new HashMap<String, AGPhrase>();
		mTerminals           = new HashMap<String, AGTerminal>();
		setup();
	}
	
	/**
	 * The finally block closes the stream even when parsing throws; a failure to close is only
	 * printed to stderr and does not replace the original exception.
	 */
	private void setup(){
		InputStream is = null;
		try {
			is = openResource( DEFAULT_ANALYSIS_RESOURCE );
			readContent( is );
		} finally {
			try {
			if ( is!=null )
				is.close();
			} catch( IOException ioe ) {
				System.err.println( ioe );
			}
		}
	}

	/**
	 * Only "terminal" and "phrase" tags are expected under the root; any other tag is reported
	 * through ToolBox.Assert. Parser errors are wrapped in RuntimeException so callers need not
	 * handle checked exceptions.
	 */
	@SuppressWarnings("unchecked")

	private void readContent(InputStream is) {
		SAXReader saxReader;
		try {
			saxReader = new SAXReader();
			// external entities are never resolved
			saxReader.setFeature( "http://xml.org/sax/features/external-general-entities", false );
			saxReader.setFeature( "http://xml.org/sax/features/external-parameter-entities", false );
			Document document = saxReader.read( is );

			Element elmRoot = document.getRootElement();
			List<Element> elms = elmRoot.elements();
			
			for( Element elm : elms ) {

				if( "terminal".equals( elm.getName() ) ) {
					readTerminal( elm);
				} else if( "phrase".equals( elm.getName() ) ) {
					readPhrase( elm);
				} else
					ToolBox.Assert(false, "Unexpected TAG name:", elm.getName() );
			}
		} catch (DocumentException e) {
			throw new RuntimeException( "Failed to set up the extension entries!", e );
		} catch (SAXException e) {
			throw new RuntimeException( "Failed to set up the extension entries!", e );
		}
	}
	
	/**
	 * The name must be non-empty. Each child "t" adds a pair of its type attribute and its trimmed
	 * text to the terminal.
	 */
	private AGTerminal readTerminal( Element elm  ) {
		String sName = elm.attributeValue("name");
		ToolBox.Assert( sName != null && sName.length()>0, "Expecting a valid name for terminal", elm.asXML() );

		AGTerminal out = new AGTerminal( sName );
		
		@SuppressWarnings("unchecked")
		List<Element> elmTs = elm.elements("t");
		
		for( Element elmT : elmTs ) {
			out.addTokenTerminal( elmT.attributeValue("type"), elmT.getTextTrim() );
		}
		
		mTerminals.put( sName, out );
		return out;
	}
	
	
	/**
	 * Only the first child element becomes the phrase's root; any later siblings are ignored, and
	 * a phrase with no child elements fails at get(0) with IndexOutOfBoundsException.
	 */
	private AGPhrase readPhrase( Element elm  ) {
		String name = elm.attributeValue("name");
		ToolBox.Assert( name != null && name.length()>0, "Expecting a valid name for the phrase:", elm.asXML() );
		Element elmTop = (Element) elm.elements().get(0);

		String tagName = elmTop.getName();
		ToolBox.Assert( "any".equals( tagName ) || "choice".equals( tagName ) || "sequence".equals(tagName),
				"Phrase specification must beging with one of 'any', 'choice' or 'sequence'",
				elm.asXML()
				);
		AGPhrase out = new AGPhrase( name );
		AGPhraseElement agpRoot = new AGPhraseElement( out, tagName, elmTop.attributeValue("name"), elmTop.attributeValue("optional") );
		out.setRootElement( agpRoot );
		readPhraseElement( elmTop,  agpRoot );
		// The phrase is registered only after its body is read, so an entry inside it naming the
		// phrase itself finds no match unless an earlier phrase has the same name.
		mPhrases.put( name , out );
		return out;
	}

	@SuppressWarnings( "unchecked" )
	private void readPhraseElement( Element e, AGPhraseElement cont ) {
		List<Element> elmEs = e.elements();

		for( Element elm : elmEs ) {
			String tagName = elm.getName();

			if( "any".equals( tagName ) || "choice".equals( tagName ) || "sequence".equals(tagName) ) {
				AGPhraseElement nested = new AGPhraseElement( cont, tagName, elm.attributeValue("name"), elm.attributeValue("optional") );
				readPhraseElement( elm, nested );
				cont.addSubElement( nested );
			} else if( "entry".equals( tagName )  ) {
				//references a terminal or a phrase
				String entryRef = elm.getTextTrim();
				// Terminals are looked up before phrases, so a name defined as both resolves to
				// the terminal.
				AGTerminal refTer = mTerminals.get( entryRef );
				if( refTer != null ) {
					cont.addTerminalEntry( elm.attributeValue("name"), refTer, elm.attributeValue("optional") );
				} else {
					AGPhrase refPhr = mPhrases.get( entryRef );
					if( refPhr != null ) {
						cont.addElementEntry( elm.attributeValue("name"), refPhr, elm.attributeValue("optional") );
					} else {
						ToolBox.Assert(false, "Unable to lookup phrase/terminal referenced by:", entryRef);
					}
				}
			} else {
				ToolBox.Assert( false, "unexpected element when parsing token/phrase:", tagName);
			}
		}
	}

	/**
	 * The leading slash makes the path absolute on the classpath rather than relative to this
	 * class's package.
	 */
	private InputStream openResource( String resSrc ) {
		InputStream stream = getClass().getResourceAsStream( resSrc );
		if( stream == null ) {
			throw new RuntimeException( "unable to access the source:" + resSrc );
		}
		return stream;
	}

	/**
	 * Units with no matching terminal are dropped. Using out.size() as the position keeps the
	 * indices consecutive over the kept units only.
	 */
	private List<R_Terminal> parseInputTokens( SearchPhrase srchPhrase ) {
		List<R_Terminal> out = new ArrayList<R_Terminal>();
		for( SearchPhrase.Unit aUnit : srchPhrase.getUnits() ) {
			AGTerminal t = AGTerminal.resolve( aUnit, mTerminals.values() );
			if( t != null )
				out.add( new R_Terminal( out.size(), aUnit, t) );
		}
		return out;
	}

	/**
	 * Charts are completed after every terminal, not once at the end, so a phrase finished by one
	 * terminal can absorb later ones through its parent chart. The final chart list is only
	 * printed to standard output.
	 */
	public void parse( SearchPhrase srchPhrase, QuestionExposition output ) {
		 List<R_Terminal> vInTerminals = parseInputTokens( srchPhrase);
		 
		 List<AGChart> vCharts = new ArrayList<AGChart>();

		 for( int idx=0; idx<vInTerminals.size(); ++idx ) {
			 R_Terminal t = vInTerminals.get( idx );
			 
			 // Every existing chart is offered the terminal; the loop does not stop at the first
			 // taker, so one terminal can fill several charts.
			 boolean used = fillExistingCharts( t, vCharts );
			 if( !used ) {
				 // this terminal has no contribution to existing charts, thus it gives birth to some new ones.
				 createOwnCharts( t, vCharts );
			}

			vCharts = completeCharts( vCharts );
		 }
		 
		 System.out.println(vCharts);
		 
	}

	private boolean fillExistingCharts(R_Terminal t, List<AGChart> vCharts) {
		
		boolean out = false;
		
		for( AGChart aChart : vCharts ) {
			if( aChart.fill( t ) ) {
				out = true;
			}
		}
		
		return out;
	}
	
	/**
	 * Skips the chart itself, using equals, so a complete chart is never folded into itself.
	 */
	private boolean fillExistingCharts(AGChart c, List<AGChart> vCharts) {

		boolean out = false;
		
		for( AGChart aChart : vCharts ) {
			if( !c.equals( aChart ) ) {
				if( aChart.fill( c ) ) {
					out = true;
				}
			}
		}
		
		return out;
	}

	/**
	 * Creates one chart per phrase element that uses this terminal. Each chart is then pre-seeded
	 * for its sequence children.
	 */
	private void createOwnCharts( R_Terminal t, List<AGChart> vCharts ) {
		//The chart will be fill with that token..
		
		for( AGPhraseElement agpe : t.getTerminal().getUsedIn() ) {
			AGChart c = new AGChart( agpe, t );
			vCharts.add( c );
			
			createChartsForSequence( c, vCharts );
		}
	}
	
	/**
	 * Acts only on sequence elements. Each child that is a nested element, or an entry referring
	 * to a phrase, gets an empty sub-chart unless that element is already filled. Entries for
	 * terminals are skipped, and any child that is not an AGPhraseElement is cast to
	 * AGPhraseEntry.
	 */
	private void createChartsForSequence( AGChart curr, List<AGChart> vCharts  ) {
		AGPhraseElement agpeCurr = curr.getFillingElement();
		if( agpeCurr.getType() == AGPhraseEntryBase.EType.sequence ) {
			for( AGPhraseEntryBase expEnt : agpeCurr.getSubElements() ) {
				AGPhraseElement agpeSeq = null;
				if( expEnt instanceof AGPhraseElement ) {
					agpeSeq = (AGPhraseElement)expEnt;
				} else if( ( (AGPhraseEntry)expEnt ).referencesPhrase() ) {
					agpeSeq = ( (AGPhraseEntry)expEnt ).getReferencedElement();
				}
				if( agpeSeq != null ) {
					if( !curr.isElementFilled( agpeSeq ) ) {
						AGChart c = new AGChart( agpeSeq );
						curr.fillWithoutChecking( c );
					}
				}
			}
		}
	}
	
	/**
	 * An incomplete chart is kept as is. A complete chart is first offered to the other charts,
	 * and if one accepts it the chart is dropped from the result. Otherwise it is wrapped in a new
	 * chart for each element that uses its element, or kept when no element uses it. For example,
	 * a complete chart whose element is used by two elements becomes two wrapper charts. The
	 * method recurses because a wrapper may itself be complete.
	 */
	private List<AGChart> completeCharts( List<AGChart> vCharts ) {
		List<AGChart> newCharts = new ArrayList<AGChart>();

		boolean doRecurse = false;

		for( AGChart chart: vCharts ) {
			if( chart.isComplete() ) {

				if( !fillExistingCharts( chart, vCharts ) ) {
					//The chart cannot go into an existing chart....
					for( AGPhraseElement agpe : chart.getFillingElement().getUsedIn() ) {
						AGChart newChart = new AGChart( agpe, chart );
						newCharts.add( newChart );
						doRecurse = true;
					}
					
					if( chart.getFillingElement().getUsedIn().isEmpty() ) {
						//we cannot go any further, hence, copy the chart 
						//into resulting array..
						newCharts.add( chart );
					}
				}
				
			} else {
				newCharts.add( chart );
			}
		}
		
		if( doRecurse ) {
			newCharts = completeCharts( newCharts );
		}
		return newCharts;
	}
}
