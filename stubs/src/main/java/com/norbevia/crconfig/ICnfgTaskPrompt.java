// Stand-in for the configuration tool's ICnfgTaskPrompt: a value that a task asks for on the command line.
package com.norbevia.crconfig;

public interface ICnfgTaskPrompt
{
}
