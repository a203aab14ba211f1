/*
 * Walks the document line by line and opens a fold on a line starting with IF or WHILE followed by
 * '('. It closes the most recently opened fold on a line starting with ENDIF or END followed by
 * ';'. Open folds wait on a stack, so a block inside another becomes a child of the enclosing
 * fold, and only outermost folds go into the returned list. Lines whose trimmed text starts with
 * '#' are skipped as comments.
 */
package com.ibm.norbevia.TurboDebugger;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;
import java.util.regex.Pattern;

import javax.swing.text.BadLocationException;
import javax.swing.text.Element;

import org.fife.ui.rsyntaxtextarea.RSyntaxTextArea;
import org.fife.ui.rsyntaxtextarea.folding.Fold;
import org.fife.ui.rsyntaxtextarea.folding.FoldParser;
import org.fife.ui.rsyntaxtextarea.folding.FoldType;

/**
 * Folds the blocks of Turbo Integrator code: IF ... ENDIF and WHILE ... END.
 */
public class TurboIntegratorFoldParser implements FoldParser {

	private static final Pattern OPEN = Pattern.compile("^\\s*(if|while)\\s*\\(.*", Pattern.CASE_INSENSITIVE);
	private static final Pattern CLOSE = Pattern.compile("^\\s*(endif|end)\\s*;.*", Pattern.CASE_INSENSITIVE);

	@Override
	public List<Fold> getFolds(RSyntaxTextArea textArea) {
		List<Fold> folds = new ArrayList<Fold>();
		Deque<Fold> open = new ArrayDeque<Fold>();
		Element root = textArea.getDocument().getDefaultRootElement();
		try {
			for (int i = 0; i < root.getElementCount(); i++) {
				Element line = root.getElement(i);
				// The length leaves out the line's trailing newline, which the element's end
				// offset includes.
				String text = textArea.getText(line.getStartOffset(), line.getEndOffset() - 1 - line.getStartOffset());
				if (text.trim().startsWith("#"))
					continue;
				if (OPEN.matcher(text).matches()) {
					Fold fold = open.isEmpty() ? new Fold(FoldType.CODE, textArea, line.getStartOffset())
							: open.peek().createChild(FoldType.CODE, line.getStartOffset());
					if (open.isEmpty())
						folds.add(fold);
					open.push(fold);
				}
				else if (CLOSE.matcher(text).matches() && !open.isEmpty()) {
					// A close line ends whichever fold was opened last, IF or WHILE alike; with
					// nothing open it is ignored.
					Fold fold = open.pop();
					fold.setEndOffset(line.getEndOffset() - 1);
					if (fold.isOnSingleLine() && !fold.removeFromParent())
						folds.remove(fold);
				}
			}
		}
		catch (BadLocationException e) {
			e.printStackTrace();
		}
		return folds;
	}
}
