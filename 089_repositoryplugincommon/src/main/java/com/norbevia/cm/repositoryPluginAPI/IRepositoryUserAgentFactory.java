package com.norbevia.cm.repositoryPluginAPI;

/** A factory of the user agents (HTTP clients and the like) through which a plugin reaches its repository. */
public interface IRepositoryUserAgentFactory {
}
