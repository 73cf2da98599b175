// Stand-in for the host program's API (the host can't be had): a plug-in's hook into code generation.
package com.microchip.mh3.generate;

public class GenerateInterface
{
}
