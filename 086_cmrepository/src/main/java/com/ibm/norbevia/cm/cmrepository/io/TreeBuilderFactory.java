package com.ibm.norbevia.cm.cmrepository.io;

/**
 * TreeBuilder factory.
 * 
 *
 */
public class TreeBuilderFactory {

	private static final TreeBuilderFactory INSTANCE = new TreeBuilderFactory();

	/**
	 * @param baseLocationDir
	 *            the base directory path from which to construct the EOS
	 * @return builds a new {@link TreeBuilder} instance
	 */
	public TreeBuilder create(String baseLocationDir) {
		// Each call returns a new builder using the shared PathBuilder.
		return new TreeBuilder(baseLocationDir);
	}

	public static TreeBuilderFactory getInstance() {
		return INSTANCE;
	}

}
