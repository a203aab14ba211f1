// Stand-in for the visualisation platform runtime (com.ibm.vipr.renderingservice.api): custom data a visualisation hands its host.
package com.ibm.vipr.renderingservice.api;

public interface ICustomDataDecorated {
}
