package com.ibm.neo.util;

import java.util.HashMap;
import java.util.Map;

/**
 * This class provides a generic argument parser for both unix/linux/mac and
 * and windows command line styles. If a problem is encountered when parsing
 * arguments, an ArgumentParserException is thrown.
 */
public class ArgumentParser {
    private final String m_OptionPrefixSymbol;
    private final boolean m_KeepPrefixSymbolInKey;
    private Map<String, String> m_argsMap = new HashMap<String, String>();

    /**
     * Constructs a parser that will use the given prefix to identify what
     * strings in the argument list denote the names of options, and whether
     * or not the prefix should be retained in the keys in the map returned
     * by {@link #getArguments}.
     * 
     * Note: you can use as many characters as you like in the prefix. For example,
     * using the unix-style prefix "--" will only recognise options as strings
     * that begin with two dash symbols, whereas using the prefix "-" also
     * recognises options with names that begin with a single dash symbol
     * (i.e. the latter prefix allows a concatenation of Windows and Unix-style
     * arguments but the former does not!).
     * 
     * @param optionPrefixSymbol the string that identifies the begining of
     * an option's name.
     * 
     * @param keepPrefixSymbolInKey if the prefix symbol should be included
     * in the option's key in the argument map returned by {@link #getArguments}.
     * 
     */
    public ArgumentParser(String optionPrefixSymbol, boolean keepPrefixSymbolInKey) {
        m_OptionPrefixSymbol = optionPrefixSymbol;
        m_KeepPrefixSymbolInKey = keepPrefixSymbolInKey;
    }

    /**
     * Returns the map of arguments of the last call to {@link #parseArguments},
     * where the keys are the options (without the prefix symbol, unless it is kept)
     * and the values are their respective values, concatenated together with spaces. 
     */
    public Map<String, String> getArguments() {
        return m_argsMap;
    }

    /**
     * Parses the given arguments, returning a map of options who's keys are the options
     * (without the prefix symbol, unless it is kept) and the values are their respective
     * values, concatenated together with spaces.
     */
    public Map<String, String> parseArguments(String[] args) throws ArgumentParserException {
        // Builds into a fresh map, so values from earlier calls never leak into this one.
        Map<String, String> map = new HashMap<String, String>();
        String currentOption = null;
        for (int i = 0; i < args.length; i++) {
            String arg = args[i];
            // A value that itself starts with the prefix, such as a negative number when the
            // prefix is "-", is read as an option name.
            if (arg.startsWith(m_OptionPrefixSymbol)) {
                if (m_KeepPrefixSymbolInKey) {
                    currentOption = arg;
                }
                else {
                    // A bare prefix gives an empty option name, and any value that follows it is
                    // then rejected.
                    currentOption = arg.substring(m_OptionPrefixSymbol.length());
                }
                // Options given without a value map to null. When the same option appears twice,
                // its earlier values are cleared.
                map.put(currentOption, null);
            }
            else {
                if ((currentOption == null) || (currentOption.length() <= 0)) {
                    // Values before the first option, or after an empty option name, are an error.
                    throw new ArgumentParserException("Argument '" + arg + "' at position " + i + " is not preceeded by a well" + "-formed option argument (an argument starting with the symbol '" + m_OptionPrefixSymbol + "').");
                }
                else {
                    String newValue = map.get(currentOption);
                    if (newValue == null) {
                        newValue = arg;
                    }
                    else {
                        // Example: "-a x y" yields a mapped to "x y".
                        newValue = newValue + ' ' + arg;
                    }
                    map.put(currentOption, newValue);
                }
            }
            // m_argsMap is only replaced inside the loop, so an empty args array leaves the
            // previous result in place while a new empty map is returned.
            m_argsMap = map;
        }
        return map;
    }

    public boolean isEmpty() {
        return m_argsMap.isEmpty();
    }

    public boolean containsKey(String _argName) {
        return m_argsMap.containsKey(_argName);
    }

    public String getOptionalArg(String _argName) {
        return m_argsMap.get(_argName);
    }

    public String getMandatoryArg(String _argName) {
        // containsKey is used instead of a null test, because a flag given with no value is
        // present but maps to null.
        if (m_argsMap.containsKey(_argName)) {
            return m_argsMap.get(_argName);
        }
        else {
            // This message shows the name with the prefix added in front, which reads correctly
            // when keys do not keep the prefix.
            throw new RuntimeException("You need to provide a " + m_OptionPrefixSymbol + _argName + " argument.");
        }
    }
}
