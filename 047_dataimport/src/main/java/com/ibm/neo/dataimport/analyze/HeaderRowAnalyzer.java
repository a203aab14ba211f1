/*
 * Scores a sample of sheet rows to pick the one most likely to be the header row. A first pass
 * over the sample counts, for each column, how often the cell analyzer guesses each type group. A
 * second pass from the same start scores each row: its non-null cells, plus its cells whose type
 * group is not among the column's most frequent, minus the number of non-empty rows before it. The
 * highest positive score wins. The winning row, the candidate rows and the raw scores stay in
 * fields until the next call to analyze resets them.
 */
package com.ibm.neo.dataimport.analyze;

import com.ibm.neo.dataimport.api.EImportMessageCode;
import com.ibm.neo.dataimport.api.WAImportException;
import com.ibm.neo.dataimport.cdf.sheet.ICDFCell;
import com.ibm.neo.dataimport.cdf.sheet.ICDFRow;
import com.ibm.neo.dataimport.cdf.sheet.ICDFRowCursor;
import com.ibm.neo.dataimport.cdf.sheet.ICDFSheetReader;
import com.ibm.neo.dataimport.nodel.EDataType;
import com.ibm.neo.dataimport.nodel.EDataTypeGroup;
import com.ibm.neo.messages.exceptions.NeoImportError;
import com.ibm.neo.util.FrequencyCounter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.apache.commons.lang.ArrayUtils;

/**
 *
 * Try to sniff out the header row of any document.
 */
public class HeaderRowAnalyzer {

	/**
	 * Supplies the type guess for every cell in both passes, so its null placeholders decide which
	 * cells count as typed.
	 */
	private final CellAnalyzer mCellAnalyzer;
	/**
	 * Holds one score per scanned row, including 0 for rows with no non-null cells.
	 */
	private List<Integer> mScores;
	/**
	 * The absolute index of the winning row, or -1 when no row scored above zero.
	 */
	private long mBestRow;
	private long[] mCandidateIndexes;

	public HeaderRowAnalyzer(final CellAnalyzer cellAnalyzer) {
		mCellAnalyzer = cellAnalyzer;
		mScores = new ArrayList<>();
		reset();
	}

	public void analyze(final ICDFSheetReader sheetReader,
			final long startingIndex,
			final int sampleSize) throws IOException, WAImportException {

		// Clears the previous run first, so results never mix across sheets or start rows.
		reset();

		long bestCandidateIndex = -1L;
		int bestCandidateScore = 0;
		ICDFRowCursor cursor = sheetReader.cursor();
		if (!cursor.position(startingIndex)) {
			throw WAImportException.newBuilder()
					.withConditionCode(EImportMessageCode.INTERNAL_ERROR)
					.withMessage(NeoImportError.NEO_IS_ILLEGAL_ROW,
							new Object[]{startingIndex, sheetReader.getSheet().getId()})
					.build();
		}

		// The sample is clipped to the sheet. For example, start 10, sample 50 and 30 rows gives
		// maxRow 30, so 20 rows are scanned.
		long maxRow = Math.min(startingIndex + sampleSize, sheetReader.getSheet().getRowCount());

		// scan until we can build column type frequencies
		FrequencyCounter<EDataTypeGroup>[] columnTypeFrequencies = countTypeFrequencies(cursor, maxRow);

		// The frequency pass moved the cursor past the sample, so a fresh cursor is positioned
		// back at the start for scoring.
		cursor = sheetReader.cursor();
		cursor.position(startingIndex);

		int nonEmptyRowsSeen = 0;
		List<Long> candidates = new ArrayList<>();
		for (long rowIndex = startingIndex; rowIndex < maxRow; rowIndex++) {
			final ICDFRow row = cursor.getRow();

			int currentScore = countNonNullCells(row);
			// Rows with no non-null cells are not candidates and do not raise the penalty for
			// later rows.
			if (currentScore > 0) {

				// candidate
				candidates.add(rowIndex);

				EDataType[] currentTypes = getCellTypes(row);
				currentScore += countTypeDifferences(currentTypes, columnTypeFrequencies);

				// Each earlier non-empty row costs one point. For example, 5 filled cells with 3
				// atypical types, seen as the third non-empty row, scores 5 + 3 - 2 = 6.
				currentScore -= nonEmptyRowsSeen;
				nonEmptyRowsSeen++;

				// The comparison is strict, so on a tie the earliest row keeps the lead, and a row
				// must score above zero to win at all.
				if (currentScore > bestCandidateScore) {
					bestCandidateScore = currentScore;
					bestCandidateIndex = row.getRowIndex();
				}
			}

			mScores.add(currentScore);
			cursor.next();
		}

		// The index stored is the one the row reports, not the loop counter.
		mBestRow = bestCandidateIndex;

		Long[] candidateIndexes = candidates.toArray(new Long[0]);
		mCandidateIndexes = ArrayUtils.toPrimitive(candidateIndexes);
	}

