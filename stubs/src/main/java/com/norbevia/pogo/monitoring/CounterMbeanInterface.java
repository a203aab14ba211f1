// Stand-in for the dispatcher SDK's CounterMbeanInterface: an MBean of counters that the dispatcher publishes.
package com.norbevia.pogo.monitoring;

public interface CounterMbeanInterface
{
}
