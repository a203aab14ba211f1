package com.ibm.norbevia.fpmsvc.util;

/**
 * collection of helper functions for operations on files
 *
 */
public class FileUtil
{
	/**
	 * checks if the byte data contains the Byte Order Mark (BOM)
	 * 
	 * @param   text_data   	the byte data as input that must be determined if it contains the Byte Order Mark (BOM)
	 * 
	 * @return      			<ul>
	 * 							<li>3 if data contains UTF8 BOM (EFBBBF)</li>
	 * 							<li>4 if data contains UTF32 BOM (FFFE0000 or 0000FEFF)</li>
	 * 							<li>2 if data contains UTF16 BOM (FFFE or FEFF)</li>
	 * 							<li>0 does not contain BOM</li>
	 * 							</ul>
	 */
	public static int testForBOM(byte[] text_data)
	{
		int BOM_SIZE = 0;

		// UTF8 BOM EF BB BF
		byte UTF8_1 = (byte) 0xEF;
		byte UTF8_2 = (byte) 0xBB;
		byte UTF8_3 = (byte) 0xBF;
		// UTF16 BOM - little endian FF FE and big endian FE FF
		byte UTF16_1 = (byte) 0xFF;
		byte UTF16_2 = (byte) 0xFE;

		// UTF-32 LE (FF FE 00 00) must be tested before UTF-16 LE (FF FE), or 4-byte marks would
		// report 2. A null array throws NullPointerException.
		if (text_data.length >= 3 && text_data[0] == UTF8_1  &&
									 text_data[1] == UTF8_2  &&
									 text_data[2] == UTF8_3)
		{
			BOM_SIZE = 3;
		}
		else if (text_data.length >= 4 && 
				 ((text_data[0] == UTF16_1 && text_data[1] == UTF16_2 &&
			     text_data[2] == 0 && text_data[3] == 0) ||             
				 (text_data[0] == 0 && text_data[1] == 0 &&
	             text_data[2] == UTF16_2 && text_data[3] == UTF16_1)))
		{         
			BOM_SIZE = 4; 
		}             
		else if (text_data.length >= 2 &&
				((text_data[0] == UTF16_1 && text_data[1] == UTF16_2) ||  
				 (text_data[0] == UTF16_2 && text_data[1] == UTF16_1)) )
		{         
			BOM_SIZE = 2; 
		}         
		return BOM_SIZE;
	}	
	
}
