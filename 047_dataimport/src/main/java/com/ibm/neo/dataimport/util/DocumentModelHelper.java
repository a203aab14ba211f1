package com.ibm.neo.dataimport.util;

import com.ibm.neo.dataimport.nodel.DocumentModel;
import com.ibm.neo.dataimport.nodel.DocumentSection;
import com.ibm.neo.dataimport.nodel.SheetInfo;

import java.util.ArrayList;
import java.util.List;

public class DocumentModelHelper {

  private DocumentModelHelper() {}

  /**
   * Returns a {@link List} of every {@link DocumentSection} which contains sheet info. Order of
   * sections matches the document model order returned by {@link DocumentModel#getSections()}.
   * Use {@link DocumentSection#getChildren()} to retrieve the child sections of each section in the
   * result list.
   *
   * @param document A {@link DocumentModel}.
   * @return A {@link List} of sections which have sheet info. See above.
   */
  public static List<DocumentSection> getSectionsWithSheets(DocumentModel document) {
    List<DocumentSection> sectionsWithSheets = new ArrayList<DocumentSection>();

    for (DocumentSection section : document.getSections()) {
      findSectionsWithSheets(section, sectionsWithSheets);
    }

    return sectionsWithSheets;
  }

  /**
   * Walks depth-first, parent before children, so nested sheet sections all appear. For example,
   * A(sheet) containing B(sheet) gives [A, B].
   */
  private static void findSectionsWithSheets(DocumentSection section, 
                                             List<DocumentSection> result) {
    SheetInfo info = section.getSheetInfo();
    // A section without sheet info is left out, but its children are still searched.
    if (info != null) {
      result.add(section);
    }

    for (DocumentSection child : section.getChildren()) {
      findSectionsWithSheets(child, result);
    }
  }

}
