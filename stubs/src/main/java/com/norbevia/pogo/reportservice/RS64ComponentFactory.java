// Stand-in for the dispatcher SDK's report-server process management: RS64ComponentFactory, the factory for 64-bit processes.
package com.norbevia.pogo.reportservice;

public abstract class RS64ComponentFactory extends RSComponentFactory
{
}
