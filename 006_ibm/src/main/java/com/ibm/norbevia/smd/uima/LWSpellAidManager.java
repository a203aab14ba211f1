package com.ibm.norbevia.smd.uima;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Hands out one spelling aid per language, built from the word list smd/uima/<lang>.dic on the
 * class path (one word a line). A language without a word list has no spelling aid (null).
 */
public class LWSpellAidManager
{
	private static final LWSpellAidManager gInstance = new LWSpellAidManager();

	private final Map<String, LWSpellAid> mAids = new HashMap<String, LWSpellAid>();

	public static LWSpellAidManager getInstance()
	{
		return gInstance;
	}

	public synchronized LWSpellAid getSpellAid(String langCode)
	{
		if (langCode == null)
			return null;
		String lang = langCode.toLowerCase(Locale.ROOT);
		if (!mAids.containsKey(lang))
			mAids.put(lang, load(lang));
		return mAids.get(lang);
	}

	private LWSpellAid load(String lang)
	{
		InputStream in = LWSpellAidManager.class.getResourceAsStream("/smd/uima/" + lang + ".dic");
		if (in == null)
			return null;
		List<String> words = new ArrayList<String>();
		try (BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8)))
		{
			for (String line = reader.readLine(); line != null; line = reader.readLine())
				words.add(line);
		}
		catch (IOException e)
		{
			return null;
		}
		return new LWSpellAid(new Locale(lang), words);
	}
}
