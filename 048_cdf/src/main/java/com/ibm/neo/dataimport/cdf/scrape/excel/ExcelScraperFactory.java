/*
 * Defines four spreadsheet document types and builds a scraper for each one. The legacy binary
 * type goes to XLSScraper, and the three newer workbook types share XLSXScraper.
 * getSupportedDocumentTypes lists all four and does not read the config. create expects one of
 * these constants; any other type raises an import exception tagged as an unsupported file type.
 */
package com.ibm.neo.dataimport.cdf.scrape.excel;

import com.ibm.neo.dataimport.api.EImportMessageCode;
import com.ibm.neo.dataimport.api.EImportMessageContext;
import com.ibm.neo.dataimport.api.WAImportException;
import com.ibm.neo.dataimport.cdf.CDFService;
import com.ibm.neo.dataimport.cdf.DocumentType;
import com.ibm.neo.dataimport.cdf.scrape.IDocumentScraper;
import com.ibm.neo.dataimport.cdf.scrape.IDocumentScraperFactory;
import com.ibm.neo.messages.exceptions.NeoImportError;

import java.util.Properties;

public class ExcelScraperFactory implements IDocumentScraperFactory {

	public static final DocumentType XLS_DOC_TYPE;
	public static final DocumentType XLSX_DOC_TYPE;
	public static final DocumentType XLSXM_DOC_TYPE;
	public static final DocumentType XLSXB_DOC_TYPE;

	static {
		// Each type is built from an identifier, a display name, file extensions, MIME types and
		// two flags. The last flag is false only for this type.
		XLS_DOC_TYPE = new DocumentType(
			"excel97",
			"Excel 97 Spreadsheet",
			new String[] { "xls", "xlm" },
			new String[] { "application/vnd.ms-excel" },
			true,
			false
		);

		XLSX_DOC_TYPE = new DocumentType(
			"excel2007",
			"Excel 2007 Workbook",
			new String[] { "xlsx" },
			new String[] { "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet" },
			true,
			true
		);

		XLSXM_DOC_TYPE = new DocumentType(
			"excel2007-macro",
			"Excel 2007 Workbook with Macros",
			new String [] { "xlsm" },
			new String[] { "application/vnd.ms-excel.sheet.macroEnabled.12" },
			true,
			true
		);

		XLSXB_DOC_TYPE = new DocumentType(
			"excel2007-bin",
			"Excel 2007 Binary Workbook",
			new String [] { "xlsb" },
			new String[] { "application/vnd.ms-excel.sheet.binary.macroEnabled.12" },
			true,
			true
		);
	}

	@Override
	public DocumentType[] getSupportedDocumentTypes() {
		// Delegates with a null config, which the overload never reads.
		return getSupportedDocumentTypes(null);
	}

	@Override
	public DocumentType[] getSupportedDocumentTypes(Properties config) {
		// A new array is built on each call, so changing the returned array does not affect later
		// calls.
		return new DocumentType[] { XLS_DOC_TYPE, XLSX_DOC_TYPE, XLSXM_DOC_TYPE, XLSXB_DOC_TYPE };
	}

	@Override
	public IDocumentScraper create(DocumentType type, CDFService cdfService) throws WAImportException {
		// Matching relies on DocumentType.equals against these constants.
		if (XLS_DOC_TYPE.equals(type)) {
			return new XLSScraper(cdfService, type);
		} else if (XLSX_DOC_TYPE.equals(type) || XLSXB_DOC_TYPE.equals(type) || XLSXM_DOC_TYPE.equals(type)) {
			// The xlsx, xlsm and xlsb types all share this scraper, and the type is passed
			// through.
			return new XLSXScraper(cdfService, type);
		} else {
			// The type name is used both as the message argument and as the document-type context
			// attribute.
			throw WAImportException.newBuilder()
				.withMessage(NeoImportError.FILE_TYPE_UNSUPPORTED, new Object[] { type.getTypeName() })
				.withConditionCode(EImportMessageCode.FILE_TYPE_UNSUPPORTED)
				.withContextAttribute(EImportMessageContext.DOCUMENT_TYPE, type.getTypeName())
				.build();
		}
	}

}
