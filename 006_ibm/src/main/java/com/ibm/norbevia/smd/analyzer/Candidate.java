package com.ibm.norbevia.smd.analyzer;

import com.ibm.norbevia.smd.kb.Concept;
import com.ibm.norbevia.smd.utilities.SmdConfig;

/**
 * Each candidate concept is associated with a measure of confidence.
 * This confidence is further fortified by the data-characteristics
 * where applicable.
 */
class Candidate
	{
	// Default strength of activation when will be associated dynamically:
	private static final float gDefault_Activation = 0.0f;
	/** Default value for unmatched signifier */
	private static final float gUnknown_SignifierMatch = 0.0f;

	/**
	 * 1 means a data-value match result, once set, must be positive for a candidate to be
	 * acceptable; 0, the default, ignores it.
	 */
	private static final int Required_Data_Match =
		SmdConfig.getInstance().getValue(
			"dataValueMatch",
			"requiredWhenSampleDataExist",
			0);

	/** Factors to be associated with the overall measure of confidence. */
	private static final float[]
		gConfidence_Weight_Factors = { 0.4f, 0.4f, 0.2f };
	
	/** By default data item is assumed to have content relevant to given concept: */
	private static final float gDefault_DataHintResult = 0.5f;

	/** Minimal signifier score that can be accepted to attest to a valid concept match: */
	static final float gData_Value_Match_Threashold = 0.5f;

	// Candidate with a known signifier match strength:
	Candidate(
		Concept			candidate, 
		float				signMatchStrength)
		{
		mConcept = candidate;
		mSignifierStrength = signMatchStrength;
		mConceptActivation = gDefault_Activation;
		}

	// Candidate without a signifier match; data hints assume the default result:
	Candidate( Concept candidate )
		{
		mConcept = candidate;
		mSignifierStrength = gUnknown_SignifierMatch;
		mConceptActivation = gDefault_Activation;
		mDataHintsResult = gDefault_DataHintResult;
		}

	// This is the candidate associated with the concept:
	private Concept				mConcept;

	// Signifier information:
	private float		mSignifierStrength = 0.0f;

	// Concept activation coefficient:
	private float		mConceptActivation = 0.0f;

	// Data hints evaluation result:
	private float		mDataHintsResult = -1;
	
	// Whether the data item holds value relevant to the concept:
	private float		mDataValuesResult = -1;
	
	//Whether the data item appears nominal in nature 
	//   1 => nominal,	
	//   0 => can't be explained as nominal value,	
	//  -1 => inconclusive (not relevant) 	
	private int				mDataNominalResult = -1;

	// Accessors for the candidate stuff.
	Concept getConcept()
		{
		return( mConcept );
		}

	void setConceptActivation( float act )
		{
		mConceptActivation = act;
		}

	void setDataValuesMatchIndication( float dvm )
		{
		mDataValuesResult = dvm;
		}

	void setDataHintsEvaluationResult( float dhr )
		{
		mDataHintsResult = dhr;
		}

	void setDataNominalEvaluationResult( int dnr )
		{
		mDataNominalResult = dnr;
		}

	// Delegate ...
	boolean isMetric()
		{
		return( mConcept.isMetric() );
		}

	// Delegate ...
	boolean isCategory()
		{
		return( mConcept.isCategory() );
		}

	// Delegate ...
	boolean isAttribute()
		{
		return( mConcept.isAttribute() );
		}

	/**
	 * Return the overall measure of confidence associated with an instace of
	 * this particular candidate.
	 *
	 * @return confidence level
	 */
	float getOverallConfidence()
		{
		// We'd like to hit the fairly small real estate: 0.0 => 1.0
		float out = mSignifierStrength * gConfidence_Weight_Factors[0];
		// Non-positive results add nothing. For example, signifier 1.0, hints 0.5 and values 1.0
		// give 0.4+0.2+0.2=0.8. The total is capped at 1.0.
		if ( mDataHintsResult > 0.0f )
			out += ( mDataHintsResult * gConfidence_Weight_Factors[1] );
		if ( mDataValuesResult > 0.0f )
			out += ( mDataValuesResult * gConfidence_Weight_Factors[2] );
		if ( out > 1.0f ) out = 1.0f;
		return( out );
		}

	/**
	 * Perform a comparison between the current and provided candidates.
	 *
	 * @param that candidate to compare against.
	 * @return the best of the two compared candidates.
	 */
	Candidate compare( Candidate that )
		{
		// Compared with nothing, a candidate wins only if it is acceptable; otherwise null is
		// returned.
		if ( that == null ) return( isAcceptable() ? this : null );

		// Before we look into any other indications, compare the data-values
		// indications:
		if ( canBeCompared( mDataValuesResult, that.mDataValuesResult ) )
			{
			if ( mDataValuesResult < that.mDataValuesResult )
				return( that );
			
			if ( mDataValuesResult > that.mDataValuesResult )
				return( this );
			}
		// Similarly for the data hints ...
		if ( canBeCompared( mDataHintsResult, that.mDataHintsResult ) )
			{
			if ( mDataHintsResult < that.mDataHintsResult )
				return( that );
			
			if ( mDataHintsResult > that.mDataHintsResult )
				return( this );
			}
		
		
		// Actually, if one is accepted and the other is not ...
		// disregard the signifier score and context activations:
		if ( isAcceptable() && ( ! that.isAcceptable() ) )
			return( this );

		if ( ( ! isAcceptable() ) && that.isAcceptable() )
			return( that );
		
		// Consult the nominal attribute:
		if ( canBeCompared( mDataNominalResult, that.mDataNominalResult ) )
			{
			if ( mDataNominalResult < that.mDataNominalResult )
				return( that );
			
			if ( mDataNominalResult > that.mDataNominalResult )
				return( this );
			}
		
		// Resolve via the is-relation between the two concepts:
		if ( mConcept.is( that.mConcept ) )
			return( this );
		if ( that.mConcept.is( mConcept ) )
			return( that );

		if ( mConceptActivation < that.mConceptActivation )
			return( that );

		return( this );
		}
	
	/**
	 * Helper method to determine if the two passed in data indications can be 
	 * compared.    
	 * 
	 */
	private boolean canBeCompared( float f1, float f2 )
		{
		// Two indications are compared only if at least one is positive. When both are unset (-1)
		// or non-positive they count as a tie.
		return( ( f1 > 0 ) || ( f2 > 0 ) );
		}

	//Determines if this candidate is acceptable (valid data hints and data value match 
	//if configured to be checked).
	boolean isAcceptable()
		{
		boolean passesDHints =
			( mDataHintsResult == -1 ) || ( mDataHintsResult > 0 );
		if ( ! passesDHints )
			return( false );
		
		// An explicit 0 (cannot be explained as nominal) rejects the candidate; 1 and -1 pass.
		if ( mDataNominalResult == 0 )
			return( false );
		
		if ( ( Required_Data_Match == 1 ) && ( mDataValuesResult != -1 ) )
			return( mDataValuesResult > 0 );
		
		return( true );
		}
	

	@Override
	public String toString()
		{
		StringBuilder sb = new StringBuilder( "Candidate\n" );
		sb.append( "\tconcept:" );
		sb.append( mConcept.getName() );
		sb.append( "\tSignifierStength:" );
		sb.append( Float.toString( mSignifierStrength ) );
		sb.append( "\tConcept Actication:" );
		sb.append( Float.toString( mConceptActivation ) );
		sb.append( "\tData Hint Evaluation:" );
		sb.append( Float.toString( mDataHintsResult ) );
		sb.append( "\tNominal Evaluation:" );
		sb.append( Integer.toString( mDataNominalResult ) );
		sb.append( "\tData Value Match:" );
		sb.append( Float.toString( mDataValuesResult ) );
		return( sb.toString() );
		}

	}
