package com.ibm.norbevia.cdms.ds.sforce.soql.cursors;

/**
 * This class generates the matrix for cross product
 */
public class CrossProductMatrixGenerator {

	/**
	 * Returns a cross product matrix which contains the row ids used to query
	 * all rows from the result object. Each row of the given matrix is
	 * repeated once for every index from 0 to count - 1, with that index
	 * prepended as the first column.
	 * 
	 * @param count
	 *            number of values for the new leading column
	 * @param matrix
	 *            the cross product built so far
	 * @return the extended cross product matrix, or the given matrix if count
	 *         is not positive
	 */
	private static int[][] getCrossProduct(int count, int[][] matrix) {
		// A zero size adds no column and no rows, so that level simply disappears from the
		// product.
		if (count <= 0) {
			return matrix;
		}

		int rows = -1;
		int cols = -1;

		// With an empty matrix the result is a single column 0..count-1; otherwise every existing
		// row is repeated count times.
		if (matrix.length != 0) {
			rows = matrix.length * count;
			cols = matrix[0].length + 1;
		} else {
			rows = count;
			cols = 1;
		}

		int[][] newMatrix = new int[rows][cols];

		int rownum = 0;

		// The new leading index varies slowest: getMatrix({2,3}) yields rows
		// {0,0},{0,1},{0,2},{1,0},{1,1},{1,2}.
		for (int index = 0; index < count; index++) {
			final int rowCount = matrix.length;

			if (rowCount == 0) {
				newMatrix[rownum][0] = index;
				rownum++;
			} else {
				for (int rowIndex = 0; rowIndex < rowCount; rowIndex++) {
					newMatrix[rownum][0] = index;
					System.arraycopy(matrix[rowIndex], 0, newMatrix[rownum], 1,
							matrix[rowIndex].length);
					rownum++;
				}
			}
		}

		return newMatrix;
	}

	public static int[][] getMatrix(int[] sizes) {
		int[][] temp = new int[0][0];
		// Built from the last size backwards so the first size ends up as the leftmost,
		// slowest-varying column.
		for (int i = sizes.length - 1; i >= 0; i--) {
			temp = getCrossProduct(sizes[i], temp);
		}
		return temp;
	}

}