    public long getBestCandidateIndex() {
		return mBestRow;
	}

    public long[] getCandidateIndexes() {
		return mCandidateIndexes;
	}

	public List<Integer> getScores() {
		return mScores;
	}

	private void reset() {
		mBestRow = -1L;
		mCandidateIndexes = new long[0];
		mScores.clear();
	}


	@SuppressWarnings("unchecked")
	private FrequencyCounter<EDataTypeGroup>[] countTypeFrequencies(final ICDFRowCursor cursor,
			final long maxRowIndex) throws IOException {

		// The number of rows is measured from wherever the cursor stands, which analyze has set to
		// the starting index.
		int numRows = (int) (maxRowIndex - cursor.getRowIndex());
		List<FrequencyCounter<EDataTypeGroup>> typeFrequencyCounters = new ArrayList<>();

		for (int rowIndex = 0; rowIndex < numRows; rowIndex++) {
			final ICDFRow row = cursor.getRow();

			EDataType[] cellTypes = getCellTypes(row);

			// Make sure # of columns have type frequency counters
			while (cellTypes.length > typeFrequencyCounters.size()) {
				typeFrequencyCounters.add(new FrequencyCounter<EDataTypeGroup>());
			}

			for (int columnIndex = 0; columnIndex < cellTypes.length; ++columnIndex) {
				EDataType dataType = cellTypes[columnIndex];
				// Cells the analyzer treats as empty get a null type and add nothing to any
				// column's counts.
				if (null != dataType) {
					FrequencyCounter<EDataTypeGroup> typeFrequencyCounter = typeFrequencyCounters.get(columnIndex);
					typeFrequencyCounter.increment(EDataTypeGroup.getGroup(dataType));
				}
			}

			cursor.next();
		}

		return typeFrequencyCounters.toArray(new FrequencyCounter[0]);
	}

	/**
	 * Builds the array of guessed {@link EDataType}s for the cells in the row
	 * @param row
	 * @return
	 */
	private EDataType[] getCellTypes(ICDFRow row) {

		EDataType[] cellTypes = new EDataType[row.getCellCount()];

		for (int i = 0; i < row.getCellCount(); ++i) {
			final ICDFCell cell = row.getCell(i);

			// Empty cells come back as null here, which both passes skip.
			EDataType parsedType = mCellAnalyzer.guessType(cell);
			cellTypes[i] = parsedType;
		}

		return cellTypes;
	}

	/**
	 * Count how many cells are NOT null/empty
	 *
	 * @param row
	 * @return
	 */
	private int countNonNullCells(final ICDFRow row) {

		int count = 0;
		for (int i = 0; i < row.getCellCount(); ++i) {

			final ICDFCell cell = row.getCell(i);
			// Only null or flagged-null cells are excluded, so whitespace or placeholder text
			// still counts toward the score.
			if (null != cell && !cell.isNull()) {
				++count;
			}
		}

		return count;
	}

	private int countTypeDifferences(EDataType[] currentTypes,
			FrequencyCounter<EDataTypeGroup>[] columnTypeFrequencies) {

		int count = 0;

		// Evaluate current row
		for (int colIndex = 0; colIndex < currentTypes.length; ++colIndex) {
			final EDataType currentType = currentTypes[colIndex];

			if (currentType != null) {
				EDataTypeGroup currentTypeGroup = EDataTypeGroup.getGroup(currentType);
				FrequencyCounter<EDataTypeGroup> columnFrequency = columnTypeFrequencies[colIndex];
				Set<EDataTypeGroup> mostFrequentGroups = columnFrequency.mostFrequentItems();
				// A cell counts as atypical only when its group is missing from the set of groups
				// that share the top count, so in a tied column either group counts as typical.
				if (!mostFrequentGroups.contains(currentTypeGroup)) {
					++count;
				}
			}
		}

		return count;
	}
}
